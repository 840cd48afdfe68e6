/*
 * Drives the show-off flows of both brands through their screens against the stub server: listing
 * a user's won periods and posts, posting with gallery photos, the feed, likes, a post's details
 * and comments. Helpers chain screens as a user moves: launch opens a tab, following builds
 * whatever the previous screen started, and page and row wait for asynchronous lists. Server state
 * persists between tests, so counts are read from the server before each action and compared by
 * difference. winFor buys out a product period when uid 1 has no win waiting. The nested Gallery
 * provider answers photo picks here and in SettingsTest.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.fragment.FiveFragment;
import veltaren.feitian.com.fragment.FragShowIndent;
import veltaren.feitian.com.fragment.ThreeFragment;

/**
 * Show-offs (issue 9): my show-offs, posting one with gallery photos, the feed, likes, details and
 * comments, in both brands, through the screens. Uid 1 (小明) posts, on a win of its own that
 * {@link #winFor} makes when none is waiting; the feed and details use 小红's seeded post on
 * product 5.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowOffTest extends ServerTestBase {

    /**
     * Mobile of seed uid 1, which posts, likes and comments in these tests.
     */
    private static final String XM = "13800000001";

    /**
     * The gallery answering ACTION_PICK: a content Uri whose DATA column is a photo file, or null
     * under /cloud, as a cloud provider's picture has no file.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared by every caller; each photo call sets it, so the last photo created is
         * what every query reports.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query gets one row holding only
            // the DATA column.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Paths under /cloud report a null file, so the app meets a picture that has no local
            // file.
            c.addRow(new Object[] {uri.getPath().startsWith("/cloud") ? null : path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are accepted and ignored, since picks only query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static Activity launch(Class<? extends Activity> main, int tab) throws Exception {
        Activity a = Robolectric.buildActivity(main).setup().get();
        a.findViewById(tab).performClick();
        // An always-true condition makes waitUntil idle the main looper once and return, letting
        // the tab's fragment attach.
        waitUntil(() -> true);
        return a;
    }

    private static View fragmentView(Activity a, Class<?> type) {
        // The first fragment of the given type wins; callers pass the brand's own profile fragment
        // class, as both brands name theirs alike.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Builds the activity that from started last, from its intent, as the system would. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> following(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        // Returns the controller rather than the activity so callers can pause, stop and later
        // restart the screen.
        return (ActivityController<Activity>) Robolectric.buildActivity(c, i).setup();
    }

    private static Activity follow(Activity from) throws Exception {
        return following(from).get();
    }

    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The 我的晒单 page of the given tab ("已晒单" or "未晒单"). */
    private static View page(Activity show, String type) {
        for (Fragment f : ((FragmentActivity) show).getSupportFragmentManager().getFragments()) {
            // Both tab pages are FragShowIndent instances, told apart only by their type argument.
            if (f instanceof FragShowIndent && type.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Opens 我的晒单 from the profile tab's grid cell of the brand. */
    private static ActivityController<Activity> myShowOffs(Class<? extends Activity> main, Class<?> five, int cell)
            throws Exception {
        Activity a = launch(main, R.id.rdbtn5);
        ((ViewGroup) fragmentView(a, five).findViewById(R.id.img_grid)).getChildAt(cell).performClick();
        return following(a);
    }

    /** Makes sure uid 1 has a won period not yet shown off: buys whole periods of product 9. */
    private static void winFor(LoginBean xm) throws Exception {
        // The previous value is kept so finally can restore it, or clear it when it was unset.
        String reveal = System.getProperty("duobao.reveal");
        System.setProperty("duobao.reveal", "0"); // the server reveals the winner at once
        try {
            // At most three rounds, stopping as soon as a win is waiting. Each round reads the
            // period's remaining share count, tops uid 1 up by that amount and pays for all
            // remaining shares from the balance; with 7 left it charges 7 and buys 7.
            for (int round = 0; round < 3 && waiting(xm).length() == 0; round++) {
                JSONObject shop = post("shopdetail", "id", "9").getJSONObject("shop");
                String left = shop.getString("shenyurenshu");
                post("userchongzhi", "uid", xm.getUid(), "money", left);
                post("chongzhifanhui", "uid", xm.getUid());
                // Buys on the period read in this same round, so a period that moved on since an
                // earlier round is not targeted.
                post("jubaopay", "uid", xm.getUid(), "key", xm.getKey(), "type", "yue", "shop[0][id]", "9",
                        "shop[0][qishu]", shop.getString("qishu"), "shop[0][sum]", left);
            }
        } finally {
            if (reveal == null) {
                System.clearProperty("duobao.reveal");
            } else {
                System.setProperty("duobao.reveal", reveal);
            }
        }
        // Fails the calling test if the rounds still left no waiting win.
        assertTrue(waiting(xm).length() > 0);
    }

    private static JSONArray waiting(LoginBean u) throws Exception {
        // waiting and mine read two arrays of one reply: won periods not yet shown off, and the
        // user's own posts.
        return post("usershaidan", "uid", u.getUid(), "key", u.getKey()).getJSONArray("weishaidan");
    }

    private static JSONArray mine(LoginBean u) throws Exception {
        return post("usershaidan", "uid", u.getUid(), "key", u.getKey()).getJSONArray("myshaidan");
    }

    /** 小红's seeded post (sd_id 1, on product 5) as the server has it now. */
    private static JSONObject seeded() throws Exception {
        return post("shaidancontent", "sd_id", "1").getJSONObject("shaidandata");
    }

    /** A photo in the gallery, in a new folder whose name starts with folder. */
    private static Uri photo(String folder) throws Exception {
        // The folder gets random characters after the given prefix, so a prefix ending in a dot
        // yields a dotted folder name.
        File dir = Files.createTempDirectory(Paths.get("/tmp"), folder).toFile();
        File f = new File(dir, "IMG" + System.nanoTime() + ".jpg");
        // deleteOnExit runs in reverse order of registration, so the file goes first and its then
        // empty folder after it.
        dir.deleteOnExit();
        f.deleteOnExit();
        // 1600 by 1200 pixels with a varying pattern, so the JPEG is large and a compressed upload
        // comes out smaller than this file.
        BufferedImage img = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 1600; x++) {
                img.setRGB(x, y, (x * 7) ^ (y * 13));
            }
        }
        ImageIO.write(img, "jpg", f);
        Gallery.path = f.getAbsolutePath();
        // Registers the provider under showoff.gallery on each call; the returned Uri points at
        // it.
        Robolectric.buildContentProvider(Gallery.class).create("showoff.gallery");
        return Uri.parse("content://showoff.gallery/images/1");
    }

    private static byte[] picture(String rel) throws Exception {
        // Fetches an uploaded picture from the stub server's /pic/ path, by the name stored in the
        // post.
        try (InputStream in = new URL("http://127.0.0.1:" + SERVER.port() + "/pic/" + rel).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Posts a show-off of uid 1's first waiting win with two gallery photos, the second in a folder
     * with a dot in its name, from 我的晒单; a picture with no file in between gives its slot back.
     */
    private static void post(Class<? extends Activity> main, Class<?> five, int cell) throws Exception {
        LoginBean xm = loginAs(RuntimeEnvironment.getApplication(), XM);
        winFor(xm);
        // Counting after winFor lets the check after publishing expect exactly one fewer waiting
        // win.
        int before = waiting(xm).length();
        ActivityController<Activity> showCtl = myShowOffs(main, five, cell);
        Activity show = showCtl.get();
        // The 未晒单 page fills asynchronously, and its post button appears only once a waiting win
        // is listed.
        waitUntil(() -> texts(page(show, "未晒单")).contains("去晒单"));
        page(show, "未晒单").findViewById(R.id.btn_item_lv_show_indent_showIndent).performClick();
        Activity want = follow(show);
        // Backgrounds 我的晒单 while the post screen is in front, so restarting it at the end reloads
        // its pages.
        showCtl.pause().stop();

        for (int n = 0; n < 2; n++) {
            want.findViewById(R.id.imagebtn_wantToShowIndent_addPicture).performClick();
            Intent pick = shadowOf(want).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The first photo lies in a folder named DCIM plus random characters, the second in
            // one starting "DCIM.", a name with a dot.
            shadowOf(want).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(n == 0 ? "DCIM" : "DCIM.")));
            // Each pick shows a progress dialog while the photo is compressed and uploaded; the
            // loop waits for it to close before the next pick.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> !progress.isShowing());
        }
        want.findViewById(R.id.imagebtn_wantToShowIndent_addPicture).performClick();
        // A pick under /cloud, whose cursor has no file, must show no dialog and leave exactly the
        // two added pictures.
        shadowOf(want).receiveResult(shadowOf(want).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://showoff.gallery/cloud/1")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ((ViewGroup) want.findViewById(R.id.ll_wantToShowIndent_showPicture)).getChildCount());
        // nanoTime makes the title unique, so 已晒单 and the server's list can be searched for this
        // post.
        String title = "到手了" + System.nanoTime();
        ((EditText) want.findViewById(R.id.title_wantToShowIndent)).setText(title);
        ((EditText) want.findViewById(R.id.content_wantToShowIndent)).setText("一元中的，很满意。");
        want.findViewById(R.id.btn_wantToShowIndent_toShowIndent).performClick();
        waitUntil(want::isFinishing);
        assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());

        assertEquals(before - 1, waiting(xm).length());
        // The first of the user's posts must be the one just published, checked by its title.
        JSONObject posted = mine(xm).getJSONObject(0);
        assertEquals(title, posted.getString("sd_title"));
        String[] photos = posted.getString("sd_photolist").split(",");
        assertEquals(2, photos.length);
        // Downloads the second photo's upload; Gallery.path still names the second picked file, as
        // the cloud pick created none.
        byte[] jpeg = picture(photos[1]);
        assertTrue(jpeg.length > 0 && jpeg.length < new File(Gallery.path).length());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored file is a JPEG, and being
        // smaller than its source shows it was recompressed.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // Bringing 我的晒单 back must refresh 已晒单 with the new post.
        showCtl.restart().resume();
        waitUntil(() -> texts(page(show, "已晒单")).contains(title));
    }

    /** Opens an item's details and from there its show-off feed (flag "2"). */
    private static Activity feedOf(Class<? extends Activity> details, String sid) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), details);
        i.putExtra("sid", sid);
        // The details screen needs the product's current period, read from the server since
        // purchases move it forward.
        i.putExtra("qishu", post("shopdetail", "id", sid).getJSONObject("shop").getString("qishu"));
        Activity d = Robolectric.buildActivity(details, i).setup().get();
        // Waits until the details show the product's name, the one of product 5, which every
        // caller here uses.
        waitUntil(() -> screen(d).contains("无线鼠标"));
        d.findViewById(R.id.rl_shareshaidan).performClick();
        return follow(d);
    }

    /** The feed's row at position, once the list shows it. */
    private static View row(Activity feed, int position) throws Exception {
        ListView list = (ListView) feed.findViewById(R.id.lv_showIndentQueen);
        // getChildAt only sees rows laid out on screen, hence the wait for more children than
        // position.
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** From the product-5 feed, the seeded post's details page. */
    private static Activity details(Class<? extends Activity> detailsOfItem) throws Exception {
        Activity feed = feedOf(detailsOfItem, "5");
        // Row 0's comment button opens the post's details; the wait is for the post's title text.
        row(feed, 0).findViewById(R.id.pin).performClick();
        Activity post = follow(feed);
        waitUntil(() -> screen(post).contains("鼠标到手了"));
        return post;
    }

    /** Comments on the seeded post from its details page; the details reopen with the comment. */
    private static void comment(Class<? extends Activity> detailsOfItem) throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), XM);
        // The server's comment count before writing, so the checks afterwards go by difference.
        int before = Integer.parseInt(seeded().getString("sd_ping"));
        Activity post = details(detailsOfItem);
        post.findViewById(R.id.rb_pin).performClick();
        Activity write = follow(post);
        String text = "恭喜" + System.nanoTime();
        ((EditText) write.findViewById(R.id.et_content)).setText(text);
        ((ViewGroup) write.findViewById(R.id.et_content).getParent()).getChildAt(2).performClick();
        waitUntil(write::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Finishing the writer starts the details again, which must list the new comment.
        Activity again = follow(write);
        ListView comments = (ListView) again.findViewById(R.id.lv_pinlun);
        waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == before + 1);
        // The new comment sits at index before, the last row: with 3 earlier comments it is row 3;
        // selecting it scrolls it into view.
        comments.setSelection(before);
        waitUntil(() -> texts(comments).contains(text));
        assertEquals(before + 1, Integer.parseInt(seeded().getString("sd_ping")));
        // The comment button's label shows the new count.
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.rb_pin)).getText().toString());
    }

    // ---- jobs --------------------------------------------------------------------------------

    /** Job 21: 我的晒单 lists uid 1's waiting wins under 未晒单 and its posts under 已晒单. */
    @Test
    public void myShowOffsFeitian() throws Exception {
        LoginBean xm = loginAs(RuntimeEnvironment.getApplication(), XM);
        winFor(xm);
        // Cell 4 of feitian's profile grid opens 我的晒单; duotian uses cell 2.
        Activity show = myShowOffs(veltaren.feitian.com.activity.MainActivity.class, FiveFragment.class, 4).get();
        String waitingTitle = waiting(xm).getJSONObject(0).getString("title");
        // The trailing separator makes the title match the end of a TextView's text.
        waitUntil(() -> texts(page(show, "未晒单")).contains(waitingTitle + " | "));
        JSONArray mine = mine(xm);
        // With no posts yet, 已晒单 must show its empty placeholder.
        String shown = mine.length() > 0 ? mine.getJSONObject(0).getString("sd_title") : "还没有晒单";
        waitUntil(() -> texts(page(show, "已晒单")).contains(shown));
        assertTrue(screen(show).contains("我的晒单 | 已晒单 | 未晒单"));
    }

    @Test
    public void myShowOffsDuotian() throws Exception {
        LoginBean xm = loginAs(RuntimeEnvironment.getApplication(), XM);
        winFor(xm);
        Activity show = myShowOffs(veltaren.com.duotian.activity.MainActivity.class,
                veltaren.com.duotian.fragment.FiveFragment.class, 2).get();
        // Duotian's cell must open its own ActShowIndent.
        assertTrue(show instanceof veltaren.com.duotian.activity.ActShowIndent);
        String waitingTitle = waiting(xm).getJSONObject(0).getString("title");
        waitUntil(() -> texts(page(show, "未晒单")).contains(waitingTitle + " | "));
    }

    /** Job 22: pick two photos, each compressed and uploaded, then publish; it moves to 已晒单. */
    @Test
    public void postShowOffFeitian() throws Exception {
        post(veltaren.feitian.com.activity.MainActivity.class, FiveFragment.class, 4);
    }

    @Test
    public void postShowOffDuotian() throws Exception {
        post(veltaren.com.duotian.activity.MainActivity.class, veltaren.com.duotian.fragment.FiveFragment.class, 2);
    }

    /** The server refuses an empty title; the screen shows why and stays open. */
    @Test
    public void emptyTitleRefused() throws Exception {
        LoginBean xm = loginAs(RuntimeEnvironment.getApplication(), XM);
        winFor(xm);
        int before = waiting(xm).length();
        // The post screen is built directly with the waiting win's id, skipping 我的晒单.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), veltaren.feitian.com.activity.ActWantToShowIndent.class);
        i.putExtra("id", waiting(xm).getJSONObject(0).getString("id"));
        Activity want = Robolectric.buildActivity(veltaren.feitian.com.activity.ActWantToShowIndent.class, i).setup().get();
        ((EditText) want.findViewById(R.id.content_wantToShowIndent)).setText("没有标题");
        want.findViewById(R.id.btn_wantToShowIndent_toShowIndent).performClick();
        // Only the content is filled; the refusal arrives as a toast from the server's reply, so
        // the test waits for it.
        waitUntil(() -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(want.isFinishing());
        // No waiting win was used up.
        assertEquals(before, waiting(xm).length());
    }

    /** Job 23: the 发现 tab's 晒单分享 lists every post. */
    @Test
    public void feedFeitian() throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), XM);
        Activity main = launch(veltaren.feitian.com.activity.MainActivity.class, R.id.rdbtn3);
        ListView menu = (ListView) fragmentView(main, ThreeFragment.class).findViewById(R.id.listview);
        // Row 1 of the 发现 menu opens the feed; the row must be laid out to be clicked.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Activity feed = follow(main);
        ListView list = (ListView) feed.findViewById(R.id.lv_showIndentQueen);
        // Without an id the server returns every post, and the feed must hold all of them.
        int posts = post("shaidanlist").getJSONArray("list").length();
        waitUntil(() -> list.getAdapter().getCount() == posts && screen(feed).contains("小红 | 一元就中了无线鼠标"));
    }

    /** Job 23: an item's details page lists that item's posts only. */
    @Test
    public void feedOfItemDuotian() throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), XM);
        Activity feed = feedOf(veltaren.com.duotian.activity.ActShowDetails.class, "5");
        ListView list = (ListView) feed.findViewById(R.id.lv_showIndentQueen);
        // With id 5 the server returns only product 5's posts, and the adapter must hold exactly
        // that many.
        int posts = post("shaidanlist", "id", "5").getJSONArray("list").length();
        waitUntil(() -> list.getAdapter().getCount() == posts && screen(feed).contains("小红 | 一元就中了无线鼠标"));
        JSONArray all = post("shaidanlist").getJSONArray("list");
        // Any post on another product must not have its ping text on screen.
        for (int k = 0; k < all.length(); k++) {
            JSONObject other = all.getJSONObject(k);
            assertTrue(other.getString("sd_shopid").equals("5") || !screen(feed).contains(other.getString("ping")));
        }
    }

    /** Job 24: a like from the feed raises the count. */
    @Test
    public void likeFeitian() throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), XM);
        int before = Integer.parseInt(seeded().getString("sd_zhan"));
        Activity feed = feedOf(veltaren.feitian.com.activity.ActShowDetails.class, "5");
        View row = row(feed, 0);
        // The like icon updates the row's count in place once the server replies.
        row.findViewById(R.id.zan).performClick();
        TextView count = (TextView) row.findViewById(R.id.zan_tv);
        waitUntil(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, Integer.parseInt(seeded().getString("sd_zhan")));
    }

    /** Job 24: duotian counts one like per user: again from the feed or the details, it is refused. */
    @Test
    public void likeOnceDuotian() throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), XM);
        int before = Integer.parseInt(seeded().getString("sd_zhan"));
        Activity feed = feedOf(veltaren.com.duotian.activity.ActShowDetails.class, "5");
        View row = row(feed, 0);
        row.findViewById(R.id.zan).performClick();
        TextView count = (TextView) row.findViewById(R.id.zan_tv);
        waitUntil(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        // A second like on the same row must be refused.
        row.findViewById(R.id.zan).performClick();
        assertEquals("您已经点赞", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.pin).performClick();
        Activity post = follow(feed);
        waitUntil(() -> screen(post).contains("鼠标到手了"));
        // Clears earlier toasts, so the assertion below can only see the details screen's reply.
        ShadowToast.reset();
        post.findViewById(R.id.rb_zan).performClick();
        // One idle pass lets the refusal toast post.
        waitUntil(() -> true);
        assertEquals("您已经点赞", ShadowToast.getTextOfLatestToast());
        // Two refused likes leave the server count one above the start.
        assertEquals(before + 1, Integer.parseInt(seeded().getString("sd_zhan")));
    }

    /**
     * Job 24: a like whose reply comes after the row's view was reused for another post counts for
     * the liked post, and the row shows it when bound again.
     */
    private static void likeReused(boolean duotian) throws Exception {
        LoginBean xm = loginAs(RuntimeEnvironment.getApplication(), XM);
        // The reuse case needs two rows; with fewer posts on the server, uid 1 publishes one on a
        // waiting win.
        if (post("shaidanlist").getJSONArray("list").length() < 2) {
            winFor(xm);
            post("singleinsert", "uid", xm.getUid(), "id", waiting(xm).getJSONObject(0).getString("id"),
                    "title", "到手了", "content", "很满意。");
        }
        // Expected count of the first post after the like, as text: a count of 4 gives "5".
        String zan = String.valueOf(post("shaidanlist").getJSONArray("list").getJSONObject(0).getInt("zan") + 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), veltaren.feitian.com.activity.ActShowindentQueen.class);
        // The feed is built directly with flag 1 and the brand picked by the duotian extra.
        Activity feed = Robolectric.buildActivity(veltaren.feitian.com.activity.ActShowindentQueen.class,
                i.putExtra("flag", "1").putExtra("duotian", duotian)).setup().get();
        ListView list = (ListView) feed.findViewById(R.id.lv_showIndentQueen);
        View first = row(feed, 0);
        // Waits until a second row exists before reusing the first row's view.
        row(feed, 1);
        first.findViewById(R.id.zan).performClick();
        // Passing first as convert view rebinds it to position 1 while the like request is still
        // open.
        list.getAdapter().getView(1, first, list); // scrolled away before the reply
        TextView count = (TextView) first.findViewById(R.id.zan_tv);
        // The like's reply still updates the view it was clicked in.
        waitUntil(() -> count.getText().toString().equals(zan));
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged(); // scrolled back
        // After the rebind, the top row must show the liked post's raised count from the adapter's
        // data.
        waitUntil(() -> zan.equals(((TextView) list.getChildAt(0).findViewById(R.id.zan_tv)).getText().toString()));
    }

    @Test
    public void likeReusedRowFeitian() throws Exception {
        likeReused(false);
    }

    @Test
    public void likeReusedRowDuotian() throws Exception {
        likeReused(true);
    }

    /** Job 25: a post's details show the item, the title, the photos, the counts and the comments. */
    @Test
    public void detailsFeitian() throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), XM);
        Activity post = details(veltaren.feitian.com.activity.ActShowDetails.class);
        JSONObject data = seeded();
        assertTrue(screen(post).contains("无线鼠标 | 鼠标到手了，很好用"));
        assertTrue(screen(post).contains("恭喜恭喜！"));
        assertEquals(data.getString("sd_zhan"), ((TextView) post.findViewById(R.id.rb_zan)).getText().toString());
        // The seeded post has two photos, both in the details grid.
        assertEquals(2, ((GridView) post.findViewById(R.id.gdvs)).getAdapter().getCount());
    }

    @Test
    public void detailsDuotian() throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), XM);
        Activity post = details(veltaren.com.duotian.activity.ActShowDetails.class);
        // Duotian's details screen is GetShopActivity.
        assertTrue(post instanceof veltaren.com.duotian.activity.GetShopActivity);
        assertTrue(screen(post).contains("恭喜恭喜！"));
        assertEquals(2, ((GridView) post.findViewById(R.id.gdvs)).getAdapter().getCount());
    }

    /** Job 26: a comment written from the details shows when the details reopen. */
    @Test
    public void commentFeitian() throws Exception {
        comment(veltaren.feitian.com.activity.ActShowDetails.class);
    }

    @Test
    public void commentDuotian() throws Exception {
        comment(veltaren.com.duotian.activity.ActShowDetails.class);
    }
}
