/*
 * Runs the login flow under Robolectric for both launchers and checks what the profile tab shows
 * afterwards. loginShowsUserOnProfileTab opens the profile tab and clicks its login button, builds
 * LoginActivity from the captured intent and submits the credentials. It then resumes the main
 * activity and compares the profile texts with the server's userxinxi record. The other two tests
 * check that a missing or wrong password stores no user, and that a logged-out grid click only
 * shows a toast.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import veltaren.feitian.com.activity.LoginActivity;
import veltaren.feitian.com.utils.UserHelper;

/**
 * Jobs 17 and 18: logging in from the profile tab's login button, and the profile summary that
 * follows, in both brands (their profile tabs differ). Seed users: 小刚 (uid 2) in feitian,
 * 阿杰 (uid 4) in duotian, with password 123456; the logins change no server state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

    @Test
    public void loginShowsUserOnProfileTab_feitian() throws Exception {
        // false: this launcher is expected to show the balance string exactly as the server
        // returns it.
        loginShowsUserOnProfileTab(veltaren.feitian.com.activity.MainActivity.class, "13800000002", false);
    }

    @Test
    public void loginShowsUserOnProfileTab_duotian() throws Exception {
        // true: this launcher shows only the whole-yuan part of the balance, so the expected text
        // drops everything from the decimal point on.
        loginShowsUserOnProfileTab(veltaren.com.duotian.activity.MainActivity.class, "13800000004", true);
    }

    private void loginShowsUserOnProfileTab(Class<? extends Activity> main, String mobile, boolean wholeYuan)
            throws Exception {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before any click.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(main).setup();
        Activity a = c.get();
        a.findViewById(R.id.rdbtn5).performClick();
        // get(4) takes the fifth fragment in the manager's list as the profile page, so it depends
        // on the order the fragments were added.
        final View profile = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(4).getView();
        profile.findViewById(R.id.btn_wolayout_login).performClick();
        // The captured intent is reused to build LoginActivity, so any extras the button put on it
        // reach the login screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        c.pause().stop();

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself after a successful reply, so waiting on isFinishing
        // lets the asynchronous request complete before the stored user is read.
        waitUntil(login::isFinishing);
        String uid = UserHelper.read(a).getUid();
        // A non-empty key shows that a session key was saved along with the uid.
        assertTrue(UserHelper.read(a).getKey().length() > 0);

        c.restart().start().resume();
        // Expected values come from the server, not from constants, so balance changes made by
        // other tests do not break the comparison.
        JSONObject info = post("userxinxi", "uid", uid).getJSONObject("userxinxi");
        String money = info.getString("money");
        // For example, with money "12.50" the duotian case expects "12", and the feitian case
        // expects "12.50".
        final String shown = info.getString("username") + " | 积分： | " + info.getString("score") + " | 余额： | "
                + (wholeYuan ? money.split("\\.")[0] : money) + " | 充值 | ";
        // contains() is used because the profile page holds more texts than this run of labels and
        // values.
        waitUntil(() -> texts(profile).contains(shown));
        assertEquals(View.GONE, profile.findViewById(R.id.btn_wolayout_login).getVisibility());

        // Logged in, the grid's first cell (我的订单 in both brands) opens its screen.
        GridView grid = (GridView) profile.findViewById(R.id.img_grid);
        // getView builds a fresh cell whose click listener comes from the adapter, so clicking it
        // runs the same handler as tapping the grid.
        grid.getAdapter().getView(0, null, grid).performClick();
        // Only the class name's suffix is checked because each brand has its own ActMyOrder.
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith(".ActMyOrder"));
    }

    @Test
    public void emptyFieldOrWrongPasswordStoresNothing() throws Exception {
        // Built without an intent and with no prior login, so the stored user starts empty.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_mobile)).setText("13800000002");
        login.findViewById(R.id.btn_login).performClick();
        // With no password the screen rejects the input locally and shows this toast at once, with
        // no wait.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_login_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password toast comes from the asynchronous server reply, so the test waits for
        // it.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
        // Checks that the preferences file named here has no entries at all, not just that the uid
        // is missing.
        assertTrue(login.getSharedPreferences("user_duobao", 0).getAll().isEmpty());
        assertNull(UserHelper.read(login).getUid());
    }

    @Test
    public void profileGridAsksToLogInWhenLoggedOut() throws Exception {
        Activity a = Robolectric.buildActivity(veltaren.com.duotian.activity.MainActivity.class).setup().get();
        a.findViewById(R.id.rdbtn5).performClick();
        View profile = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(4).getView();
        GridView grid = (GridView) profile.findViewById(R.id.img_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("亲，还没登录了，我不能没有你~~~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
