/*
 * Drives GCHomePageActivity under Robolectric against the test server, whose `store` holds the
 * data it answers with. Each test opens the home, waits for a product from the store to show, then
 * taps the header, banners, channels, bottom-bar tabs or a floor list. It then checks the intent
 * that was started, what the page shows, or which requests `server.callsTo` recorded. Tests that
 * need a user call signIn before openNewHome. A test that edits `store` opens a new home so that
 * the page loads the change.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.banner.Banner;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.module.decorate.GCBanner;
import com.mivaro.goldcloud.module.decorate.GCHeaderView;
import com.mivaro.goldcloud.module.decorate.utils.DecorateNavigator;
import com.mivaro.goldcloud.ui.fragment.GCMainOrderListFragment;
import com.mivaro.goldcloud.ui.fragment.GCNotifyFragment;
import com.mivaro.goldcloud.ui.fragment.GCPersonalFragment;
import com.mivaro.goldcloud.ui.widget.GCBottomBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** GCHomePageActivity, the newer home: its decorated page against the stand-in, its tabs, and the rules they rest on. */
public class NewHomePageTest extends HomeTestCase {

    /**
     * Opening returns before the page's requests answer, so this waits until the shop name of
     * product 10001 appears somewhere in the window; the asserts that follow then run on a page
     * filled from the server.
     */
    private GCHomePageActivity openNewHome() {
        GCHomePageActivity home = open(GCHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCHomePageActivity.class));
        waitFor(() -> textView(home.getWindow().getDecorView(), store.product("10001").shopName) != null);
        return home;
    }

    /** A finger taps the bottom bar's tab (0 home, 1 orders, 2 notices, 3 mine). */
    private static void tapTab(Activity home, int tab) {
        // The bar is taken as four equal quarters, and tab n's middle sits at (2n+1)/8 of its
        // width: with a 720 px bar, tab 3 gives 720 * 7 / 8 = 630, the middle of 540–720.
        tapBar(home, home.findViewById(R.id.gc_page_bottom_bar).getWidth() * (tab * 2 + 1) / 8f);
    }

    /**
     * A down and an up at the same x, 50 ms apart and 10 px from the top, form a tap that the
     * bar's own touch handling must map to a tab from x alone.
     */
    private static void tapBar(Activity home, float x) {
        GCBottomBar bar = (GCBottomBar) home.findViewById(R.id.gc_page_bottom_bar);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static Fragment shownTab(Activity home) {
        return ((GCBottomBar) home.findViewById(R.id.gc_page_bottom_bar)).getCurrentFragment();
    }

    /**
     * Reduces the next started intent to its screen's class name, or to its action when it has no
     * component, as with the login the header starts, or to null when nothing was started.
     */
    private static String started(Activity from) {
        Intent next = nextStarted(from);
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void theNewHomeShowsTheStandInsBannersActivitiesChannelsAndFloors() {
        GCHomePageActivity home = openNewHome();
        View page = home.getWindow().getDecorView();

        // bannerCount counts the banner's dots, three here, the same three banners that
        // eachBannerTypeOpensItsScreen taps through.
        assertEquals(3, bannerCount((Banner) home.findViewById(R.id.gc_page_banner)));
        List<String> shown = texts(page);
        for (String activity : Arrays.asList("年终采购节", "领券中心")) {
            assertTrue(activity, shown.contains(activity));
        }
        List<String> channels = texts(home.findViewById(R.id.gc_page_channels));
        assertEquals(Arrays.asList("办公用品", "数码办公", "生活用品"), channels);
        TabLayout floors = (TabLayout) home.findViewById(R.id.gc_page_tab);
        assertEquals(3, floors.getTabCount());
        assertEquals("热销推荐", floors.getTabAt(0).getText());

        // an activity opens its page, titled with its name; a channel opens the goods of its category
        ((View) textView(page, "年终采购节").getParent()).performClick();
        // The activity's jumpUrl is built from the server's url, the engine's app key and the
        // activity's id A1.
        Intent activity = nextStarted(home);
        assertEquals(GCWebViewActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("年终采购节", activity.getStringExtra("title"));
        assertEquals(server.url() + "/app/activity/" + GCEngine.getInstance().getAppKey() + "/A1",
                activity.getStringExtra("jumpUrl"));
        ((View) textView(page, "数码办公").getParent()).performClick();
        Intent channel = nextStarted(home);
        assertEquals(GCProductListActivity.class.getName(), channel.getComponent().getClassName());
        // The channel passes its floor id and its name as extras to the product list.
        assertEquals("2", channel.getStringExtra("floorId"));
        assertEquals("数码办公", channel.getStringExtra("floorName"));
    }

    @Test
    public void theMineTabShowsTheUserAndTheirCounts() {
        // Signing in before the home opens lets the mine tab load the user's name and order
        // counts.
        signIn();
        GCHomePageActivity home = openNewHome();
        tapTab(home, 3);
        View mine = shownMine(home);
        // Only the 待收货 count is expected to show a number; the 待付款 count view is expected GONE
        // rather than showing a value.
        assertEquals("1", countOf(mine, "待收货"));
        assertEquals(View.GONE, ((View) textView(mine, "待付款").getParent()).findViewById(R.id.gcOrderTypeCount).getVisibility());
        // the update row shows the manifest's version
        assertEquals("V 1.0.0", ((TextView) mine.findViewById(R.id.arv_update_version).findViewById(R.id.tvRightContent))
                .getText().toString());
        // a red dot marks an offered update only
        assertEquals(View.GONE, mine.findViewById(R.id.arv_person_address).findViewById(R.id.ivNewVersion).getVisibility());
    }

    @Test
    @Config(qualifiers = "w361dp-h640dp-xhdpi") // four tabs of 180 px leave 2 px over
    public void theBarsLastPixelsOpenTheLastTab() {
        signIn();
        GCHomePageActivity home = openNewHome();
        // At xhdpi the bar is 722 px and four 180 px quarters end at 720, so x = 721 lies past
        // every whole quarter; shownMine fails the test unless this tap still selects the mine
        // tab.
        tapBar(home, home.findViewById(R.id.gc_page_bottom_bar).getWidth() - 1);
        shownMine(home);
    }

    /** Waits for the mine tab to show the user and their order counts, so that none of its requests is left running. */
    private View shownMine(GCHomePageActivity home) {
        waitFor(() -> shownTab(home) instanceof GCPersonalFragment && shownTab(home).getView() != null
                && "采购员小王".contentEquals(((TextView) shownTab(home).getView().findViewById(R.id.tvPersonName)).getText()));
        View mine = shownTab(home).getView();
        // The count view is only checked after it turns VISIBLE, because countOf and the asserts
        // read its text right after this returns.
        waitFor(() -> textView(mine, "待收货") != null
                && ((View) textView(mine, "待收货").getParent()).findViewById(R.id.gcOrderTypeCount).getVisibility() == View.VISIBLE);
        return mine;
    }

    /**
     * Takes the label's parent as its row and reads that row's count view; a label that is not
     * found makes getParent throw rather than return a value.
     */
    private static String countOf(View mine, String orderType) {
        return ((TextView) ((View) textView(mine, orderType).getParent()).findViewById(R.id.gcOrderTypeCount)).getText().toString();
    }

    @Test
    public void theNoticesTabMarksANoticeReadWhenOpened() {
        signIn();
        GCHomePageActivity home = openNewHome();
        tapTab(home, 2);
        waitFor(() -> shownTab(home) instanceof GCNotifyFragment && shownTab(home).getView() != null
                && textView(shownTab(home).getView(), "订单已发货") != null);
        // Notice 801 starts unread (readStatus 0) in the store; only a request from the app can
        // set it to 1.
        Store.Notice shipped = notice(801);
        assertEquals(0, shipped.readStatus);

        // findViewById returns the first row in the notice list.
        View row = shownTab(home).getView().findViewById(R.id.swipe_item_view);
        row.performClick();
        // peekNextStartedActivity leaves the intent in place, so nextStarted below still reads it
        // once the click has started the logistics screen.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(1, notice(801).readStatus);
        Intent logistics = nextStarted(home);
        assertEquals(GCLogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
    }

    private Store.Notice notice(int messageId) {
        return Store.find(store.notices, n -> n.messageId == messageId);
    }

    @Test
    public void theOrdersTabListsTheOrdersOfEachState() {
        signIn();
        GCHomePageActivity home = openNewHome();
        tapTab(home, 1);
        // Both products show in the list first shown; after 待收货 is selected only 10031's should
        // remain, which the last wait checks.
        String mouse = store.product("10031").shopName;
        String paper = store.product("10001").shopName;
        waitFor(() -> shownTab(home) instanceof GCMainOrderListFragment && shownTab(home).getView() != null
                && textView(shownTab(home).getView(), mouse) != null && textView(shownTab(home).getView(), paper) != null);

        TabLayout states = (TabLayout) shownTab(home).getView().findViewById(R.id.product_order_tab);
        // Every tab is checked and the one labelled 待收货 is selected; the loop does not stop early.
        for (int i = 0; i < states.getTabCount(); i++) {
            if ("待收货".contentEquals(states.getTabAt(i).getText())) {
                states.getTabAt(i).select();
            }
        }
        waitFor(() -> textView(shownTab(home).getView(), mouse) != null
                && textView(shownTab(home).getView(), paper) == null);
    }

    @Test
    public void headerButtonsOpenTheirPagesThroughDecorateNavigator() {
        GCHomePageActivity home = openNewHome();
        GCHeaderView header = (GCHeaderView) home.findViewById(R.id.gc_page_header);
        // Header children are taken by index: 0 category, 1 the search box, 2 notices, 3 cart.
        // Signed out, notices start an intent with no component whose action ends in _LOGIN;
        // signed in, GCNotifyActivity.
        header.getChildAt(0).performClick();
        assertEquals(GCCategoryActivity.class.getName(), started(home));
        header.getChildAt(2).performClick();
        assertTrue(started(home).endsWith("_LOGIN"));
        header.getChildAt(3).performClick();
        assertEquals(GCShoppingCartActivity.class.getName(), started(home));
        header.getChildAt(1).findViewById(R.id.etSearchContent).performClick();
        assertEquals(GCSearchActivity.class.getName(), started(home));

        signIn();
        header.getChildAt(2).performClick();
        assertEquals(GCNotifyActivity.class.getName(), started(home));
        // PAGE_HOME is expected to start GCMainActivity, while code 5 is expected to start
        // nothing, so started returns null.
        DecorateNavigator.navigate(home, DecorateNavigator.PAGE_HOME);
        assertEquals(GCMainActivity.class.getName(), started(home));
        DecorateNavigator.navigate(home, 5);
        assertNull(started(home));
    }

    @Test
    public void eachBannerTypeOpensItsScreen() {
        GCHomePageActivity home = openNewHome();
        GCBanner banner = (GCBanner) home.findViewById(R.id.gc_page_banner);

        // The three banners map to three screens: picture 0 a web page with its bannerId, picture
        // 1 the product list of floor 21 with page type 3, and picture 2 the detail of product
        // 10061.
        tapBanner(banner, 0);
        Intent web = nextStarted(home);
        assertEquals(GCWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("B1", web.getStringExtra("bannerId"));
        tapBanner(banner, 1);
        Intent category = nextStarted(home);
        assertEquals(GCProductListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("21", category.getStringExtra("floorId"));
        assertEquals(3, category.getIntExtra("productListPageType", 0));
        tapBanner(banner, 2);
        Intent product = nextStarted(home);
        assertEquals(GCProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("10061", product.getStringExtra("productId"));

        // type 4 opens nothing
        store.banners.get(2).bannerType = "4";
        // The changed banner type is only read when a page loads, so a new home is opened before
        // tapping again.
        GCHomePageActivity again = openNewHome();
        tapBanner((GCBanner) again.findViewById(R.id.gc_page_banner), 2);
        assertNull(nextStarted(again));
        // no type: its web page
        store.banners.get(0).bannerType = null;
        GCHomePageActivity untyped = openNewHome();
        tapBanner((GCBanner) untyped.findViewById(R.id.gc_page_banner), 0);
        assertEquals(GCWebViewActivity.class.getName(), nextStarted(untyped).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateTheUserDeclinesInTheMineTabExitsTheApp() {
        // forceUpdate is set before the home opens. Tapping the update row then shows a dialog
        // whose 立即退出 button must exit the process with status 0, which exitStatus captures, and
        // must also leave the engine stopped.
        store.versions.get(0).forceUpdate = true;
        signIn();
        GCHomePageActivity home = openNewHome();
        tapTab(home, 3);
        waitFor(() -> shownTab(home) instanceof GCPersonalFragment && shownTab(home).getView() != null);
        shownTab(home).getView().findViewById(R.id.arv_update_version).performClick();
        waitFor(() -> shownDialog() != null);
        View quit = withText(shownDialog().getWindow().getDecorView(), "立即退出");
        assertEquals(0, exitStatus(quit::performClick));
        assertFalse(GCEngine.getInstance().isStarted());
    }

    @Test
    public void aFloorListTurnsToItsNextPageAtItsEndUntilTheLastPage() {
        // 56 copies of product 10031 are added to floor F1, enough for the list to need more than
        // one page of 50.
        addGoods("F1", 56);
        GCHomePageActivity home = openNewHome();
        // The floors pager's first child is the page of the first floor, and its recycler view
        // holds that floor's goods.
        RecyclerView list = (RecyclerView) ((ViewPager) home.findViewById(R.id.gc_page_floors)).getChildAt(0)
                .findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The first request fills the list with 50 items; scrolling to the last row must request
        // pageNum 2, which brings the list to 60.
        waitFor(() -> adapter.getData().size() == 50);

        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 60);
        List<StandInServer.Call> pages = server.callsTo("product.query.page.byFloor");
        assertEquals("2", pages.get(pages.size() - 1).params.get("pageNum"));
        // A set built from the data must still hold 60 entries, so the second page added no entry
        // equal to one already listed.
        assertEquals(60, new java.util.HashSet<Object>(adapter.getData()).size());

        // the last page: no request more, the end row instead
        waitFor(() -> {
            // The scroll is repeated on each check, because the end row appears only once the list
            // has been scrolled to its last position after the final page loads.
            list.scrollToPosition(adapter.getItemCount() - 1);
            return textView(list, "没有更多数据") != null;
        });
        // An unchanged count of floor requests shows that reaching the last page sent no further
        // request.
        assertEquals(pages.size(), server.callsTo("product.query.page.byFloor").size());
    }
}
