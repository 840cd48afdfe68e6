/*
 * Checks a period's details page and the screens reached from it in both brands, comparing what
 * Robolectric renders with the server's own answers. start clears stored preferences and launches
 * a brand's launcher, and next builds whatever activity was started last. screen, waitFor, find
 * and rowWith read visible texts after idling the main looper. detail, sellOut and emptyCart shape
 * data at the server before any UI opens. The @After hook restores the static flags, the reveal
 * property and the Choreographer so that one test's state does not reach the next.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Issue 5: a period's page, participants, past winners, calculation, declaration, newest revealed, add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest extends ServerTestBase {

    static final Class<? extends Activity> D = veltaren.com.duotian.activity.MainActivity.class;
    static final Class<? extends Activity> F = veltaren.feitian.com.activity.MainActivity.class;
    /**
     * Loops over BOTH run duotian first, then feitian.
     */
    static final List<Class<? extends Activity>> BOTH = Arrays.asList(D, F);

    @After
    public void resetStatics() {
        // Both brands keep renqi_flag in a static field, so it is set back to true to stop its
        // value carrying into the next test.
        veltaren.feitian.com.fragment.HotFragment.renqi_flag = true;
        veltaren.com.duotian.fragment.HotFragment.renqi_flag = true;
        // newestRevealedCountsDown sets this property and pauses the Choreographer; both are
        // undone here.
        System.clearProperty("duobao.reveal");
        ShadowChoreographer.reset();
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Starts a brand's launcher, logged in as mobile or logged out (null). */
    static Activity start(Class<? extends Activity> main, String mobile) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Clearing the stored user preferences first means that passing null really starts logged
        // out, even after an earlier test logged in.
        c.getSharedPreferences("user_duobao", Context.MODE_PRIVATE).edit().clear().commit();
        if (mobile != null) {
            loginAs(c, mobile);
        }
        return Robolectric.buildActivity(main).setup().get();
    }

    /** Builds the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so a second call gets the next one. The
        // assert gives a readable failure when the previous tap started nothing.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String screen(Activity a) {
        // Idles first so posted updates are part of the text read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(a.getWindow().getDecorView());
    }

    static void waitFor(final Activity a, final String text) throws Exception {
        try {
            // When waitUntil gives up with an AssertionError, it is rethrown with the full screen
            // text for diagnosis.
            waitUntil(() -> screen(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + screen(a));
        }
    }

    /** The first row of the list or grid holding a text (its visible children only), or null. */
    static View find(AdapterView<?> list, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View rowWith(final AdapterView<?> list, final String text) throws Exception {
        try {
            waitUntil(() -> find(list, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(list));
        }
        // Searched again because the lambda cannot hand the found view back.
        return find(list, text);
    }

    /** The row of title in the tab 所有商品, in category. */
    static View productRow(Activity main, String category, String title) throws Exception {
        main.findViewById(R.id.rdbtn2).performClick();
        ListView types = main.findViewById(R.id.frag_allshop_lv_shop_type);
        ListView list = main.findViewById(R.id.list_content);
        View type = rowWith(types, category);
        // A one-slot array because the lambda may only capture effectively final locals. It holds
        // the last tap time, and starting at 0 makes the first check tap at once; later taps come
        // at most once a second.
        long[] tapped = {0};
        waitUntil(() -> {
            // a late reply to the tab's first requests (all products) can replace the list: tap again
            if (find(list, title) == null && System.currentTimeMillis() - tapped[0] > 1000) {
                types.performItemClick(type, types.indexOfChild(type), 0);
                tapped[0] = System.currentTimeMillis();
            }
            return find(list, title) != null;
        });
        return find(list, title);
    }

    static JSONObject detail(int product) throws Exception {
        return post("shopdetail", "id", String.valueOf(product)).getJSONObject("shop");
    }

    /** Opens the details page of product from the home tab 人气's grid. */
    static Activity detailsFromHomeGrid(Activity main, int product) throws Exception {
        String title = detail(product).getString("title");
        // Rows of the home grid are matched by the product's title from the server.
        rowWith((AdapterView<?>) main.findViewById(R.id.tab_grid), title).performClick();
        Activity d = next(main);
        // Screen texts appear joined by " | ", so this waits for the title followed by the period
        // label.
        waitFor(d, title + " | 期号： | ");
        return d;
    }

    /** uid 4 阿杰 recharges and takes the last places of product's open period; answers its qishu. */
    static String sellOut(int product) throws Exception {
        JSONObject shop = detail(product);
        // Recharges exactly the places left and buys them all in one balance payment. For example,
        // 7 left means a recharge of 7 and a buy of 7, which closes the open period.
        String left = shop.getString("shenyurenshu");
        post("userchongzhi", "uid", "4", "money", left);
        post("chongzhifanhui", "uid", "4");
        JSONObject paid = post("jubaopay", "uid", "4", "type", "yue", "shop[0][id]", String.valueOf(product),
                "shop[0][qishu]", shop.getString("qishu"), "shop[0][sum]", left);
        assertEquals(paid.toString(), "支付成功", paid.getString("message"));
        return shop.getString("qishu");
    }

    static String fmt(String secs) {
        // Turns decimal seconds into milliseconds, formatted in the default time zone. For
        // example, "12.5" becomes 12500 ms.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format((long) (Double.parseDouble(secs) * 1000));
    }

    // ---- job 8: details from each entry point --------------------------------------------------

    @Test
    public void detailsFromHomeGridBannerProductListAndNewestStrip() throws Exception {
        for (Class<? extends Activity> brand : BOTH) {
            Activity main = start(brand, null);
            // home grid row: pictures, progress, the open period and the previous period's winner
            JSONObject shop = detail(4);
            JSONObject prev = post("shopdetail", "id", "4").getJSONObject("shangqihj");
            Activity d = detailsFromHomeGrid(main, 4);
            assertEquals(2, ((ViewPager) d.findViewById(R.id.top_pager)).getAdapter().getCount());
            // Progress is canyurenshu * 100 / 300 with integer division. For example, 150 taken
            // gives 50, and 1 taken gives 0.
            assertEquals(shop.getInt("canyurenshu") * 100 / 300,
                    ((ProgressBar) d.findViewById(R.id.item_shop_detail_pb)).getProgress());
            String s = screen(d);
            assertTrue(s, s.contains("机械键盘 87键 | 期号： | " + shop.getString("qishu") + " | 总需人次： | 300 | 剩余人次： | "
                    + shop.getString("shenyurenshu")));
            assertTrue(s, s.contains("上期获得者： | " + prev.getString("username")));
            assertTrue(s, s.contains("幸运号码：" + prev.getString("huode")));

            // banner slide 1 (product 1), without a qishu
            ViewPager banner = main.findViewById(R.id.top_pager);
            waitUntil(() -> banner.getChildCount() > 0);
            banner.getChildAt(0).performClick();
            // peek leaves the intent in place, so next(main) still builds it after the extra is
            // checked.
            Intent i = shadowOf(main).peekNextStartedActivity();
            assertTrue(i.getBooleanExtra("isbanner", false));
            waitFor(next(main), "智能手机 6.1英寸 128G | 期号： | " + detail(1).getString("qishu"));

            // product list row (tab 所有商品)
            productRow(main, "虚拟专区", "视频会员月卡").performClick();
            waitFor(next(main), "视频会员月卡 | 期号： | " + detail(10).getString("qishu"));

            // newest strip: the revealed period itself
            main.findViewById(R.id.rdbtn1).performClick();
            // Uses the server's first newest-revealed entry as the row to tap.
            JSONObject newest = post("laterylist").getJSONArray("laterylist").getJSONObject(0);
            rowWith((AdapterView<?>) main.findViewById(R.id.img_grid), newest.getString("title")).performClick();
            waitFor(next(main), newest.getString("title") + " | 期号： | " + newest.getString("qishu"));
        }
    }

    // ---- job 9: participants -------------------------------------------------------------------

    @Test
    public void duotianParticipantsInlineAndPaged() throws Exception {
        // uid 4 阿杰 takes single places of product 12 until its open period has more than a page of buyers
        JSONObject shop = detail(12);
        String q = shop.getString("qishu");
        // Counts the buyers already there. The recharge covers only the shortfall to 11, but at
        // least 1: for example, 4 existing buys mean a recharge of 7 and 7 single-place buys.
        int buys = post("get_canyurenshu", "shopid", "12", "qishu", q).getJSONArray("userinfo").length();
        post("userchongzhi", "uid", "4", "money", String.valueOf(Math.max(1, 11 - buys)));
        post("chongzhifanhui", "uid", "4");
        for (; buys < 11; buys++) {
            post("jubaopay", "uid", "4", "type", "yue", "shop[0][id]", "12", "shop[0][qishu]", q, "shop[0][sum]", "1");
        }
        JSONArray all = post("get_canyurenshu", "shopid", "12", "qishu", q).getJSONArray("userinfo");

        Activity d = detailsFromHomeGrid(start(D, null), 12);
        final ListView list = d.findViewById(R.id.canyu_list);
        // The first page holds 10 rows, with the newest buyer first.
        waitUntil(() -> list.getCount() == 10);
        String first = texts(list.getChildAt(0));
        JSONObject newest = all.getJSONObject(0);
        assertTrue(first, first.contains(newest.getString("username")) && first.contains(fmt(newest.getString("time"))));

        // scrolled to the bottom, the next page is appended
        ScrollView scroll = d.findViewById(R.id.scroView_detail);
        // Scrolling the page to the bottom loads the next page, until the list holds every buyer.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil(() -> list.getCount() == all.length());
    }

    @Test
    public void feitianParticipantsFromTheRecordRow() throws Exception {
        Activity d = detailsFromHomeGrid(start(F, "13800000003"), 1);
        d.findViewById(R.id.rl_canyumsg).performClick();
        Activity join = next(d);
        JSONArray all = post("get_canyurenshu", "shopid", "1", "qishu", detail(1).getString("qishu"))
                .getJSONArray("userinfo");
        ListView list = join.findViewById(R.id.lv_actJoin);
        // getView with a null convertView builds each row fresh, so rows off screen are checked as
        // well.
        waitUntil(() -> list.getAdapter().getCount() == all.length());
        for (int i = 0; i < all.length(); i++) {
            String row = texts(list.getAdapter().getView(i, null, list));
            JSONObject p = all.getJSONObject(i);
            assertTrue(row, row.contains(p.getString("username")) && row.contains(fmt(p.getString("time"))));
        }
    }

    // ---- jobs 10, 11, 12: past periods, calculation, the toolbar button --------------------------

    @Test
    public void pastPeriodsCalculationAndToolbarButton() throws Exception {
        for (Class<? extends Activity> brand : BOTH) {
            Activity d = detailsFromHomeGrid(start(brand, "13800000003"), 3);
            JSONArray past = post("winrecord", "shopid", "3").getJSONArray("yungouwu");

            d.findViewById(R.id.rl_wangqi).performClick();
            Activity wangqi = next(d);
            // The newest past period comes first; the second one must also be listed.
            JSONObject last = past.getJSONObject(0);
            waitFor(wangqi, "第" + last.getString("qishu") + "期 | 揭晓时间" + fmt(last.getString("q_end_time")));
            String s = screen(wangqi);
            assertTrue(s, s.contains(last.getJSONObject("q_user").getString("username") + " | 幸运号码： | "
                    + last.getString("q_user_code") + " | 本期参与： | " + last.getString("canyurenshu")));
            assertTrue(s, s.contains("第" + past.getJSONObject(1).getString("qishu") + "期"));

            d.findViewById(R.id.btn_caculate).performClick();
            s = screen(next(d));
            assertTrue(s, s.contains("计算详情") && s.contains("幸运号码计算方式"));

            d.findViewById(R.id.btn_toolbar_question).performClick();
            Activity top = next(d);
            // Duotian's toolbar button shows its declaration text, while feitian's opens
            // SettingActivity with the fenxiang extra set.
            if (brand == D) {
                assertTrue(screen(top).contains("夺宝申明："));
            } else {
                assertEquals(veltaren.feitian.com.activity.SettingActivity.class, top.getClass());
                assertTrue(top.getIntent().getBooleanExtra("fenxiang", false));
                assertTrue(screen(top).contains("分享给好友"));
            }
        }
    }

    // ---- job 6 with the server's reveal: newest revealed, counting down to the winner ------------

    @Test
    public void newestRevealedCountsDown() throws Exception {
        // the last place of product 9 is taken: its winner is drawn, and revealed in 5 minutes
        System.setProperty("duobao.reveal", "300");
        String q = sellOut(9);
        // The sold-out period must not yet head the winner record, because its reveal is 300
        // seconds away.
        assertNotEquals(q, post("winrecord", "shopid", "9").getJSONArray("yungouwu").getJSONObject(0).getString("qishu"));
        String title = detail(9).getString("title");
        // and the last place of product 10, revealed in 65 minutes: its countdown keeps the hour
        System.setProperty("duobao.reveal", "3900");
        sellOut(10);
        String later = detail(10).getString("title");

        // frames, and the clock with them, move on only as the test says (a ticking view would run it out)
        ShadowChoreographer.setPaused(true);
        Activity dMain = start(D, null);
        countdown(dMain.findViewById(R.id.img_grid), later, later + " \\| 6[0-4]:\\d\\d:\\d\\d \\| ");
        dMain.findViewById(R.id.all).performClick();
        Activity dList = next(dMain);
        // Duotian's launcher shows the newest list on this tab, which is why dMain also appears in
        // the loops below.
        dMain.findViewById(R.id.rdbtn3).performClick();
        Activity fMain = start(F, "13800000003");
        countdown(fMain.findViewById(R.id.img_grid), later, later + " \\| 6[0-4]:\\d\\d:\\d\\d \\| ");
        fMain.findViewById(R.id.rdbtn3).performClick();
        ((ListView) fMain.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity fList = next(fMain);
        for (Activity list : Arrays.asList(dList, fList, dMain)) {
            AdapterView<?> lv = list.findViewById(R.id.lv_actNewestShow);
            String row = countdown(lv, title, title + " \\| 商品价值： 10 \\| 揭晓倒计时： \\| 0[0-4]:\\d\\d:\\d\\d \\| ");
            // Still counting: the 300 seconds have not been idled away yet.
            assertFalse(row, row.contains("00:00:00"));
            countdown(lv, later, later + " \\| 商品价值： 20 \\| 揭晓倒计时： \\| 6[0-4]:\\d\\d:\\d\\d \\| ");
        }
        // Idling 301 seconds passes the 300-second reveal, so every list must then show 00:00:00
        // for product 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        for (Activity list : Arrays.asList(dList, fList, dMain)) {
            String row = texts(rowWith((AdapterView<?>) list.findViewById(R.id.lv_actNewestShow), title));
            assertTrue(row, row.contains("揭晓倒计时： | 00:00:00"));
        }
    }

    /** The row of title in a newest-revealed list or strip, once laid out; it must match the pattern. */
    static String countdown(AdapterView<?> lv, String title, String pattern) throws Exception {
        waitUntil(() -> {
            // Each check idles 20 ms, letting layout and the countdown advance a little between
            // looks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return find(lv, title) != null;
        });
        String row = texts(find(lv, title));
        assertTrue(row, row.matches(pattern));
        return row;
    }

    // ---- job 13: add to cart -------------------------------------------------------------------

    @Test
    public void addToCartFromEachPlace() throws Exception {
        for (Class<? extends Activity> brand : BOTH) {
            // logged out, each button asks to log in
            Activity main = start(brand, null);
            Activity d = detailsFromHomeGrid(main, 5);
            d.findViewById(R.id.tv_add_gouwu).performClick();
            assertEquals("亲，请先登录~~", ShadowToast.getTextOfLatestToast());
            // Clears the last toast so the next assert cannot pass on the previous button's
            // message.
            ShadowToast.reset();
            rowWith((AdapterView<?>) main.findViewById(R.id.tab_grid), "无线鼠标").findViewById(R.id.im_save).performClick();
            assertEquals("亲，请先登录~~", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            productRow(main, "电脑设备", "无线鼠标").findViewById(R.id.item_shop_detail_cart).performClick();
            assertEquals("亲，请先登录~~", ShadowToast.getTextOfLatestToast());

            // uid 3 小红, starting from an empty cart
            emptyCart("3");
            main = start(brand, "13800000003");
            d = detailsFromHomeGrid(main, 5);
            d.findViewById(R.id.tv_add_gouwu).performClick();
            waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
            d = detailsFromHomeGrid(main, 6);
            // tv_pay also puts the product in the cart, which the count of 2 shows.
            d.findViewById(R.id.tv_pay).performClick();
            waitUntil(() -> post("gouwucar", "uid", "3").getJSONArray("list").length() == 2);
            rowWith((AdapterView<?>) main.findViewById(R.id.tab_grid), "机械键盘").findViewById(R.id.im_save).performClick();
            waitUntil(() -> post("gouwucar", "uid", "3").getJSONArray("list").length() == 3);
            productRow(main, "虚拟专区", "游戏点卡").findViewById(R.id.item_shop_detail_cart).performClick();
            waitUntil(() -> post("gouwucar", "uid", "3").getJSONArray("list").length() == 4);

            main.findViewById(R.id.rdbtn4).performClick();
            ListView cart = main.findViewById(R.id.lv_gou_wu);
            waitUntil(() -> cart.getAdapter().getCount() == 4);
            String s = "";
            for (int i = 0; i < 4; i++) {
                // Rows are built through the adapter, so all four are checked whether or not they
                // are on screen.
                s += texts(cart.getAdapter().getView(i, null, cart));
            }
            for (String t : new String[] {"无线鼠标", "双人露营帐篷", "机械键盘", "游戏点卡"}) {
                assertTrue(s, s.contains(t));
            }
        }
        // Leaves this user's cart empty for later tests.
        emptyCart("3");
    }

    static void emptyCart(String uid) throws Exception {
        // Deletes each row that the cart list returns, one server call per row.
        JSONArray rows = post("gouwucar", "uid", uid).getJSONArray("list");
        for (int i = 0; i < rows.length(); i++) {
            post("delcar", "id", rows.getJSONObject(i).getString("id"));
        }
    }
}
