package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.common.banner.Banner;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCInstrument;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.ui.fragment.GCHotGoodsFragment;
import com.mivaro.goldcloud.ui.fragment.GCLimiteBuyFragment;
import com.mivaro.goldcloud.ui.fragment.GCNewGoodsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Store;

/** Home, banner web pages, embedded home, exit, and the floor lists' paging rules. */
public class HomePageTest extends HomeTestCase {

    /** GCMainActivity as GCEngine.startMainActivity opens it, its floors' first page loaded. */
    private GCMainActivity openHome() {
        // Starting the home screen through the engine sends it through the same intent the engine
        // builds. The wait lasts until the first floor's goods are in the adapter and the first
        // name is drawn.
        HostActivity launcher = Robolectric.setupActivity(HostActivity.class);
        GCEngine.getInstance().startMainActivity(launcher);
        GCMainActivity home = open(GCMainActivity.class, nextStarted(launcher));
        waitFor(() -> floorList(home, 0) != null && !products(floorList(home, 0)).isEmpty()
                && textView(floorList(home, 0), products(floorList(home, 0)).get(0)) != null);
        return home;
    }

    private static Fragment floor(View home, int tab) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewpager);
        // Null when the pager has no adapter yet, or fewer pages than the tab asked for.
        return pager.getAdapter() == null || pager.getAdapter().getCount() <= tab
                ? null : ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static RecyclerView floorList(GCMainActivity home, int tab) {
        Fragment floor = floor(home.getWindow().getDecorView(), tab);
        // Null until the floor fragment has created its view.
        return floor == null || floor.getView() == null ? null : (RecyclerView) floor.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads the adapter's data, so goods not laid out on screen are counted too.
     */
    private static List<String> products(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object product : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((GCProductBean) product).getShopName());
        }
        return names;
    }

    /** The seed's goods of the floor, as the stand-in lists them. */
    private List<String> seedProducts(String floorId) {
        List<String> names = new ArrayList<>();
        // Keeps the order in which the store lists its goods, the same order the floor is expected
        // to show.
        for (Store.Product product : store.listed()) {
            if (product.floors.contains(floorId)) {
                names.add(product.shopName);
            }
        }
        return names;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static String started(android.app.Activity from) {
        Intent next = nextStarted(from);
        // Null when nothing was started. Explicit intents give their class name, implicit ones
        // their action.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void homeShowsTheStandInsBannersAndFloorsEachTabItsFloorsGoods() {
        GCMainActivity home = openHome();

        assertEquals(3, bannerCount((Banner) home.findViewById(R.id.main_banner)));
        TabLayout tabs = (TabLayout) home.findViewById(R.id.main_tab);
        assertEquals(java.util.Arrays.asList("热销推荐", "新品", "限时"), tabTitles(tabs));
        View screen = home.getWindow().getDecorView();
        assertTrue(floor(screen, 0) instanceof GCHotGoodsFragment);
        assertTrue(floor(screen, 1) instanceof GCNewGoodsFragment);
        assertTrue(floor(screen, 2) instanceof GCLimiteBuyFragment);

        // The first floor shows exactly the seed's F1 goods, in order.
        assertEquals(seedProducts("F1"), products(floorList(home, 0)));
        assertTrue(texts(floorList(home, 0)).contains(seedProducts("F1").get(0)));
        // a floor loads when its tab is chosen
        assertEquals(1, server.callsTo("product.query.page.byFloor").size());
        // Choosing the third tab triggers the second floor query, this time for F3.
        tabs.getTabAt(2).select();
        waitFor(() -> !products(floorList(home, 2)).isEmpty());
        assertEquals(seedProducts("F3"), products(floorList(home, 2)));
        assertEquals("F3", server.callsTo("product.query.page.byFloor").get(1).params.get("floorId"));
    }

    @Test
    public void homeLinksOpenSearchCategoryGoodsAndTheMenusScreensTheSignedInOnesAfterLogin() {
        GCMainActivity home = openHome();

        home.findViewById(R.id.etSearchContent).performClick();
        assertEquals(GCSearchActivity.class.getName(), started(home));
        home.findViewById(R.id.iv_main_left_icon).performClick();
        assertEquals(GCCategoryActivity.class.getName(), started(home));

        RecyclerView list = floorList(home, 0);
        // Tapping a row opens the detail screen for the first F1 product.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(home);
        assertEquals(GCProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(seedProductId("F1"), detail.getStringExtra("productId"));
        // buying asks for the specs, which need a login
        list.getChildAt(0).findViewById(R.id.tvProductBuy).performClick();
        // Signed out, buying starts a screen whose name or action ends in _LOGIN.
        assertTrue(started(home).endsWith("_LOGIN"));

        // the last floor's tab: swiping on opens the categories; on an earlier one it only turns the page
        ViewPager floors = (ViewPager) home.findViewById(R.id.main_viewpager);
        // On the first tab a swipe only turns to page 1 and starts nothing. The same swipe on the
        // last tab opens the categories.
        swipeLeft(floors);
        assertEquals(1, floors.getCurrentItem());
        assertNull(started(home));
        floors.setCurrentItem(2);
        swipeLeft(floors);
        assertEquals(GCCategoryActivity.class.getName(), started(home));

        // the menu: orders, personal centre and notices ask for a login first; the cart opens
        home.findViewById(R.id.iv_main_user).performClick();
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        // The menu opened from home hides its category entry.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.ll_homeAction_classify).getVisibility());
        menu.getContentView().findViewById(R.id.ll_homeAction_order).performClick();
        // Choosing a menu entry closes the popup.
        assertFalse(menu.isShowing());
        assertTrue(started(home).endsWith("_LOGIN"));
        home.findViewById(R.id.iv_main_user).performClick();
        latestPopup().getContentView().findViewById(R.id.ll_homeAction_shopping).performClick();
        assertEquals(GCShoppingCartActivity.class.getName(), started(home));

        signIn();
        // rows and screens pair up by index: each menu entry must open the screen at the same
        // index once signed in.
        int[] rows = {R.id.ll_homeAction_order, R.id.ll_homeAction_mallCenter, R.id.ll_homeAction_notify};
        Class<?>[] screens = {GCOrderListActivity.class, GCPersonalActivity.class, GCNotifyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(R.id.iv_main_user).performClick();
            latestPopup().getContentView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The floor list's "more" row at its end. */
    private static View moreRow(RecyclerView list) {
        // Scrolls to the last adapter position and idles the main looper for 100 ms, so the end
        // row is laid out before its text is looked up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return textView(list, "查看更多");
    }

    private String seedProductId(String floorId) {
        for (Store.Product product : store.listed()) {
            if (product.floors.contains(floorId)) {
                return product.productId;
            }
        }
        // Null when no listed product belongs to the floor.
        return null;
    }

    @Test
    public void aBannersWebPageLinksOpenTheGoodsDetailAndSpecScreens() throws Exception {
        GCMainActivity home = openHome();
        // The first banner opens the web view screen with its id, B1, as an extra.
        tapBanner((Banner) home.findViewById(R.id.main_banner), 0);
        Intent intent = nextStarted(home);
        assertEquals(GCWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("B1", intent.getStringExtra("bannerId"));

        // Signed in first so the spec link can reach the spec screen; signed out, the spec screen
        // asks for a login.
        signIn();
        GCWebViewActivity page = open(GCWebViewActivity.class, intent);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL joins the server address, the banner path, the app key and the banner id.
        assertEquals(server.url() + "/app/bannerList/" + GCEngine.getInstance().getAppKey() + "/B1", url);

        // the page the web view shows: the banner's goods as app:// links
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher links = Pattern.compile("href=\"(app://[^\"]+)\"").matcher(html);
        List<String> found = new ArrayList<>();
        while (links.find()) {
            found.add(links.group(1));
        }
        assertEquals(4, found.size());
        // shouldOverrideUrlLoading returns true when the app handles the link itself by starting a
        // screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, found.get(0)));
        Intent detail = nextStarted(page);
        assertEquals(GCProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("productId"));
        // The detail intent carries the store's standard price and a detail URL built from the app
        // key and product id.
        assertEquals(store.product("10001").standardPrice, detail.getStringExtra("productPrice"));
        assertEquals(server.url() + "/app/detail/" + GCEngine.getInstance().getAppKey() + "/10001",
                detail.getStringExtra("detailUrl"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, found.get(3)));
        Intent spec = nextStarted(page);
        assertEquals(GCParameterActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals("10011", spec.getStringExtra("productId"));
        // other links stay in the page
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/app/detail/x/10001"));
        assertNull(nextStarted(page));
    }

    @Test
    public void theHomeEmbeddedInAHostAppShowsTheSameAndRunsInLaunchMode() {
        HostActivity host = Robolectric.setupActivity(HostActivity.class);
        // commitNow adds the home fragment right away, so its views can be polled at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, GCInstrument.getMainFragment())
                .commitNow();
        View screen = host.getWindow().getDecorView();
        waitFor(() -> floor(screen, 0) != null && floor(screen, 0).getView() != null
                && texts(floor(screen, 0).getView()).contains(seedProducts("F1").get(0)));
        assertEquals(3, bannerCount((Banner) screen.findViewById(R.id.main_banner)));
        assertEquals(3, ((TabLayout) screen.findViewById(R.id.main_tab)).getTabCount());

        // launch mode: the mall's main page is the host's (the MAIN action), not the mall's own activity
        assertTrue(GCEngine.getInstance().isLunchMode());
        GCEngine.getInstance().startMainActivity(host);
        assertEquals("com.mivaro.intent.action.MAIN", nextStarted(host).getAction());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAToastComingFirst() throws Exception {
        GCMainActivity home = openHome();
        // The first back press only shows the exit toast and leaves the activity running.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Waiting past two seconds makes the next press count as a first press again.
        Thread.sleep(2100);
        // Resetting the toasts makes the next check see a fresh toast, not the earlier one.
        ShadowToast.reset();
        // The press after the wait only toasts, which exitStatus gives as -1. The immediate next
        // press exits with 0.
        assertEquals(-1, exitStatus(home::onBackPressed));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(0, exitStatus(home::onBackPressed));
    }

    @Test
    public void aFloorShowsFiftyGoodsThenAMoreRowThatOpensTheFloorsFullList() {
        // Fifty extra F1 goods fill the first page exactly, since the floor asks for pages of 50.
        addGoods("F1", 50);
        GCMainActivity home = openHome();
        assertEquals("50", server.callsTo("product.query.page.byFloor").get(0).params.get("pageSize"));
        assertEquals(50, products(floorList(home, 0)).size());
        View more = moreRow(floorList(home, 0));
        // A full first page ends in a visible more row. Tapping it opens the product list with the
        // floor's id and name.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent list = nextStarted(home);
        assertEquals(GCProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("F1", list.getStringExtra("floorId"));
        assertEquals("热销推荐", list.getStringExtra("floorName"));

        // a floor that ends within its first page has no more row
        ((TabLayout) home.findViewById(R.id.main_tab)).getTabAt(2).select();
        waitFor(() -> !products(floorList(home, 2)).isEmpty());
        // The F3 floor ends within its first page, so its more row is gone.
        assertEquals(View.GONE, moreRow(floorList(home, 2)).getVisibility());
    }

    @Test
    public void aFloorThatFailsToLoadShowsTheFailedPageWhoseRetryLoadsIt() {
        GCMainActivity home = openHome();
        // Taking the third floor out of the store before its tab is chosen makes its load fail.
        // Putting it back lets the retry succeed.
        Store.Floor limited = store.floors.remove(2);
        ((TabLayout) home.findViewById(R.id.main_tab)).getTabAt(2).select();
        waitFor(() -> floorList(home, 2) != null && withText(floorList(home, 2), "网络异常，点击重新加载") != null);
        assertTrue(products(floorList(home, 2)).isEmpty());

        store.floors.add(limited);
        // Tapping the failed page's text reloads the floor, and the error text then disappears.
        withText(floorList(home, 2), "网络异常，点击重新加载").performClick();
        waitFor(() -> !products(floorList(home, 2)).isEmpty());
        assertEquals(seedProducts("F3"), products(floorList(home, 2)));
        assertNull(withText(floorList(home, 2), "网络异常，点击重新加载"));
    }
}
