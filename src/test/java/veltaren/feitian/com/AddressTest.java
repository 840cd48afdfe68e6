/*
 * Robolectric tests of the shipping-address screens for both brands, talking to a live server
 * through ServerTestBase. Before each test, the seed user logs in and every address it owns is
 * deleted through the server. Each scenario is written once as a helper taking the brand's
 * launcher class and run by one test per brand. The helpers drive the UI: they open the list from
 * the launcher, follow each started intent into a new activity and click through the form and
 * region picker. They then check the result both on screen and in the server's own address list,
 * using unique street texts to find rows.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import veltaren.feitian.com.bean.LoginBean;

/**
 * Jobs 27 to 29 (shipping addresses), in both brands, as seed user uid 4 (13800000004), whose
 * addresses no other test relies on: each test starts from none and makes its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ServerTestBase {

    private LoginBean user;

    @Before
    public void login() throws Exception {
        user = loginAs(RuntimeEnvironment.getApplication(), "13800000004");
        // A short list: the adapter acts on a radio only once every row has been bound on screen.
        JSONArray old = addresses();
        // One deladdr is sent per stored id, so every test begins with no addresses.
        for (int i = 0; i < old.length(); i++) {
            post("deladdr", "key", user.getKey(), "id", old.getJSONObject(i).getString("id"));
        }
        // These counts are static, so they outlive each activity; both brands' counts are zeroed
        // so a value left by an earlier test does not carry into this one.
        veltaren.feitian.com.adapter.AdpCommonlyUsedAddress.count = 0;
        veltaren.com.duotian.adapter.AdpCommonlyUsedAddress.count = 0;
    }

    @Test
    public void listSetDefaultDelete_feitian() throws Exception {
        // Every scenario runs once per brand. The helper gets only the launcher class and takes
        // every later screen from the intents the app starts.
        listSetDefaultDelete(veltaren.feitian.com.activity.MainActivity.class);
    }

    @Test
    public void listSetDefaultDelete_duotian() throws Exception {
        listSetDefaultDelete(veltaren.com.duotian.activity.MainActivity.class);
    }

    @Test
    public void addFromToolbar_feitian() throws Exception {
        add(veltaren.feitian.com.activity.MainActivity.class);
    }

    @Test
    public void addFromToolbar_duotian() throws Exception {
        add(veltaren.com.duotian.activity.MainActivity.class);
    }

    @Test
    public void editFromRow_feitian() throws Exception {
        edit(veltaren.feitian.com.activity.MainActivity.class);
    }

    @Test
    public void editFromRow_duotian() throws Exception {
        edit(veltaren.com.duotian.activity.MainActivity.class);
    }

    /** Job 27: the list shows the user's addresses; a radio makes one the default; 删除 removes one. */
    private void listSetDefaultDelete(Class<? extends Activity> main) throws Exception {
        // The streets are unique, so a row can be found by its text alone.
        String a = street("L"), b = street("L");
        insert("广东省", "广州市", "天河区", a);
        insert("广东省", "珠海市", "香洲区", b); // b is now the default
        ActivityController<? extends Activity> listController = openList(main);
        final Activity list = listController.get();
        final View rowA = waitForRow(list, a);
        // A row shows province, city, district and street joined by hyphens.
        assertTrue(texts(list.getWindow().getDecorView()).contains("广东省-广州市-天河区-" + a));

        rowA.findViewById(R.id.checkbox_item_lv_commonlyUsedAddress_defaultAddress).performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server now marks a as the default and b as not, so choosing one default clears the
        // other.
        assertEquals("Y", stored(a).getString("default"));
        assertEquals("N", stored(b).getString("default"));

        waitForRow(list, b).findViewById(R.id.btn_item_lv_commonlyUsedAddress_delete).performClick();
        waitUntil(() -> !texts(list.getWindow().getDecorView()).contains(b));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, stored returns null because the street is no longer in the server's
        // list.
        assertNull(stored(b));
        assertTrue(texts(list.getWindow().getDecorView()).contains(a));

        // back on the screen, the default row drawn checked again sends no request
        int toasts = ShadowToast.shownToastCount();
        // The full lifecycle redraws the list with a's radio checked. An unchanged toast count
        // shows that rebinding the row posted no set-default request.
        listController.pause().stop().restart().start().resume();
        drainPendingReplies();
        waitForRow(list, a);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Job 28: the toolbar's 添加 opens the form; empty fields are refused; the new address shows on return. */
    private void add(Class<? extends Activity> main) throws Exception {
        ActivityController<? extends Activity> listController = openList(main);
        Activity list = listController.get();
        View add = list.findViewById(R.id.btn_toolbar_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        final Activity form = start(list.getClass(), shadowOf(list).getNextStartedActivity()).get();
        // The list is paused and stopped as real navigation would leave it. Restarting it later is
        // what makes it show the new row.
        listController.pause().stop();
        // The count taken before the refused saves lets the test prove that they posted nothing.
        int before = addresses().length();

        form.findViewById(R.id.btn_addAddress_save).performClick();
        // An empty street is refused with an error on the field itself, not a toast.
        assertEquals("街道信息不能为空！", ((EditText) form.findViewById(R.id.edit_addAddress_street)).getError());
        String s = street("A");
        type(form, R.id.edit_addAddress_street, s);
        type(form, R.id.edit_addAddress_postcode, "215000");
        type(form, R.id.edit_addAddress_name, "阿杰");
        type(form, R.id.edit_addAddress_phone, "13800000004");
        form.findViewById(R.id.btn_addAddress_save).performClick();
        assertEquals("没有选择城市，请选择", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs any posted work, so the next check would notice a form that
        // finished after the refusal.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals(before, addresses().length());

        // This opens the region picker; pick then chooses the entries and presses 确定.
        form.findViewById(R.id.rl_addAddress_next).performClick();
        pick("江苏省", "苏州市", "吴中区");
        // The label puts each region after its level marker: (省), (市), (县/区).
        assertEquals("江苏省(省)苏州市(市)吴中区(县/区)",
                ((TextView) form.findViewById(R.id.text_addAddress_provice_city)).getText().toString());
        form.findViewById(R.id.btn_addAddress_save).performClick();
        waitUntil(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        listController.restart().start().resume();
        waitForRow(list, "江苏省-苏州市-吴中区-" + s);
    }

    /** Job 29: a row's 编辑 opens the form at the stored region; the saved change shows in the list. */
    private void edit(Class<? extends Activity> main) throws Exception {
        String s = street("E");
        insert("浙江省", "宁波市", "江北区", s);
        ActivityController<? extends Activity> listController = openList(main);
        Activity list = listController.get();
        waitForRow(list, s).findViewById(R.id.btn_item_lv_commonlyUsedAddress_edit).performClick();
        final Activity form = start(list.getClass(), shadowOf(list).getNextStartedActivity()).get();
        listController.pause().stop();
        assertEquals("浙江省(省)宁波市(市)江北区(县/区)",
                ((TextView) form.findViewById(R.id.text_addAddress_provice_city)).getText().toString());

        form.findViewById(R.id.rl_addAddress_next).performClick();
        List<ListView> columns = columns();
        // The picker opens with each column already checked at the stored region.
        assertEquals("浙江省", checked(columns.get(0)));
        assertEquals("宁波市", checked(columns.get(1)));
        assertEquals("江北区", checked(columns.get(2)));
        // Only the district changes; the province and city columns keep their checked entries.
        pick(null, null, "鄞州区");
        String s2 = s + "号";
        type(form, R.id.edit_addAddress_street, s2);
        form.findViewById(R.id.btn_addAddress_save).performClick();
        waitUntil(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        listController.restart().start().resume();
        waitForRow(list, "浙江省-宁波市-鄞州区-" + s2);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static int serial;

    /**
     * The street combines the tag, the last five digits of nanoTime and a serial. For example, tag
     * L, nanoTime ending 12345 and serial 3 give 测试路L12345-3. The serial keeps two calls distinct
     * even when their nanoTime remainders match.
     */
    private static String street(String tag) {
        return "测试路" + tag + System.nanoTime() % 100000 + "-" + (++serial);
    }

    /** From the launcher: the 我的 tab, then its address cell. */
    private ActivityController<? extends Activity> openList(Class<? extends Activity> main) throws Exception {
        final Activity home = Robolectric.buildActivity(main).setup().get();
        home.findViewById(R.id.rdbtn5).performClick();
        // The cell is waited for rather than clicked at once, since it may appear only after the
        // tab's content loads.
        waitUntil(() -> clickableWithText(home.getWindow().getDecorView(), "收货地址") != null);
        clickableWithText(home.getWindow().getDecorView(), "收货地址").performClick();
        return start(main, shadowOf(home).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Class<?> from, Intent intent) throws Exception {
        assertTrue(intent != null);
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The started class must sit in the same package as the screen that started it, so a brand
        // never jumps into the other brand's screens.
        assertEquals(from.getPackage(), c.getPackage());
        return Robolectric.buildActivity(c, intent).setup();
    }

    /** Waits for the list row whose address text contains the text, and returns it. */
    private static View waitForRow(final Activity list, final String text) throws Exception {
        final ListView lv = (ListView) list.findViewById(R.id.lv_commonlyUsedAddress);
        // A one-element array lets the lambda hand the found row back.
        final View[] row = new View[1];
        waitUntil(() -> {
            // Only rows currently laid out as ListView children are searched, so the wanted row
            // must be on screen.
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.text_item_lv_commonlyUsedAddress_userAddress);
                if (t.getText().toString().contains(text)) {
                    row[0] = lv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /**
     * This is a depth-first search that skips invisible subtrees. For the first TextView whose
     * text matches exactly, it returns the nearest self-or-ancestor with a click listener. When no
     * such ancestor exists, it yields null and the search goes on to the following children.
     */
    private static View clickableWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View p = v;
            while (p != null && !p.hasOnClickListeners()) {
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            }
            return p;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The picker dialog's three lists. */
    private static List<ListView> columns() {
        List<ListView> out = new ArrayList<>();
        collectLists(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        // Exactly three columns are asserted: province, city and district.
        assertEquals(3, out.size());
        return out;
    }

    private static void collectLists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String checked(ListView lv) {
        // The checked entry is read by its position and turned into text with String.valueOf.
        return String.valueOf(lv.getItemAtPosition(lv.getCheckedItemPosition()));
    }

    /** Picks the named entries (null keeps a column) in the open picker and presses 确定. */
    private static void pick(String... names) {
        List<ListView> columns = columns();
        for (int c = 0; c < 3; c++) {
            if (names[c] == null) {
                continue;
            }
            ListView lv = columns.get(c);
            int pos = -1;
            // The scan has no break, so it keeps the last matching entry.
            for (int i = 0; i < lv.getCount(); i++) {
                if (names[c].equals(lv.getItemAtPosition(i))) {
                    pos = i;
                }
            }
            assertTrue(names[c] + " not offered", pos >= 0);
            // Columns are clicked in order, province first, so each later column is searched after
            // the earlier click has run.
            lv.performItemClick(null, pos, pos);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that 确定 posts before the caller checks the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void insert(String sheng, String shi, String xian, String street) throws Exception {
        // A status of 1 marks a successful insert. Each insert sends default Y, so the newest
        // address becomes the default.
        assertEquals(1, post("addrinsert", "uid", user.getUid(), "key", user.getKey(), "sheng", sheng, "shi", shi,
                "xian", xian, "jiedao", street, "youbian", "100000", "shouhuoren", "阿杰", "mobile", "13800000004",
                "default", "Y").getInt("status"));
    }

    private JSONArray addresses() throws Exception {
        return post("useraddr", "uid", user.getUid(), "key", user.getKey()).getJSONArray("useraddrs");
    }

    /**
     * The entry is matched on its street field, and null means no stored address has that street.
     */
    private JSONObject stored(String street) throws Exception {
        JSONArray all = addresses();
        for (int i = 0; i < all.length(); i++) {
            if (street.equals(all.getJSONObject(i).getString("street"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }
}
