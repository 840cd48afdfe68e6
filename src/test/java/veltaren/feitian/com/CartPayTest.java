/*
 * Drives both brands' launcher activities under Robolectric against the server to check the cart
 * tab and the pay screen. openCart resets a user's cart with server calls, logs in and opens the
 * cart tab. The row, field and total helpers read that tab after idling the main looper, so posted
 * UI work has landed before anything is read. pay presses submit, builds whichever activity the
 * cart started and presses the pay button, and back replays the launcher's lifecycle to return to
 * the tab. Each scenario is written once and run for each brand by a pair of @Test methods.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Issue 6, jobs 14 and 15: the cart tab and paying for it, in both brands. */
@RunWith(RobolectricTestRunner.class)
public class CartPayTest extends ServerTestBase {

    /**
     * The feitian and duotian launchers; every scenario below takes one of them as its brand.
     */
    private static final Class<? extends Activity> F = veltaren.feitian.com.activity.MainActivity.class;
    private static final Class<? extends Activity> D = veltaren.com.duotian.activity.MainActivity.class;

    /**
     * Set by openCart and kept so back() can later drive the same launcher's lifecycle; back()
     * needs openCart to have run first.
     */
    private ActivityController<? extends Activity> main;

    @After
    public void resetFlags() {
        // The flags are static and survive between tests. Both are cleared because payWithBalance
        // asserts both are false.
        veltaren.feitian.com.activity.ActPay.success = false;
        veltaren.com.duotian.activity.ActPay.success = false;
    }

    /** Empties the user's cart at the server, adds the products, logs in, opens the cart tab. */
    private Activity openCart(Class<? extends Activity> brand, String mobile, String uid, String... shopids)
            throws Exception {
        // Deletes every existing row first, so the list count equals shopids.length, which the
        // wait at the end of this method relies on.
        JSONArray old = post("gouwucar", "uid", uid).getJSONArray("list");
        for (int i = 0; i < old.length(); i++) {
            post("delcar", "id", old.getJSONObject(i).getString("id"));
        }
        for (String id : shopids) {
            post("addcar", "uid", uid, "shopid", id, "qishu", "");
        }
        main = Robolectric.buildActivity(brand);
        // Logs in before setup() runs the lifecycle, so the launcher starts out logged in.
        loginAs(main.get(), mobile);
        final Activity a = main.setup().get();
        // rdbtn4 is the cart tab.
        a.findViewById(R.id.rdbtn4).performClick();
        // The cart arrives asynchronously; returning before the adapter holds one row per product
        // would let the helpers read an empty list.
        waitUntil(() -> ((ListView) a.findViewById(R.id.lv_gou_wu)).getCount() == shopids.length);
        return a;
    }

    private static View row(Activity a, int i) throws Exception {
        // getChildAt indexes laid-out children only, so i must be a row that is currently on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) a.findViewById(R.id.lv_gou_wu)).getChildAt(i);
    }

    private static String field(Activity a, int i) throws Exception {
        return ((EditText) row(a, i).findViewById(R.id.edit_item_lv_shopCar_number)).getText().toString();
    }

    private static String total(Activity a) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.findViewById(R.id.text_shopCar_money)).getText().toString();
    }

    private static JSONArray cart(String uid) throws Exception {
        return post("gouwucar", "uid", uid).getJSONArray("list");
    }

    private static String balance(String uid) throws Exception {
        return post("userxinxi", "uid", uid).getString("money");
    }

    /** The cart's submit opens ActPay; the route is picked and 立即支付 pressed. */
    private Activity pay(Activity cartScreen, boolean fromBalance) throws Exception {
        // getNextStartedActivity consumes the intent, and the class is resolved from its
        // component, so the same helper opens either brand's pay screen.
        cartScreen.findViewById(R.id.btn_shopCar_submit).performClick();
        Intent intent = shadowOf(cartScreen).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(cls, intent).setup().get();
        // radioButton_pay_remain selects paying from the balance; without this click the screen's
        // default route is used.
        if (fromBalance) {
            pay.findViewById(R.id.radioButton_pay_remain).performClick();
        }
        pay.findViewById(R.id.btn_pay_immediately).performClick();
        return pay;
    }

    /** Back from ActPay to the cart tab. */
    private void back() {
        // Pauses, stops and restarts the launcher the way returning from another screen does, then
        // idles the looper so whatever the tab does on return has finished.
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- job 14: the cart ------------------------------------------------------------------

    /** 阿杰 (uid 4): product 4 (many places left) and product 9 (few left). */
    private void cartEdits(Class<? extends Activity> brand) throws Exception {
        Activity a = openCart(brand, "13800000004", "4", "4", "9");
        // Reads the second server row, so this relies on the server listing products in the order
        // they were added.
        int left9 = Integer.parseInt(cart("4").getJSONObject(1).getString("shenyurenshu"));
        int start = Integer.parseInt(field(a, 1));
        // Row 0 starts at 10 and row 1 at start. For example, if start is 3, the total reads "13".
        assertEquals(String.valueOf(10 + start), total(a));

        // One add takes row 0 from 10 to 11, and two subtracts take it from 11 to 9, with the
        // total following each step.
        row(a, 0).findViewById(R.id.btn_item_lv_shopCar_add).performClick();
        assertEquals("11", field(a, 0));
        assertEquals(String.valueOf(11 + start), total(a));
        row(a, 0).findViewById(R.id.btn_item_lv_shopCar_subtract).performClick();
        row(a, 0).findViewById(R.id.btn_item_lv_shopCar_subtract).performClick();
        assertEquals("9", field(a, 0));
        assertEquals(String.valueOf(9 + start), total(a));

        ((EditText) row(a, 1).findViewById(R.id.edit_item_lv_shopCar_number)).setText(String.valueOf(left9 + 5));
        assertEquals(String.valueOf(left9), field(a, 1));
        assertEquals(String.valueOf(9 + left9), total(a));

        // minus at 0 leaves the row in the cart
        ((EditText) row(a, 1).findViewById(R.id.edit_item_lv_shopCar_number)).setText("0");
        // Subtracting at 0 keeps the row at 0 and leaves the total at row 0's 9. The sleep gives
        // any server call from the click time to land before the server cart is checked.
        row(a, 1).findViewById(R.id.btn_item_lv_shopCar_subtract).performClick();
        Thread.sleep(300);
        assertEquals("0", field(a, 1));
        assertEquals("9", total(a));
        assertEquals(2, cart("4").length());

        // Deleting row 0 leaves only product 9, both on screen and at the server. The total drops
        // to "0" because that row's count is 0.
        row(a, 0).findViewById(R.id.btn_item_lv_shopCar_delet).performClick();
        final ListView lv = (ListView) a.findViewById(R.id.lv_gou_wu);
        waitUntil(() -> lv.getChildCount() == 1);
        assertEquals("9", cart("4").getJSONObject(0).getString("shopid"));
        assertEquals("0", total(a));
    }

    /** More rows than the screen shows, each with 10 or more places left: every row counts, once. */
    private void longCart(Class<? extends Activity> brand) throws Exception {
        Activity a = openCart(brand, "13800000004", "4", "1", "2", "3", "4", "5", "6", "7", "12");
        ListView lv = (ListView) a.findViewById(R.id.lv_gou_wu);
        // Fewer than 8 laid-out children proves that some rows are off screen.
        assertTrue(lv.getChildCount() < 8);
        // Eight rows at 10 places each give 80.
        assertEquals("80", total(a));
        // Scrolling to the last row and back makes rows be recycled. The total staying at 80 shows
        // that no row is dropped or counted twice; the bare total(a) call only idles the looper
        // between the two scrolls.
        lv.setSelection(7);
        total(a);
        lv.setSelection(0);
        assertEquals("80", total(a));

        a.findViewById(R.id.btn_shopCar_submit).performClick();
        // The started intent carries one quantity per row, which is eight 10s.
        assertEquals(Collections.nCopies(8, 10), shadowOf(a).getNextStartedActivity().getIntegerArrayListExtra("num"));
    }

    @Test
    public void longCartFeitian() throws Exception {
        longCart(F);
    }

    @Test
    public void longCartDuotian() throws Exception {
        longCart(D);
    }

    @Test
    public void cartEditsFeitian() throws Exception {
        cartEdits(F);
    }

    @Test
    public void cartEditsDuotian() throws Exception {
        cartEdits(D);
    }

    // ---- job 15: paying ----------------------------------------------------------------------

    /** 小明 (uid 1, balance 100): pays 10 places of product 4 from the balance. */
    private void payWithBalance(Class<? extends Activity> brand) throws Exception {
        Activity a = openCart(brand, "13800000001", "1", "4");
        double before = Double.parseDouble(balance("1"));
        String sum = total(a);
        long clock = SystemClock.uptimeMillis();
        final Activity pay = pay(a, true);
        waitUntil(pay::isFinishing);
        // Robolectric's uptime only moves when the looper is idled past delays, so a large jump
        // would mean the flow waited on the main thread.
        assertTrue(SystemClock.uptimeMillis() - clock < 4000); // the main thread did not sleep
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The balance falls by exactly the total shown on the cart tab, within 0.001 for floating
        // point.
        assertEquals(before - Double.parseDouble(sum), Double.parseDouble(balance("1")), 0.001);
        assertEquals(0, cart("1").length());

        back();
        // Back on the tab, the emptied cart shows no rows and a total of "0".
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_gou_wu)).getChildCount());
        assertEquals("0", total(a));
        assertFalse(veltaren.feitian.com.activity.ActPay.success || veltaren.com.duotian.activity.ActPay.success);
    }

    @Test
    public void payWithBalanceFeitian() throws Exception {
        payWithBalance(F);
    }

    @Test
    public void payWithBalanceDuotian() throws Exception {
        payWithBalance(D);
    }

    /** 小刚 (uid 2, balance 0.50): the server refuses; the app shows why and lets go of the screen. */
    private void payWithoutEnoughBalance(Class<? extends Activity> brand) throws Exception {
        Activity a = openCart(brand, "13800000002", "2", "4");
        String before = balance("2");
        Activity pay = pay(a, true);
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the one the pay screen opened; after the refusal it must be
        // dismissed while the pay screen stays open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertFalse(pay.isFinishing());
        // A refused payment leaves the balance and the cart untouched at the server.
        assertEquals(before, balance("2"));
        assertEquals(1, cart("2").length());

        back();
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_gou_wu)).getChildCount());
    }

    @Test
    public void payWithoutEnoughBalanceFeitian() throws Exception {
        payWithoutEnoughBalance(F);
    }

    @Test
    public void payWithoutEnoughBalanceDuotian() throws Exception {
        payWithoutEnoughBalance(D);
    }

    /** 小红 (uid 3): the default route goes to IAppPay, whose stand-in answers unpaid. */
    private void payThroughIAppPay(Class<? extends Activity> brand) throws Exception {
        Activity a = openCart(brand, "13800000003", "3", "4");
        String before = balance("3");
        String left = cart("3").getJSONObject(0).getString("shenyurenshu");
        // The default route is used, because no radio button is clicked.
        Activity pay = pay(a, false);
        waitUntil(() -> "取消下单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(before, balance("3"));
        // The places left are unchanged, so nothing was bought.
        assertEquals(left, cart("3").getJSONObject(0).getString("shenyurenshu"));

        back();
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_gou_wu)).getChildCount());
    }

    @Test
    public void payThroughIAppPayFeitian() throws Exception {
        payThroughIAppPay(F);
    }

    @Test
    public void payThroughIAppPayDuotian() throws Exception {
        payThroughIAppPay(D);
    }
}
