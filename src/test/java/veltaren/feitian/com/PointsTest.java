/*
 * Tests the points features reached from the profile grid, in both launchers. Each scenario logs a
 * seed user in, starts the launcher on its profile tab, clicks a grid cell by its label and builds
 * whatever activity that click started. Expected numbers are read from the server's userxinxi
 * reply, so the screens are compared with server state rather than with fixed values. The exchange
 * scenarios drive the exchange dialog, then compare points and money before and after. Each public
 * test only chooses which launcher class the shared scenario runs against.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import veltaren.feitian.com.bean.LoginBean;

/**
 * Issue 10, jobs 30 to 33: my points, exchanging points for balance, check-in and messages, in both
 * brands, from the profile tab's grid. Seed user uid 3 (13800000003, 300 points) for all but the
 * refusal, which uses uid 2 (13800000002, 10 points).
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends ServerTestBase {

    private static final Class<? extends Activity> F = veltaren.feitian.com.activity.MainActivity.class;
    private static final Class<? extends Activity> D = veltaren.com.duotian.activity.MainActivity.class;
    private static final String XH = "13800000003", XG = "13800000002";

    /**
     * Each pair runs one scenario against both launcher classes. The scenarios log in through
     * loginAs each time and do not rely on state left by earlier tests.
     */
    @Test public void myPoints_feitian() throws Exception { myPoints(F); }
    @Test public void myPoints_duotian() throws Exception { myPoints(D); }
    @Test public void exchange_feitian() throws Exception { exchange(F); }
    @Test public void exchange_duotian() throws Exception { exchange(D); }
    @Test public void exchangeRefused_feitian() throws Exception { exchangeRefused(F); }
    @Test public void exchangeRefused_duotian() throws Exception { exchangeRefused(D); }
    @Test public void checkIn_feitian() throws Exception { checkIn(F); }
    @Test public void checkIn_duotian() throws Exception { checkIn(D); }
    @Test public void messages_feitian() throws Exception { messages(F); }
    @Test public void messages_duotian() throws Exception { messages(D); }

    /** Job 30: the profile tab shows points and balance; 我的积分 shows the points, its history and exchange records. */
    private void myPoints(Class<? extends Activity> brand) throws Exception {
        LoginBean u = loginAs(RuntimeEnvironment.getApplication(), XH);
        // Exchanging 10 points on the server first guarantees a known entry in both lists. 10
        // points give 0.01 yuan, the same rate of 1000 points per yuan that exchange() expects for
        // 50 points.
        assertEquals("兑换成功", post("sorce_to_money", "uid", u.getUid(), "key", u.getKey(), "score", "10")
                .getString("message"));
        // Read after the exchange, so the score and money already include it.
        final JSONObject info = info(u);
        // duotian shows the balance's whole part only
        final String money = brand == D ? info.getString("money").split("\\.")[0] : info.getString("money");
        final Activity home = profile(brand, XH);
        // contentEquals compares the expected String with the CharSequence text without needing
        // toString on both sides.
        waitUntil(() -> info.getString("score").contentEquals(text(home, R.id.jf_result))
                && money.contentEquals(text(home, R.id.baobi_result)));

        Activity points = open(home, "我的积分");
        assertEquals(info.getString("score"), text(points, R.id.text_myPoint_point));
        TabLayout tabs = (TabLayout) points.findViewById(R.id.tabLayout_myPoint);
        assertEquals("积分历史", tabs.getTabAt(0).getText().toString());
        assertEquals("积分兑换", tabs.getTabAt(1).getText().toString());

        // Each call selects the tab first, so the history page is read before the records page.
        String history = page(points, 0), records = page(points, 1);
        assertTrue(history, history.contains("积分兑换0.01元 -10"));
        assertTrue(records, records.contains("积分兑换0.01元 | ") && records.contains("-10 | "));
        assertFalse(records, records.contains("积分兑换0.01元 -10"));
    }

    /** Job 31: 50 points become ¥0.05; the screen shows the server's new points, then returns to the main screen. */
    private void exchange(Class<? extends Activity> brand) throws Exception {
        final Activity points = open(profile(brand, XH), "我的积分");
        // Logging in again only returns the same user's uid and key, which info() needs for the
        // server query.
        final JSONObject before = info(loginAs(RuntimeEnvironment.getApplication(), XH));
        // confirm also asserts that the dialog shows the server's current score before any amount
        // is typed.
        AlertDialog dialog = confirm(points, "50", before.getString("score"));
        // For example, a starting score of 300 leaves "250". The value is built as a String
        // because the screen and the JSON hold it as text.
        final String left = String.valueOf(before.getLong("score") - 50);
        waitUntil(() -> left.contentEquals(text(points, R.id.text_myPoint_point)));
        assertTrue(ShadowToast.showedToast("兑换成功"));
        assertFalse(dialog.isShowing());
        JSONObject after = info(loginAs(RuntimeEnvironment.getApplication(), XH));
        assertEquals(left, after.getString("score"));
        // BigDecimal avoids floating-point error. Its equals also compares scale, so for example
        // 3.00 plus 0.05 matches "3.05" but would not match "3.050".
        assertEquals(new BigDecimal(before.getString("money")).add(new BigDecimal("0.05")),
                new BigDecimal(after.getString("money")));
        waitUntil(points::isFinishing);
        // After finishing, the points screen should have started the same launcher class the
        // scenario began with.
        assertEquals(brand.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 31's refusal: the server refuses 5 of uid 2's 10 points; the screen says so and stays, nothing changes. */
    private void exchangeRefused(Class<? extends Activity> brand) throws Exception {
        final Activity points = open(profile(brand, XG), "我的积分");
        JSONObject before = info(loginAs(RuntimeEnvironment.getApplication(), XG));
        confirm(points, "5", before.getString("score"));
        // String.valueOf turns a missing toast into "null", so the condition stays false instead
        // of throwing until the refusal toast appears.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("兑换积分不足"));
        // The real-time pause followed by idling the main looper gives any delayed follow-up a
        // chance to run. Without it, the negative checks below could pass only because nothing had
        // happened yet.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("兑换成功"));
        assertFalse(points.isFinishing());
        assertEquals(before.getString("score"), text(points, R.id.text_myPoint_point));
        JSONObject after = info(loginAs(RuntimeEnvironment.getApplication(), XG));
        assertEquals(before.getString("score"), after.getString("score"));
        assertEquals(before.getString("money"), after.getString("money"));
    }

    /** Job 32: 签到 opens the check-in page. */
    private void checkIn(Class<? extends Activity> brand) throws Exception {
        Activity a = open(profile(brand, XH), "签到");
        // Reading the decor view collects texts from the whole window, including the title bar and
        // the content.
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("签到 | ") && shown.contains("每日签到，领取积分"));
    }

    /** Job 33: 我的消息 opens the messages page, which has none to show. */
    private void messages(Class<? extends Activity> brand) throws Exception {
        Activity a = open(profile(brand, XH), "我的消息");
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我的消息 | ") && shown.contains("暂无消息"));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static JSONObject info(LoginBean u) throws Exception {
        // Only the uid is sent; the key from the login is not needed for this query.
        return post("userxinxi", "uid", u.getUid());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs the user in, starts the brand's launcher and opens its 我的 tab. */
    private static Activity profile(Class<? extends Activity> brand, String mobile) throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), mobile);
        Activity home = Robolectric.buildActivity(brand).setup().get();
        home.findViewById(R.id.rdbtn5).performClick();
        // Idling the main looper runs the tab switch's pending work, so the profile fragment's
        // views exist for open().
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks the profile grid's cell with the label and builds the activity it starts. */
    private static Activity open(Activity home, String label) throws Exception {
        GridView grid = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("FiveFragment")) {
                grid = (GridView) f.getView().findViewById(R.id.img_grid);
            }
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (label.contentEquals(((TextView) cell.findViewById(R.id.tv_name)).getText())) {
                cell.performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Selects the tab and returns the texts of its page once its list has rows. */
    private static String page(Activity points, int tab) throws Exception {
        ((TabLayout) points.findViewById(R.id.tabLayout_myPoint)).getTabAt(tab).select();
        ViewPager pager = (ViewPager) points.findViewById(R.id.viewPager_myPoint);
        assertEquals(tab, pager.getCurrentItem());
        // The fragment for the tab is taken from the pager's adapter at the same index that was
        // just selected.
        final View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        final ListView list = (ListView) view.findViewById(R.id.list_frag_my_point);
        // Waits for at least one row so that the texts include the loaded list and not just an
        // empty page.
        waitUntil(() -> list.getChildCount() > 0);
        return texts(view);
    }

    /** 积分兑换, checks the dialog's current points, types the amount and confirms. */
    private static AlertDialog confirm(Activity points, String amount, String current) {
        points.findViewById(R.id.btn_myPoint_exchange).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(current, ((TextView) dialog.findViewById(R.id.text_currentPoint)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_dialog)).setText(amount);
        // Clicking the positive button sends the typed amount; the dialog is returned so the
        // caller can check whether it was dismissed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }
}
