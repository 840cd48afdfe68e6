/*
 * Tests a 100-yuan balance recharge for uid 4 through each launcher's profile tab. recharge100
 * clicks the pay button, builds the screen that click started, picks the 100 option and presses
 * the charge button. Without the nested shadows the test expects the order to be cancelled and
 * both balances to stay unchanged. With them, startPay reports back at once and the app's credit
 * path runs. Balances are checked on the server and in the locally stored user.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import veltaren.feitian.com.utils.UserHelper;

/** Issue 6, job 16: recharging the balance from the profile tab, in both brands. 阿杰 (uid 4). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ServerTestBase {

    private static final Class<? extends Activity> F = veltaren.feitian.com.activity.MainActivity.class;
    private static final Class<? extends Activity> D = veltaren.com.duotian.activity.MainActivity.class;

    private static double balance() throws Exception {
        // The balance is parsed as a double, which is why every comparison passes a tolerance of
        // 0.001.
        return Double.parseDouble(post("userxinxi", "uid", "4").getString("money"));
    }

    /** Profile tab → 充值 → 100 → 立即充值. */
    private static Activity recharge100(Class<? extends Activity> brand) throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), "13800000004");
        final Activity a = Robolectric.buildActivity(brand).setup().get();
        a.findViewById(R.id.rdbtn5).performClick();
        final View btn = a.findViewById(R.id.btn_pay);
        // The pay button is clicked only once it is displayed on the profile tab.
        waitUntil(btn::isShown);
        btn.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity charge = Robolectric.buildActivity(cls, intent).setup().get();
        charge.findViewById(R.id.z100).performClick();
        // Selecting the 100 option must come before the charge button, which sends the order for
        // the selected amount.
        charge.findViewById(R.id.toCharge).performClick();
        return charge;
    }

    private void unpaidRecharge(Class<? extends Activity> brand) throws Exception {
        // Read before recharge100 runs, so it holds the balance without this recharge.
        double before = balance();
        Activity charge = recharge100(brand);
        waitUntil(() -> "取消下单".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled order leaves the recharge screen open.
        assertFalse(charge.isFinishing());
        assertEquals(before, balance(), 0.001);
        assertEquals(before, UserHelper.read(charge).getMoney(), 0.001);
    }

    @Test
    public void unpaidRechargeFeitian() throws Exception {
        unpaidRecharge(F);
    }

    @Test
    public void unpaidRechargeDuotian() throws Exception {
        unpaidRecharge(D);
    }

    /** Only here, for the paid tests, IAppPay answers paid with a sign that checkPayResult accepts. */
    @Implements(IAppPay.class)
    public static class PaidIAppPay {
        @Implementation
        protected static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
            // Answers synchronously from inside startPay, passing code 0 and "paid" as both of the
            // other arguments.
            callback.onPayResult(0, "paid", "paid");
        }
    }

    @Implements(IAppPayOrderUtils.class)
    public static class PaidOrderUtils {
        @Implementation
        protected static boolean checkPayResult(String signvalue, String publicKey) {
            // publicKey is ignored; the result is true only for the exact string "paid".
            return "paid".equals(signvalue);
        }
    }

    /** chongzhifanhui credits the amount after a paid result. */
    private void paidRecharge(Class<? extends Activity> brand) throws Exception {
        double before = balance();
        Activity charge = recharge100(brand);
        waitUntil(() -> "充值金额已到账".equals(ShadowToast.getTextOfLatestToast()));
        // A credited recharge closes the recharge screen, unlike the cancelled case.
        assertTrue(charge.isFinishing());
        // The server balance must rise by exactly the 100 that was chosen.
        assertEquals(before + 100, balance(), 0.001);
        assertEquals(before + 100, UserHelper.read(charge).getMoney(), 0.001);
    }

    @Test
    @Config(shadows = {PaidIAppPay.class, PaidOrderUtils.class})
    public void paidRechargeFeitian() throws Exception {
        paidRecharge(F);
    }

    @Test
    @Config(shadows = {PaidIAppPay.class, PaidOrderUtils.class})
    public void paidRechargeDuotian() throws Exception {
        paidRecharge(D);
    }
}
