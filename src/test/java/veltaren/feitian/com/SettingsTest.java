/*
 * Drives the settings screen of both app brands through Robolectric against the stub server,
 * logged in as seed user uid 4. Most jobs loop over the launchers F and D. For each, profile logs
 * in and opens the profile tab, settings reaches the settings activity from there, and follow or
 * build turn each started intent into a live activity. Server state outlives a test, so checks
 * compare with values read from the server beforehand, and the changed nickname is restored
 * afterwards. Avatar jobs feed pictures through the shared gallery provider and can route uploads
 * to a closed port to make them fail.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SettingsShareRecorder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

/**
 * Issue 11, jobs 34 to 42: settings and what it opens, in both brands, as seed user uid 4
 * (13800000004, 阿杰), whose nickname and avatar these tests change.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTestBase {

    /**
     * The two brand launchers; the looping jobs run both in this order, each pass building a fresh
     * launcher.
     */
    private static final Class<? extends Activity> F = veltaren.feitian.com.activity.MainActivity.class;
    private static final Class<? extends Activity> D = veltaren.com.duotian.activity.MainActivity.class;

    /**
     * Set by profile, or directly in unreachedForms; user() and the nickname restore read its uid
     * and key.
     */
    private LoginBean aj;
    /**
     * Controller of the launcher last built by profile; the avatar job stops it while settings is
     * in front, then restarts it to see the profile tab reload the avatar.
     */
    private ActivityController<? extends Activity> main;

    /**
     * The four flags are static fields, so a value left by a settings screen in one test would
     * otherwise carry into the next; clearing them here starts each test with them false.
     */
    @After
    public void resetFlags() {
        veltaren.feitian.com.fragment.FiveFragment.flag_touxiang = false;
        veltaren.feitian.com.fragment.FiveFragment.flag_nickname = false;
        veltaren.com.duotian.fragment.FiveFragment.flag_touxiang = false;
        veltaren.com.duotian.fragment.FiveFragment.flag_nickname = false;
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Logs uid 4 in, starts the brand's launcher and opens its 我的 tab. */
    private Activity profile(Class<? extends Activity> brand) throws Exception {
        // Stores the login before the launcher is built, so the launcher and its fragments see a
        // logged-in user from their first start.
        aj = loginAs(RuntimeEnvironment.getApplication(), "13800000004");
        main = Robolectric.buildActivity(brand).setup();
        // Selecting the fifth tab posts fragment work to the main looper; idling once lets the
        // profile fragment attach before callers look for its views.
        main.get().findViewById(R.id.rdbtn5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Clicks the profile grid's cell at position and opens what it starts. */
    private Activity cell(Activity main, int position) throws Exception {
        // Both brands name their profile fragment FiveFragment in different packages, so the match
        // is by simple name; if none matches, grid stays null and the click below throws.
        GridView grid = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("FiveFragment")) {
                grid = (GridView) f.getView().findViewById(R.id.img_grid);
            }
        }
        // getView with no convert view builds a fresh cell from the adapter, and clicking it
        // starts whatever that cell's listener starts; follow then picks up the intent.
        grid.getAdapter().getView(position, null, grid).performClick();
        return follow(main);
    }

    /** 设置 as a user opens it: F from the profile grid's 设置 cell, D from the top bar's icon. */
    private Activity settings(Class<? extends Activity> brand) throws Exception {
        Activity home = profile(brand);
        // Only F reaches settings through grid cell 8; D goes through the img_set icon on the
        // launcher itself.
        if (brand == F) {
            return cell(home, 8);
        }
        home.findViewById(R.id.img_set).performClick();
        return follow(home);
    }

    private Activity follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so each start can be followed once;
        // null means the click started nothing.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return build(i);
    }

    /** Builds the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity build(Intent i) throws Exception {
        // The class comes from the intent's component name, and the intent is passed on so the new
        // activity sees its extras; setup takes it through create, start and resume.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String screen(Activity a) {
        // Reads the whole window from the decor view, so the title bar and every visible TextView
        // count, in view-tree order.
        return texts(a.getWindow().getDecorView());
    }

    private JSONObject user() throws Exception {
        // The server's current record for uid 4, read fresh each time so checks compare with live
        // state rather than seed values.
        return post("userxinxi", "uid", aj.getUid()).getJSONObject("userxinxi");
    }

    /** The url xUtils loaded into the view, or null when the drawable is not one of its loads. */
    private static String imageUrl(ImageView v) throws Exception {
        // A null drawable means nothing is shown yet; callers poll this until it returns the
        // expected url.
        Object d = v.getDrawable();
        if (d == null) {
            return null;
        }
        Method key;
        try {
            // Only drawables that have getMemCacheKey come from a url load; a bitmap set directly,
            // such as a just-picked photo, lacks it and yields null, which the avatar job relies
            // on.
            key = d.getClass().getMethod("getMemCacheKey");
        } catch (NoSuchMethodException e) {
            return null;
        }
        key.setAccessible(true);
        Object k = key.invoke(d);
        // The cache key holds the loaded address in its url field; callers compare it with
        // Path.picture plus the server's image name.
        Field url = k.getClass().getField("url");
        url.setAccessible(true);
        return (String) url.get(k);
    }

    /** A 1200x900 photo in the gallery, in a folder with a dot in its name as app folders have. */
    private static File photo() throws Exception {
        // The folder name has a dot after "settings", and nanoTime keeps the folders and files of
        // repeated calls apart.
        File dir = new File(System.getProperty("java.io.tmpdir"), "settings." + System.nanoTime());
        dir.mkdirs();
        File f = new File(dir, "IMG" + System.nanoTime() + ".jpg");
        // Each pixel gets a colour that varies with its coordinates, so the JPEG carries detail
        // and is large enough that a smaller uploaded copy shows the app compressed it.
        BufferedImage img = new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 900; y++) {
            for (int x = 0; x < 1200; x++) {
                img.setRGB(x, y, (x * 7) ^ (y * 13));
            }
        }
        ImageIO.write(img, "jpg", f);
        // The gallery provider is shared with ShowOffTest; its static path decides which file
        // every query reports, so the latest call to photo wins.
        ShowOffTest.Gallery.path = f.getAbsolutePath();
        // Registers the provider under the authority that GALLERY names, so a pick result carrying
        // GALLERY resolves to this file.
        Robolectric.buildContentProvider(ShowOffTest.Gallery.class).create("settings.gallery");
        return f;
    }

    /**
     * Any path under this authority reaches the same single-row cursor; the id is not looked up.
     */
    private static final Uri GALLERY = Uri.parse("content://settings.gallery/images/1");

    /** Sends the avatar uploads to a closed port, as when the network fails. */
    private static final ProxySelector UPLOADS_FAIL = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            // Only requests whose path ends in /imgmove go through a proxy at port 1 of the
            // loopback address, where the connection fails; all other requests, user() and post()
            // included, stay direct.
            return Collections.singletonList(uri.getPath().endsWith("/imgmove")
                    ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
        }

        // Nothing to record; the app meets the failure on its own request.
        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    /** Taps the avatar row, then the menu's row (0 camera, 1 gallery); returns what it asked for. */
    private static ShadowActivity.IntentForResult choose(Activity s, int row) {
        // The avatar row opens an in-screen list; row is both the adapter position and the id
        // passed to the item click, so 0 asks for the camera and 1 for the gallery.
        s.findViewById(R.id.rl_setting_avatar).performClick();
        ListView list = (ListView) s.findViewById(R.id.Setting_rel_paizhao_lv);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The request is consumed here, so choose must be called again for each new pick the
        // caller wants to answer.
        return shadowOf(s).getNextStartedActivityForResult();
    }

    /** Answers the request with the result while uploads fail, and waits for the upload dialog to close. */
    private static void failingUpload(Activity s, ShadowActivity.IntentForResult asked, Intent result) throws Exception {
        // The default selector is swapped only around the result and the wait, and is restored in
        // finally even when an assertion fails, so later requests reach the server directly.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(UPLOADS_FAIL);
        try {
            shadowOf(s).receiveResult(asked.intent, Activity.RESULT_OK, result);
            // The upload dialog must be showing right after the result arrives; waiting for it to
            // close covers the failure path, within the 30 second limit of waitUntil.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    private static int size(String url) throws Exception {
        // Downloads the whole body and counts its bytes; the avatar job compares this with the
        // picked file's length.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.size();
    }

    // ---- jobs --------------------------------------------------------------------------------

    @Test
    public void settingsOpenFromTheProfile() throws Exception {
        // Each pass logs in again and builds a fresh launcher and settings screen for that brand.
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            // The nickname comes from the server because other jobs change it; the screen is
            // polled until the asynchronous profile load shows it.
            String name = user().getString("username");
            waitUntil(() -> screen(s).contains(name));
            // The prefix pins the order of the first rows: title, avatar label, nickname label,
            // the nickname, then the share row; the screen text is the failure message.
            assertTrue(screen(s), screen(s).startsWith("设置 | 头像 | 昵称 | " + name + " | 分享给好友"));
            assertTrue(screen(s), screen(s).contains("退出登录"));
        }
    }

    @Test
    public void avatarFromTheGalleryIsCompressedUploadedAndShown() throws Exception {
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            // Backgrounds the launcher while settings is in front, so restarting it later makes
            // the profile tab load the avatar anew.
            main.pause().stop();
            String before = user().getString("img");
            ImageView icon = (ImageView) s.findViewById(R.id.img_icon);
            // Waits for the server's current avatar first, so the null from imageUrl after the
            // pick comes from the pick and not from a load still pending.
            waitUntil(() -> (Path.picture + before).equals(imageUrl(icon)));

            s.findViewById(R.id.rl_setting_avatar).performClick();
            ListView list = (ListView) s.findViewById(R.id.Setting_rel_paizhao_lv);
            // Row 1 of the chooser is the gallery entry; its label is checked before it is
            // clicked.
            assertEquals("从相册中获取 | ", texts(list.getAdapter().getView(1, null, list)));
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File photo = photo();
            // Toasts accumulate across the run, so the count before the result is the baseline,
            // and the wait below ends on the first new toast.
            int toasts = ShadowToast.shownToastCount();
            shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(GALLERY));

            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            String img = user().getString("img");
            assertFalse(img.equals(before));
            // The stored image is smaller than the picked file, so the app recompressed the 1200
            // by 900 photo before sending it.
            assertTrue(size(Path.picture + img) < photo.length());
            // Deletes the photo, then its folder, which only goes once empty.
            photo.delete();
            photo.getParentFile().delete();
            // settings shows the picked photo at once; the profile tab loads the uploaded one
            assertNotNull(icon.getDrawable());
            // A drawable without a cache key is the picked bitmap set directly, not a load of the
            // uploaded url.
            assertNull(imageUrl(icon));
            s.finish();
            // Restarting and resuming the launcher brings the profile tab back, which must load
            // the new image name from the server.
            main.restart().resume();
            ImageView avatar = (ImageView) main.get().findViewById(R.id.touxiang);
            waitUntil(() -> (Path.picture + img).equals(imageUrl(avatar)));
        }
    }

    /** A pick with no cursor, one saveImage cannot copy (no dot in its name), a failed upload: each closes the dialog. */
    @Test
    public void failedGalleryUploadsCloseTheirDialog() throws Exception {
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            String before = user().getString("img");
            ImageView icon = (ImageView) s.findViewById(R.id.img_icon);
            // The same baseline wait as in the upload job, so the icon check after the second case
            // compares with a finished load.
            waitUntil(() -> (Path.picture + before).equals(imageUrl(icon)));
            // First case: an authority no provider answers, so the pick yields no cursor and no
            // upload dialog may stay open.
            shadowOf(s).receiveResult(choose(s, 1).intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://nowhere/images/1")));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Second case: the photo is renamed without its .jpg, so its name has no dot; path is
            // updated first so the provider reports the renamed file.
            File shot = photo();
            ShowOffTest.Gallery.path = shot.getPath().replace(".jpg", "");
            assertTrue(shot.renameTo(new File(ShowOffTest.Gallery.path)));
            shadowOf(s).receiveResult(choose(s, 1).intent, Activity.RESULT_OK, new Intent().setData(GALLERY));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The refused pick leaves the server's avatar on screen.
            assertEquals(Path.picture + before, imageUrl(icon));
            // Third case: a fresh, normally named photo whose upload goes to the closed port; the
            // server keeps the old image.
            photo();
            failingUpload(s, choose(s, 1), new Intent().setData(GALLERY));
            assertEquals(before, user().getString("img"));
        }
    }

    /**
     * The camera writes to the screen's one temp file (here a photo left by an earlier capture): a
     * cancel must not send it again. Native graphics, for insertImage to decode the photo.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelledCameraSendsNothingAndAFailedUploadClosesTheDialog() throws Exception {
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            String before = user().getString("img");
            // sdcardTempFile is the screen's single capture target; pointing it at an existing
            // photo reproduces a file left by an earlier capture.
            Field shot = s.getClass().getDeclaredField("sdcardTempFile");
            shot.setAccessible(true);
            shot.set(s, photo());
            ShadowActivity.IntentForResult camera = choose(s, 0);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // Keeping the latest dialog lets assertSame prove the cancelled result opened no
            // dialog, so no upload of the old file began.
            Dialog last = ShadowDialog.getLatestDialog();
            shadowOf(s).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
            assertSame(last, ShadowDialog.getLatestDialog());
            // Second case: an accepted capture with no data intent, so the temp file is uploaded
            // and fails; the server's image must not change.
            failingUpload(s, choose(s, 0), null);
            assertEquals(before, user().getString("img"));
        }
    }

    @Test
    public void nicknameChangeShowsOnReturn() throws Exception {
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            // The numeric suffix makes the new name differ from the name restored in finally, so
            // the server and screen checks see a change.
            String name = "阿杰" + (System.nanoTime() % 1000);
            try {
                s.findViewById(R.id.rl_setting_nickName).performClick();
                ShadowActivity.IntentForResult asked = shadowOf(s).getNextStartedActivityForResult();
                // Request code 10 opens the nickname editor, whose result code is also 10; both go
                // back to settings below.
                assertEquals(10, asked.requestCode);
                Activity edit = build(asked.intent);
                assertEquals("ActModifyNicky", edit.getClass().getSimpleName());
                ((EditText) edit.findViewById(R.id.act_modifynicky_et)).setText(name);
                edit.findViewById(R.id.btn_toolbar_add).performClick();
                // Saving is asynchronous and the editor finishes only after the server reply, so
                // the toast and server checks follow this wait.
                waitUntil(edit::isFinishing);
                assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
                assertEquals(name, user().getString("username"));
                assertEquals(10, shadowOf(edit).getResultCode());
                // Handing the editor's code and intent to settings runs the same result handling
                // the system would trigger on return.
                shadowOf(s).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
                assertEquals(name, ((TextView) s.findViewById(R.id.nicky_tv)).getText().toString());
            } finally {
                // Restores the seeded nickname with the stored key even when an assertion fails,
                // because the server's state outlives this job.
                post("gerenshezhi", "uid", aj.getUid(), "key", aj.getKey(), "username", "阿杰");
            }
        }
    }

    @Test
    public void logOutClearsTheLoginAndReturnsHome() throws Exception {
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            // The exit button must clear the stored login at once, finish settings and start the
            // brand's launcher.
            s.findViewById(R.id.btn_setting_exit).performClick();
            assertNull(UserHelper.read(s).getUid());
            assertTrue(s.isFinishing());
            Activity home = follow(s);
            assertEquals(brand, home.getClass());
            // On the fresh launcher the profile tab must show the login button and hide the user
            // info block.
            home.findViewById(R.id.rdbtn5).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, home.findViewById(R.id.btn_wolayout_login).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.ll_wolayout_info).getVisibility());
        }
    }

    /** Entering from the profile asks for no sharing (feitian's item details do: ItemDetailsTest). */
    @Test
    public void shareOpensOnlyWhenAskedAndReachesTheShareService() throws Exception {
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            // The panel is hidden when settings is entered from the profile.
            assertEquals(View.GONE, s.findViewById(R.id.Setting_rel_paizhao).getVisibility());
            SettingsShareRecorder service = new SettingsShareRecorder();
            // The activity's private share controller is replaced by a recorder, so a share lands
            // in its posted list.
            Field controller = s.getClass().getDeclaredField("mController");
            controller.setAccessible(true);
            controller.set(s, service);

            s.findViewById(R.id.lnly1).performClick();
            // The share row opens a popup window, which the application's shadow keeps as the
            // latest one.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            GridView choices = (GridView) pop.getContentView().findViewById(R.id.pop_fenxiang_grid);
            assertEquals("新浪微博 | ", texts(choices.getAdapter().getView(0, null, choices)));
            // Clicking the first choice must dismiss the popup and post exactly one share, to
            // SHARE_MEDIA.SINA.
            choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
            assertFalse(pop.isShowing());
            assertEquals(Arrays.asList(SHARE_MEDIA.SINA), service.posted);
        }
    }

    @Test
    public void aboutUsShowsTheServersArticle() throws Exception {
        // Both about screens are opened before the loop, so each profile call logs in again and
        // replaces main; feitian's about cell is position 6, duotian's 7.
        for (Activity about : Arrays.asList(cell(profile(F), 6), cell(profile(D), 7))) {
            // The article text comes from the server, so the check waits for it after the title.
            waitUntil(() -> screen(about).startsWith("关于我们 | 一元夺宝：每件商品按价值分成若干份"));
        }
    }

    @Test
    public void helpPagesLoadTheirAssetPages() throws Exception {
        // The four arrays run in parallel: entry i gives the row to click, the WebView to inspect,
        // the asset page name and the expected title.
        int[] rows = {R.id.lnly_help, R.id.lnly_question, R.id.lnly_xieyi, R.id.lnly_open};
        int[] webs = {R.id.webView_help, R.id.webView_question, R.id.webView_xieyi, R.id.webView_open};
        String[] pages = {"help", "question", "xieyi", "open"};
        String[] titles = {"新手帮助", "常见问题", "用户协议", "开奖规则"};
        for (Class<? extends Activity> brand : Arrays.asList(F, D)) {
            Activity s = settings(brand);
            for (int i = 0; i < rows.length; i++) {
                s.findViewById(rows[i]).performClick();
                Activity page = follow(s);
                assertTrue(screen(page), screen(page).startsWith(titles[i]));
                String url = shadowOf((WebView) page.findViewById(webs[i])).getLastLoadedUrl();
                assertEquals("file:///android_asset/images/" + pages[i] + ".html", url);
                try (Scanner html = new Scanner(page.getAssets().open("images/" + pages[i] + ".html"), "UTF-8")) {
                    // The \A delimiter makes next return the whole file, whose title tag must
                    // match the screen's title.
                    assertTrue(html.useDelimiter("\\A").next().contains("<title>" + titles[i] + "</title>"));
                }
            }
        }
    }

    @Test
    public void unreachedFormsOpen() throws Exception {
        // Logs in without a launcher, since these forms are built directly.
        aj = loginAs(RuntimeEnvironment.getApplication(), "13800000004");
        // One row per brand, each in the order: personal info, change password, points,
        // participation record, points fragment.
        Class<?>[][] forms = {
                {veltaren.feitian.com.activity.ActUserInfoGeren.class, veltaren.feitian.com.activity.ActExchangePassWord.class,
                        veltaren.feitian.com.activity.ActivityNowPoints.class, veltaren.feitian.com.activity.ActivityPartakeRecord.class,
                        veltaren.feitian.com.activity.ActMyIntegralFragment.class},
                {veltaren.com.duotian.activity.ActUserInfoGeren.class, veltaren.com.duotian.activity.ActExchangePassWord.class,
                        veltaren.com.duotian.activity.ActivityNowPoints.class, veltaren.com.duotian.activity.ActivityPartakeRecord.class,
                        veltaren.com.duotian.activity.ActMyIntegralFragment.class}};
        for (Class<?>[] brand : forms) {
            @SuppressWarnings("unchecked")
            Activity geren = Robolectric.buildActivity((Class<? extends Activity>) brand[0]).setup().get();
            GridView share = (GridView) geren.findViewById(R.id.gdv);
            // The personal info screen's share grid must offer four choices.
            assertEquals(4, share.getAdapter().getCount());
            assertEquals("新浪微博 | ", texts(share.getAdapter().getView(0, null, share)));
            // The share button shows the lnly panel, and the close icon hides it again.
            geren.findViewById(R.id.gern_share).performClick();
            assertEquals(View.VISIBLE, geren.findViewById(R.id.lnly).getVisibility());
            geren.findViewById(R.id.igclose).performClick();
            assertEquals(View.GONE, geren.findViewById(R.id.lnly).getVisibility());
            geren.findViewById(R.id.gern_nicky).performClick();
            assertTrue(follow(geren).getClass().getSimpleName().equals("ActUserInfoChangenicky"));

            @SuppressWarnings("unchecked")
            Activity password = Robolectric.buildActivity((Class<? extends Activity>) brand[1]).setup().get();
            assertTrue(screen(password), screen(password).startsWith("修改密码"));
            @SuppressWarnings("unchecked")
            Activity points = Robolectric.buildActivity((Class<? extends Activity>) brand[2]).setup().get();
            // The exchange button only has to run without throwing.
            points.findViewById(R.id.btn_now_point_change_point).performClick();
            @SuppressWarnings("unchecked")
            Activity record = Robolectric.buildActivity((Class<? extends Activity>) brand[3]).setup().get();
            assertNotNull(record.findViewById(R.id.activity_partake_record_listview));

            // The points entry is a Fragment, so a plain FragmentActivity hosts it; commitNow adds
            // it at once so its view exists for the check.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment integral = (Fragment) brand[4].newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, integral).commitNow();
            assertNotNull(integral.getView());
        }
    }
}
