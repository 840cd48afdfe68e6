/*
 * Robolectric tests that build both brands' main activities against a stub server and check the
 * home tab, the banner, tab switching, the back-press exit, the discover menu and the paging of
 * product lists. Each test first reads its expected values with the base class's post calls. It
 * then polls the views with waitUntil until the matching data shows. frames advances the main
 * looper's clock so that posted and delayed work runs, and drag feeds synthetic touch sequences to
 * a PullToRefreshLayout. The static running field holds the current StubServer, so
 * loadMoreWhileServerDown can stop it and start a replacement on the same port.
 */
package veltaren.feitian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import veltaren.feitian.com.pulltorefrsh.PullToRefreshLayout;

/** Issue 3: the start, the five tabs, the home tab and the product lists; logged out unless named. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    /**
     * F and D are the two brand activities; several tests run one shared private body once with
     * each.
     */
    private static final Class<veltaren.feitian.com.activity.MainActivity> F = veltaren.feitian.com.activity.MainActivity.class;
    private static final Class<veltaren.com.duotian.activity.MainActivity> D = veltaren.com.duotian.activity.MainActivity.class;

    /**
     * Sets up the activity fully and returns only when both grids hold at least one item and 100
     * ms of layout and posted work has run, so callers can read loaded rows at once.
     */
    private static <T extends Activity> T start(Class<T> brand) throws Exception {
        final T a = Robolectric.buildActivity(brand).setup().get();
        // The grids are looked up again on every poll, because their contents change as replies
        // arrive; a is final so the lambda can capture it.
        waitUntil(() -> ((GridView) a.findViewById(R.id.tab_grid)).getCount() > 0
                && ((GridView) a.findViewById(R.id.img_grid)).getCount() > 0);
        frames(100);
        return a;
    }

    /** Advances the clock, so delayed messages and layout passes run. */
    private static void frames(long millis) {
        // idleFor runs every message that falls due within the window, including ones posted with
        // a delay of up to millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String title(JSONArray rows, int i) throws Exception {
        // Throws JSONException if row i or its title is missing, which fails the test instead of
        // comparing against null.
        return rows.getJSONObject(i).getString("title");
    }

    /** The banner page now on screen. */
    private static View shownSlide(ViewPager pager) {
        // A ViewPager scrolls its content, so the page whose left edge equals scrollX is the one
        // aligned with the viewport; for example, with a width of 720 and item 1 shown, scrollX is
        // 720 and the child at left 720 matches. Children are not kept in position order, so all
        // of them are scanned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Happens when no child sits exactly at the scroll offset, such as during an unfinished
        // scroll or before layout.
        throw new AssertionError("no slide shown");
    }

    /** A finger drag over the middle of the view, by dy pixels (> 0 pulls down). */
    private static void drag(View v, float dy) {
        // The down event and every move share downTime t, and event times step by 10 ms, so the
        // sequence reads as one gesture.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each: for dy = -400 the finger goes to y-40, y-80 and so on up to
        // y-400, so the layout sees gradual movement rather than a single jump.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The up event comes at t+120, after the last move at t+100, and at the full offset.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Lets the work posted on release, such as a return animation, start before the caller
        // checks anything.
        frames(50);
    }

    private static void assertOpened(Activity from, Class<?> target) {
        // getNextStartedActivity removes the intent it returns from the queue, so each call
        // consumes one start; if nothing was started, getComponent is called on null and throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feitianStartsOnHomeWithServersItems() throws Exception {
        // Requests the same first page of the renqi list and the same newest list that home shows,
        // so the expected titles match whatever the stub serves.
        JSONObject index = post("index", "type", "renqi", "page", "1");
        JSONArray newest = post("laterylist").getJSONArray("laterylist");
        JSONArray slides = index.getJSONObject("slides").getJSONArray("listItems");
        veltaren.feitian.com.activity.MainActivity a = start(F);
        String home = texts(a.findViewById(R.id.refresh_view));
        // The whole home text is the failure message, so a failing run shows what was on screen.
        assertTrue(home, home.contains(title(index.getJSONArray("renqi"), 0)) && home.contains(title(newest, 0)));
        ViewPager banner = (ViewPager) a.findViewById(R.id.top_pager);
        // For this brand, the banner has exactly one page per slide.
        assertEquals(slides.length(), banner.getAdapter().getCount());
        // After start the banner shows item 0, so the click must open the detail screen with sid
        // set to the first id of slide 0.
        shownSlide(banner).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(veltaren.feitian.com.activity.ActShowDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals(slides.getJSONObject(0).getJSONArray("id").getString(0), detail.getStringExtra("sid"));
        a.findViewById(R.id.all).performClick();
        assertOpened(a, veltaren.feitian.com.activity.ActNewestShow.class);
    }

    @Test
    public void duotianStartsOnHomeWithServersItemsAndHelpSlide() throws Exception {
        JSONObject index = post("index", "type", "renqi", "page", "1");
        JSONArray newest = post("laterylist").getJSONArray("laterylist");
        veltaren.com.duotian.activity.MainActivity a = start(D);
        String home = texts(a.findViewById(R.id.refresh_view));
        assertTrue(home, home.contains(title(index.getJSONArray("renqi"), 0)) && home.contains(title(newest, 0)));
        ViewPager banner = (ViewPager) a.findViewById(R.id.top_pager);
        int slides = index.getJSONObject("slides").getJSONArray("listItems").length();
        // This brand adds one page after the slides, so its index equals the slide count.
        assertEquals(slides + 1, banner.getAdapter().getCount());
        // Passing false jumps straight to the page without a smooth scroll, so no animation has to
        // finish.
        banner.setCurrentItem(slides, false);
        frames(100);
        // At the last page, the ViewPager keeps that page and its left neighbour under the default
        // off-screen limit of one, which makes two children.
        assertEquals(2, banner.getChildCount());
        // The extra last page is the one that opens ActHelp.
        shownSlide(banner).performClick();
        assertOpened(a, veltaren.com.duotian.activity.ActHelp.class);
        a.findViewById(R.id.all).performClick();
        assertOpened(a, veltaren.com.duotian.activity.ActNewestShow.class);
    }

    @Test
    public void bannerStopsTurningOnceHomeIsClosed_feitian() throws Exception {
        bannerStopsTurningOnceHomeIsClosed(F);
    }

    @Test
    public void bannerStopsTurningOnceHomeIsClosed_duotian() throws Exception {
        bannerStopsTurningOnceHomeIsClosed(D);
    }

    private void bannerStopsTurningOnceHomeIsClosed(Class<? extends Activity> brand) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(brand).setup();
        final ViewPager banner = (ViewPager) c.get().findViewById(R.id.top_pager);
        waitUntil(() -> banner.getAdapter() != null);
        // Takes the activity through pause, stop and destroy in lifecycle order before the clock
        // is advanced.
        c.pause().stop().destroy();
        // With the activity destroyed, 3100 ms of clock pass and the banner must still be on its
        // first page.
        frames(3100);
        assertEquals(0, banner.getCurrentItem());
    }

    /** Recreated (as on a rotation), the screen holds one set of the five tabs, the home tab shown. */
    @Test
    public void recreatedMainHoldsOneSetOfTabs_feitian() throws Exception {
        recreatedMainHoldsOneSetOfTabs(F);
    }

    @Test
    public void recreatedMainHoldsOneSetOfTabs_duotian() throws Exception {
        recreatedMainHoldsOneSetOfTabs(D);
    }

    private void recreatedMainHoldsOneSetOfTabs(Class<? extends FragmentActivity> brand) throws Exception {
        // recreate() destroys and rebuilds the activity as on a configuration change; if the
        // rebuilt activity added its tabs again on top of the restored fragments, the fragment
        // count would be above five.
        FragmentActivity a = Robolectric.buildActivity(brand).setup().recreate().get();
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.vpger);
        assertEquals(5, a.getSupportFragmentManager().getFragments().size());
        assertEquals(5, tabs.getChildCount());
        // Selecting the second tab must hide the first container child and show the second.
        a.findViewById(R.id.rdbtn2).performClick();
        frames(100);
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());
    }

    /** Tabs tapped quickly: the emptied lists lay out at once, and each shows its first page once. */
    @Test
    public void quickTabTapsShowEachListOnce_feitian() throws Exception {
        quickTabTapsShowEachListOnce(F);
    }

    @Test
    public void quickTabTapsShowEachListOnce_duotian() throws Exception {
        quickTabTapsShowEachListOnce(D);
    }

    private void quickTabTapsShowEachListOnce(Class<? extends Activity> brand) throws Exception {
        // Page 1 counts for both list types are read before the activity starts, as the expected
        // grid sizes.
        final int hot = post("index", "type", "renqi", "page", "1").getJSONArray("renqi").length();
        final int newest = post("index", "type", "zuixin", "page", "1").getJSONArray("zuixin").length();
        Activity a = start(brand);
        // The indicator's first child holds the tab views; children 0 and 1 are the two list tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_indicator)).getChildAt(0);
        // Four taps that alternate and end on tab 0 send their requests before any reply is
        // handled.
        for (int tab : new int[] {1, 0, 1, 0}) {
            tabs.getChildAt(tab).performClick();
        }
        ViewGroup pages = (ViewGroup) a.findViewById(R.id.tab_pager);
        final GridView hotGrid = (GridView) pages.getChildAt(0).findViewById(R.id.tab_grid);
        final GridView newestGrid = (GridView) pages.getChildAt(1).findViewById(R.id.tab_grid);
        // the next frame, before the replies: the emptied grid keeps no rows to draw or tap
        hotGrid.measure(View.MeasureSpec.makeMeasureSpec(hotGrid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(hotGrid.getHeight(), View.MeasureSpec.EXACTLY));
        hotGrid.layout(hotGrid.getLeft(), hotGrid.getTop(), hotGrid.getRight(), hotGrid.getBottom());
        // No children after the forced layout means the adapter was emptied by the tab switch and
        // no stale rows remain.
        assertEquals(0, hotGrid.getChildCount());
        waitUntil(() -> hotGrid.getCount() > 0 && newestGrid.getCount() > 0);
        // After the pending replies from the repeated taps are drained, each grid must hold
        // exactly one page, so no reply may add its rows a second time.
        drainPendingReplies();
        assertEquals(hot, hotGrid.getCount());
        assertEquals(newest, newestGrid.getCount());
    }

    @Test
    public void feitianTabClicksShowEachTabAndItsData() throws Exception {
        // The category list and the first page of cateid 60 are read up front as the expected
        // contents of the second tab.
        JSONObject cats = post("categoryx").getJSONObject("data");
        JSONObject all = post("glistajax", "cateid", "60", "page", "1").getJSONObject("data");
        final veltaren.feitian.com.activity.MainActivity a = start(F);
        final TextView title = (TextView) a.findViewById(R.id.tv_title);
        a.findViewById(R.id.rdbtn2).performClick();
        // Index 5 is the sixth category; it must appear in the tab, and the lookup throws if the
        // server sends fewer than six.
        final String lastCategory = cats.getJSONArray("categoryx").getJSONObject(5).getString("name");
        final String firstItem = title(all.getJSONArray("shoplist"), 0);
        waitUntil(() -> texts(a.findViewById(R.id.vpger)).contains(lastCategory)
                && texts(a.findViewById(R.id.vpger)).contains(firstItem));
        // Each tab sets the shared title view to its own literal text, and the test checks that
        // text after every tap.
        assertEquals("所有商品", title.getText().toString());

        a.findViewById(R.id.rdbtn3).performClick();
        assertEquals("发现", title.getText().toString());
        waitUntil(() -> texts(a.findViewById(R.id.vpger)).contains("最新揭晓 | 晒单分享 | 获得的奖品"));

        a.findViewById(R.id.rdbtn4).performClick();
        waitUntil(() -> texts(a.findViewById(R.id.vpger)).contains("合计"));
        assertEquals("购物车", title.getText().toString());
        // Logged out, the cart list in the fourth fragment has no rows.
        assertEquals(0, ((ListView) a.getSupportFragmentManager().getFragments().get(3).getView()
                .findViewById(R.id.lv_gou_wu)).getCount());

        a.findViewById(R.id.rdbtn5).performClick();
        assertEquals("个人中心", title.getText().toString());
        final View login = a.findViewById(R.id.btn_wolayout_login);
        // isShown is true only when the view and all its ancestors are visible, so this waits
        // until the fifth tab is actually on screen.
        waitUntil(login::isShown);
        login.performClick();
        assertOpened(a, veltaren.feitian.com.activity.LoginActivity.class);

        a.findViewById(R.id.rdbtn1).performClick();
        // Back on the first tab, the title image is visible again and the home refresh view
        // returns.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_title).getVisibility());
        waitUntil(a.findViewById(R.id.refresh_view)::isShown);
    }

    @Test
    public void duotianNewestTabAndSettingsIcon() throws Exception {
        // The first newest title is read up front; the list must begin with it.
        final String newest = title(post("laterylist").getJSONArray("laterylist"), 0);
        final veltaren.com.duotian.activity.MainActivity a = start(D);
        TextView tab3 = (TextView) a.findViewById(R.id.rdbtn3);
        assertEquals("最新揭晓", tab3.getText().toString());
        tab3.performClick();
        // The third fragment holds this brand's newest list; its text must start with the expected
        // title, so that entry is the first row.
        final ListView list = (ListView) a.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.lv_actNewestShow);
        waitUntil(() -> list.isShown() && texts(list).startsWith(newest));
        assertEquals("最新揭晓", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        a.findViewById(R.id.rdbtn5).performClick();
        waitUntil(a.findViewById(R.id.btn_wolayout_login)::isShown);
        // While logged out, the settings icon shows only a toast and starts no activity.
        a.findViewById(R.id.img_set).performClick();
        assertEquals("亲，请先登录~~~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws Exception {
        // Each brand gets a fresh activity, so one brand's press timing cannot affect the other.
        for (Class<? extends Activity> brand : new Class[] {F, D}) {
            Activity a = Robolectric.buildActivity(brand).setup().get();
            // The first press only shows the toast and leaves the activity running.
            a.onBackPressed();
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // Presses more than two seconds apart do not exit, so this second press after 2100 ms
            // leaves the activity running.
            frames(2100);
            a.onBackPressed();
            assertFalse(a.isFinishing());
            // The third press comes 1500 ms after the second, which is within two seconds, so the
            // activity finishes.
            frames(1500);
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }

    /** 阿杰 (uid 4) logs in for the second half: his prizes and the show-off feed only get read. */
    @Test
    public void feitianDiscoverMenuAsksToLogInThenOpensItsThreeTargets() throws Exception {
        // The activity is built without start, so the discover tab is tapped without waiting for
        // home data.
        veltaren.feitian.com.activity.MainActivity a = Robolectric.buildActivity(F).setup().get();
        a.findViewById(R.id.rdbtn3).performClick();
        ListView menu = (ListView) a.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.listview);
        // Row 0 tapped while logged out shows the login toast and starts nothing.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals("亲~~~请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // After loginAs, rows 0 to 2 must open the three targets in order.
        loginAs(a, "13800000004");
        Class<?>[] targets = {veltaren.feitian.com.activity.ActNewestShow.class,
                veltaren.feitian.com.activity.ActShowindentQueen.class, veltaren.feitian.com.activity.ActGetGoods.class};
        for (int i = 0; i < targets.length; i++) {
            menu.performItemClick(menu.getChildAt(i), i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // The target class is loaded by name and narrowed with asSubclass, then built from the
            // started intent so it receives the same extras.
            final Activity opened = Robolectric.buildActivity(FragmentActivity.class.getClassLoader()
                    .loadClass(targets[i].getName()).asSubclass(Activity.class), next).setup().get();
            // The first ListView found in the opened screen must fill with rows; if the screen has
            // no ListView, getCount throws on null.
            waitUntil(() -> firstList(opened.getWindow().getDecorView()).getCount() > 0);
        }
    }

    /**
     * Searches depth first in child order and returns the first ListView found, or null if the
     * tree has none.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Hidden at rest; pulled up at the bottom it appends page 2, pulled down it reloads page 1. */
    @Test
    public void homePullUpLoadsNextPageAndPullDownReloads() throws Exception {
        // The page 2 size is read up front; a pull-up must add exactly that many rows.
        int page2 = post("index", "type", "renqi", "page", "2").getJSONArray("renqi").length();
        veltaren.feitian.com.activity.MainActivity a = start(F);
        final GridView grid = (GridView) a.findViewById(R.id.tab_grid);
        PullToRefreshLayout pull = (PullToRefreshLayout) a.findViewById(R.id.refresh_view);
        // At rest, the header (child 1) sits above the top edge and the footer (child 2) sits
        // below the bottom edge.
        assertTrue(pull.getChildAt(1).getBottom() <= 0 && pull.getChildAt(2).getTop() >= pull.getHeight());
        // The home grid starts with a first page of 10 items.
        assertEquals(10, grid.getCount());

        ScrollView content = (ScrollView) pull.getChildAt(0);
        // ScrollView clamps its scroll position, so scrolling by the full content height lands at
        // the bottom, where an upward drag counts as a pull-up.
        content.scrollTo(0, content.getChildAt(0).getHeight());
        // A negative dy drags upward.
        drag(pull, -400);
        frames(2100);
        waitUntil(() -> grid.getCount() == 10 + page2);
        // Gives the footer 600 ms to slide back out of view.
        frames(600);
        assertTrue(pull.getChildAt(2).getTop() >= pull.getHeight());

        content.scrollTo(0, 0);
        // From the top, a downward drag reloads page 1, which brings the grid back to 10 items.
        drag(pull, 400);
        waitUntil(() -> grid.getCount() == 10);
        frames(600);
        assertTrue(pull.getChildAt(1).getBottom() <= 0);
    }

    /** Load more appends page 2, which a redraw of the categories keeps; after the end, another category shows its own items alone. */
    @Test
    public void categoryLoadMoreAppendsAndNextCategoryReplaces() throws Exception {
        // Page 2 of cateid 60 is read up front; total is the first page of 10 plus these rows.
        JSONObject all = post("glistajax", "cateid", "60", "page", "2").getJSONObject("data");
        final int total = 10 + all.getJSONArray("shoplist").length();
        final int cars = post("glistajax", "cateid", "20", "page", "1").getJSONObject("data")
                .getJSONArray("shoplist").length();
        veltaren.com.duotian.activity.MainActivity a = start(D);
        a.findViewById(R.id.rdbtn2).performClick();
        final ListView list = (ListView) a.findViewById(R.id.list_content);
        waitUntil(() -> list.getCount() == 10);
        frames(100);
        // The list's direct parent is the pull layout, which is the view the drags go to.
        PullToRefreshLayout pull = (PullToRefreshLayout) list.getParent();
        // Selecting row 9 brings the last of the ten rows into view, so the list sits at its end
        // before the pull.
        list.setSelection(9);
        frames(100);
        drag(pull, -400);
        waitUntil(() -> list.getCount() == total);
        frames(600);
        ListView categories = (ListView) a.findViewById(R.id.frag_allshop_lv_shop_type);
        ((BaseAdapter) categories.getAdapter()).notifyDataSetChanged();
        // This waits on the wall clock, not the looper clock, so any reload that the category
        // redraw triggers has a real second to land; the count must still be total afterwards.
        final long redrawn = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - redrawn > 1000);
        assertEquals(total, list.getCount());
        // At the last row, another pull must end with the literal no-items toast and leave the
        // count unchanged.
        list.setSelection(total - 1);
        frames(100);
        drag(pull, -400);
        waitUntil(() -> "暂无商品...".equals(ShadowToast.getTextOfLatestToast()));
        frames(600);
        assertEquals(total, list.getCount());

        // Tapping the second category must leave exactly cars rows, the size of cateid 20's first
        // page, with none of the earlier rows kept.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitUntil(() -> list.getCount() == cars);
    }

    /**
     * running starts as SERVER and is replaced each time the helper restarts the server, so stop
     * always acts on the instance now serving.
     */
    private static StubServer running = SERVER;

    /** Pulls up for more while the server is down, until the footer says the load failed; then restarts the server. */
    private static void loadMoreWhileServerDown(PullToRefreshLayout pull) throws Exception {
        // The server is stopped before the drag, so the load-more request fails.
        running.stop();
        try {
            drag(pull, -400);
            waitUntil(() -> "加载失败".equals(((TextView) pull.getChildAt(2)).getText().toString()));
        } finally {
            // This runs in finally, so the server comes back on SERVER's port even if the wait
            // fails, and later tests still reach it.
            running = StubServer.start(SERVER.port());
        }
        frames(600);
        // After a failure the footer must also return below the bottom edge.
        assertTrue(pull.getChildAt(2).getTop() >= pull.getHeight());
    }

    /** A load more that fails on the network ends; the next one asks page 2 again, and after another failure a category replaces the list. */
    @Test
    public void feitianCategoryLoadMoreFailureEnds() throws Exception {
        // total is the first page of 10 plus page 2 of cateid 60.
        final int total = 10 + post("glistajax", "cateid", "60", "page", "2").getJSONObject("data")
                .getJSONArray("shoplist").length();
        final int cars = post("glistajax", "cateid", "20", "page", "1").getJSONObject("data")
                .getJSONArray("shoplist").length();
        veltaren.feitian.com.activity.MainActivity a = start(F);
        a.findViewById(R.id.rdbtn2).performClick();
        final ListView list = (ListView) a.findViewById(R.id.list_content);
        PullToRefreshLayout pull = (PullToRefreshLayout) list.getParent();
        waitUntil(() -> list.getCount() == 10);
        list.setSelection(9);
        frames(100);
        loadMoreWhileServerDown(pull);
        // After the failure, another pull must ask for page 2 again and reach total, so the failed
        // attempt did not move the page forward.
        drag(pull, -400);
        waitUntil(() -> list.getCount() == total);
        frames(600);
        list.setSelection(total - 1);
        frames(100);
        // A second failure, this time from the last row, ends the same way.
        loadMoreWhileServerDown(pull);
        ListView categories = (ListView) a.findViewById(R.id.frag_allshop_lv_shop_type);
        // A category tap after that failure must still replace the list with cateid 20's first
        // page.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitUntil(() -> list.getCount() == cars);
    }
}
