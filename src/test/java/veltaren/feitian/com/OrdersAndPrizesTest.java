package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import veltaren.feitian.com.activity.ActGetGoods;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.com.duotian.fragment.FragF;

/** Jobs 19 (my orders), 20 (prizes won) and 7 (feitian's 发现 menu), in both brands. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndPrizesTest extends ServerTestBase {

    /** Clicks the bottom tab with the given id. */
    private static void tab(Activity main, int tabId) throws Exception {
        main.findViewById(tabId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens 我的 and clicks the grid cell at position; returns the activity the cell started. */
    private static <T extends Activity> T cell(Activity main, int position, Class<T> expected) throws Exception {
        tab(main, R.id.rdbtn5);
        View five = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            five = f.getClass().getSimpleName().equals("FiveFragment") ? f.getView() : five;
        }
        final ViewGroup grid = (ViewGroup) five.findViewById(R.id.img_grid);
        waitUntil(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        return follow(main, expected);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Every row of the list as the adapter draws it, one string per row. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.append(texts(a.getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The fragment of ActMyOrder's page at index, after clicking the page's tab. */
    private static android.support.v4.app.Fragment page(Activity orders, int index) throws Exception {
        TabLayout tabs = (TabLayout) orders.findViewById(R.id.tab_myOrder);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) orders.findViewById(R.id.viewPager_myOrder);
        assertEquals(index, pager.getCurrentItem());
        return (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static ListView list(android.support.v4.app.Fragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_myOrder);
    }

    // uid 1 小明 buys one place of product 7 (登山背包, an open period nobody else had joined in the seed)
    @Test
    public void feitianMyOrdersShowWhatWasBought() throws Exception {
        LoginBean me = loginAs(RuntimeEnvironment.application, "13800000001");
        assertEquals("支付成功", post("jubaopay", "uid", me.getUid(), "key", me.getKey(), "shop[0][id]", "7",
                "shop[0][sum]", "1", "type", "yue").getString("message"));
        Activity main = Robolectric.buildActivity(veltaren.feitian.com.activity.MainActivity.class).setup().get();
        Activity orders = cell(main, 0, veltaren.feitian.com.activity.ActMyOrder.class);

        final ListView all = list(page(orders, 0));
        waitUntil(() -> count(all) > 0);
        final ListView going = list(page(orders, 1));
        waitUntil(() -> count(going) > 0);
        final ListView done = list(page(orders, 2));
        waitUntil(() -> count(done) > 0);
        // the latest purchase is on top of 全部 and 进行中, still in progress
        String bought = texts(all.getAdapter().getView(0, null, all));
        assertTrue(bought, bought.contains("登山背包 40L"));
        assertEquals(bought, texts(going.getAdapter().getView(0, null, going)));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(第\\d+期\\)登山背包 40L").matcher(bought);
        assertTrue(bought, m.find());
        String openTitle = m.group();
        assertFalse(rows(done).contains(openTitle));
        // 已揭晓 holds the seed's revealed periods with their winners, e.g. the flask 小明 won
        assertTrue(rows(done), rows(done).contains("(第1期)不锈钢保温壶 500ml | 已参与  | 50 |  人次 | 获得者： | 小明"));
        assertEquals(count(all), count(going) + count(done));
    }

    // uid 1 小明: seed participations (5 places in product 1's open period, one chunk of every revealed period)
    @Test
    public void duotianMyOrdersPagesAndTabs() throws Exception {
        LoginBean me = loginAs(RuntimeEnvironment.application, "13800000001");
        Activity main = Robolectric.buildActivity(veltaren.com.duotian.activity.MainActivity.class).setup().get();
        Activity orders = cell(main, 0, veltaren.com.duotian.activity.ActMyOrder.class);

        final ListView all = list(page(orders, 0));
        waitUntil(() -> count(all) > 0);
        final ListView going = list(page(orders, 1));
        waitUntil(() -> count(going) > 0);
        assertTrue(rows(going), rows(going).contains("智能手机 6.1英寸 128G"));
        FragF fragF = (FragF) page(orders, 2);
        final ListView done = list(fragF);
        waitUntil(() -> count(done) == 10);
        // scrolling to the bottom of 已揭晓 loads page 2 below page 1, where the list stays
        int revealed = post("flddlist", "uid", me.getUid(), "type", "1").getJSONArray("dingdanlist").length();
        assertTrue(revealed > 10);
        done.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fragF.onScrollStateChanged(done, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> count(done) == revealed);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(done.getFirstVisiblePosition() > 0);
        assertTrue(rows(done), rows(done).contains("(第1期)不锈钢保温壶 500ml"));
        assertEquals(count(all), count(going) + count(done));
    }

    /** The winning code of product 8 period 1 (won by 小明 in the seed), as its past-periods list shows it. */
    private static String flaskCode() throws Exception {
        JSONArray won = post("winrecord", "shopid", "8").getJSONArray("yungouwu");
        for (int i = 0; i < won.length(); i++) {
            if ("1".equals(won.getJSONObject(i).getString("qishu"))) {
                return won.getJSONObject(i).getString("q_user_code");
            }
        }
        throw new AssertionError(won.toString());
    }

    private static ListView prizes(Activity a) {
        return (ListView) a.findViewById(R.id.list_getGoodsActivity);
    }

    // uid 1 小明 (won product 8 period 1); uid 2 小刚 won nothing
    @Test
    public void feitianPrizesWon() throws Exception {
        loginAs(RuntimeEnvironment.application, "13800000001");
        Activity main = Robolectric.buildActivity(veltaren.feitian.com.activity.MainActivity.class).setup().get();
        final ListView list = prizes(cell(main, 5, ActGetGoods.class));
        waitUntil(() -> count(list) > 0);
        assertTrue(rows(list), rows(list).contains("不锈钢保温壶 500ml | 价值：¥ | 50 | 幸运号码： | " + flaskCode()));
    }

    // uid 1 小明 (won product 8 period 1), then uid 2 小刚 who won nothing
    @Test
    public void duotianPrizesWonAndNone() throws Exception {
        loginAs(RuntimeEnvironment.application, "13800000001");
        Activity main = Robolectric.buildActivity(veltaren.com.duotian.activity.MainActivity.class).setup().get();
        final ListView list = prizes(cell(main, 1, veltaren.com.duotian.activity.ActGetGoods.class));
        waitUntil(() -> count(list) > 0);
        assertTrue(rows(list), rows(list).contains("不锈钢保温壶 500ml | 价值：¥ | 50 | 幸运号码： | " + flaskCode()));

        loginAs(RuntimeEnvironment.application, "13800000002");
        main = Robolectric.buildActivity(veltaren.com.duotian.activity.MainActivity.class).setup().get();
        final ListView none = prizes(cell(main, 1, veltaren.com.duotian.activity.ActGetGoods.class));
        waitUntil(() -> "您还未获得奖品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(none));
    }
}
