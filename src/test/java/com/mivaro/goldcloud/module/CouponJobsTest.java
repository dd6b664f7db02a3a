/*
 * Goes through the user's coupon screens and the coupon centre as a user would, then checks both
 * the lists on screen and the coupons the server's store holds. Screens are opened through the
 * module launcher or from the intents the previous screen started, and each wait polls until the
 * adapter data and tab labels have loaded. The claiming rules covered are: a guest is sent to
 * login, a claim marks the coupon received, an expired coupon can be deleted, and a second claim
 * of the same batch is refused by the server. signIn and the helpers used without a definition
 * come from ModuleTestCase.
 */
package com.mivaro.goldcloud.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.coupon.http.GCReceiveCouponAction;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponCenterActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponDetailActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponManagerActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponProductDetailActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponProductListActivity;
import com.mivaro.goldcloud.ui.GCNewProductDetailActivity;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.base.GCFragmentPagerAdapter;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import standin.Store;

/** My coupons and the coupon centre, with the claiming rules. */
public class CouponJobsTest extends ModuleTestCase {

    /**
     * Takes the tab's page from the pager adapter and waits for its view, because pages inflate
     * asynchronously.
     */
    private static RecyclerView tabList(GCCouponManagerActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.coupon_manage_view_page);
        Fragment page = ((GCFragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        assertTrue(await(() -> page.getView() != null));
        return page.getView().findViewById(R.id.only_recycler_view);
    }

    /**
     * Counts the adapter's data, so a row counts as loaded before it is laid out.
     */
    private static int rows(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String tabText(GCCouponManagerActivity screen, int tab) {
        TabLayout tabs = screen.findViewById(R.id.coupon_manage_tab);
        return String.valueOf(tabs.getTabAt(tab).getText());
    }

    /**
     * Leaves out deleted coupons, so a deletion shows up as an empty list.
     */
    private List<Store.UserCoupon> couponsOf(String userId, String batchNum) {
        return Store.filter(store.userCoupons, c -> c.userId.equals(userId) && c.batchNum.equals(batchNum) && !c.deleted);
    }

    @Test
    public void myCouponLeadsToItsDetailAndTheProductsItAppliesTo() {
        signIn("buyer01", "abc12345");
        // buyer01 first claims CB003 through a direct request, giving two unused coupons.
        assertFalse(String.valueOf(request(new GCReceiveCouponAction("CB003"))).startsWith("failed"));

        GCCouponManagerActivity coupons = open(GCCouponManagerActivity.class, launch(InvoiceModifyLauncher::openCoupons));
        RecyclerView available = tabList(coupons, 0);
        // The first tab's label carries the unused count, so it has to read 2 along with the list.
        assertTrue(await(() -> rows(available) == 2 && tabText(coupons, 0).equals("未使用(2)")));
        View printerCoupon = row(available, 0);
        assertEquals("100", text(printerCoupon, R.id.gc_coupon_price_item));
        assertEquals("满1000元可用", text(printerCoupon, R.id.gc_coupon_limit_item));

        // The coupon's left part opens its detail; the use button shows once the detail has
        // loaded.
        printerCoupon.findViewById(R.id.gc_coupon_manager_left).performClick();
        GCCouponDetailActivity detail = open(GCCouponDetailActivity.class, nextStarted(coupons));
        View use = detail.findViewById(R.id.gc_discount_detail_use);
        assertTrue(await(() -> use.getVisibility() == View.VISIBLE));
        assertEquals("打印机立减100", text(detail.getWindow().getDecorView(), R.id.gc_discount_detail_name));
        assertEquals("指定商品可用", text(detail.getWindow().getDecorView(), R.id.gc_discount_detail_range));

        use.performClick();
        Intent productsIntent = nextStarted(detail);
        assertEquals(GCCouponProductListActivity.class.getName(), productsIntent.getComponent().getClassName());
        GCCouponProductListActivity products = open(GCCouponProductListActivity.class, productsIntent);
        assertTrue(await(() -> products.getSupportFragmentManager().findFragmentById(R.id.gc_discount_product_list) != null
                && products.getSupportFragmentManager().findFragmentById(R.id.gc_discount_product_list).getView() != null));
        RecyclerView productList = find(products.getSupportFragmentManager()
                .findFragmentById(R.id.gc_discount_product_list).getView(), RecyclerView.class);
        assertTrue(await(() -> rows(productList) == 1));
        // The product list asks the server for products by the coupon's batch number.
        assertEquals("CB003", server.callsTo("product.query.byCategory").get(0).params.get("batchNum"));

        View printer = row(productList, 0);
        printer.performClick();
        Intent productDetail = nextStarted(products);
        assertEquals(GCNewProductDetailActivity.class.getName(), productDetail.getComponent().getClassName());
        // The product detail intent carries the printer's product id 10021 in its extras.
        assertTrue(productDetail.getExtras().toString().contains("10021"));
        // The row's buy button opens the parameter screen instead of the detail.
        printer.findViewById(R.id.tvProductBuy).performClick();
        assertEquals(GCParameterActivity.class.getName(), nextStarted(products).getComponent().getClassName());
    }

    @Test
    public void expiredCouponIsDeletedFromMyCoupons() {
        // 31 days on, one of buyer01's coupons has expired and sits in the third tab.
        store.advanceClock(31 * Store.DAY);
        signIn("buyer01", "abc12345");
        GCCouponManagerActivity coupons = open(GCCouponManagerActivity.class, launch(InvoiceModifyLauncher::openCoupons));
        RecyclerView expired = tabList(coupons, 2);
        assertTrue(await(() -> rows(expired) == 1 && tabText(coupons, 2).equals("已过期(1)")));

        row(expired, 0).findViewById(R.id.gc_coupon_delete).performClick();
        confirmDialog();
        // The deletion empties the list, sets the label count to 0 and marks the coupon deleted in
        // the store.
        assertTrue(await(() -> rows(expired) == 0 && tabText(coupons, 2).equals("已过期(0)")));
        assertTrue(couponsOf("10001", "CB001").isEmpty());
    }

    @Test
    public void claimedCouponIsListedInMyCoupons() {
        // As a guest, a claim opens the login action and sends no receive call.
        GCCouponCenterActivity guestCentre = open(GCCouponCenterActivity.class, launch(InvoiceModifyLauncher::openCouponCenter));
        RecyclerView guestList = guestCentre.findViewById(R.id.gc_coupon_center_view);
        assertTrue(await(() -> rows(guestList) == 4));
        row(guestList, 1).findViewById(R.id.gc_coupon_status_bt_item).performClick();
        Intent login = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertTrue(login.getAction().endsWith("_LOGIN"));
        assertTrue(server.callsTo("coupon.receive").isEmpty());

        signIn("buyer02", "pass67890");
        GCCouponCenterActivity centre = open(GCCouponCenterActivity.class, launch(InvoiceModifyLauncher::openCouponCenter));
        RecyclerView list = centre.findViewById(R.id.gc_coupon_center_view);
        assertTrue(await(() -> rows(list) == 4));
        RecyclerView categories = centre.findViewById(R.id.gc_coupon_center_tab);
        // The first category's tab filters the centre to one coupon, and the latest query carries
        // that category id.
        assertEquals("办公用品", text(row(categories, 0), R.id.gc_item_coupon_tab_text));
        row(categories, 0).performClick();
        assertTrue(await(() -> rows(list) == 1));
        List<standin.StandInServer.Call> queries = server.callsTo("coupon.query.center");
        assertEquals("1", queries.get(queries.size() - 1).params.get("categoryId"));
        View officeCoupon = row(list, 0);
        assertEquals("9折", text(officeCoupon, R.id.gc_coupon_price_item));
        officeCoupon.findViewById(R.id.gc_coupon_status_bt_item).performClick();
        assertTrue(await(() -> centre.findViewById(R.id.gc_coupon_center_success).getVisibility() == View.VISIBLE));
        assertEquals("已领取", text(row(list, 0), R.id.gc_coupon_status_bt_item));
        // A successful claim shows the success view, changes the row's button and adds one CB002
        // coupon for buyer02.
        assertEquals(1, couponsOf("10002", "CB002").size());

        // The menu item opens the user's coupons, where the claimed coupon is the only unused one.
        centre.onOptionsItemSelected(new RoboMenuItem(R.id.gc_action_coupon_check));
        GCCouponManagerActivity coupons = open(GCCouponManagerActivity.class, nextStarted(centre));
        RecyclerView available = tabList(coupons, 0);
        assertTrue(await(() -> rows(available) == 1 && tabText(coupons, 0).equals("未使用(1)")));
        assertEquals("9折", text(row(available, 0), R.id.gc_coupon_price_item));
    }

    @Test
    public void couponIsClaimedOnceOnly() {
        signIn("buyer02", "pass67890");
        GCCouponCenterActivity centre = open(GCCouponCenterActivity.class, launch(InvoiceModifyLauncher::openCouponCenter));
        RecyclerView list = centre.findViewById(R.id.gc_coupon_center_view);
        assertTrue(await(() -> rows(list) == 4));

        // claimed on the coupon's own list meanwhile: it reloads and shows the coupon received
        Intent intent = new Intent(centre, GCCouponProductDetailActivity.class).putExtra("extra_coupon_product_detail", "CB003");
        GCCouponProductDetailActivity batch = open(GCCouponProductDetailActivity.class, intent);
        RecyclerView batchList = batch.findViewById(R.id.coupon_select_recycler);
        assertTrue(await(() -> rows(batchList) == 1));
        row(batchList, 0).findViewById(R.id.gc_coupon_status_bt_item).performClick();
        // After a claim the list reloads, so a second products query is made, and the row stays.
        assertTrue(await(() -> server.callsTo("coupon.query.products").size() == 2 && rows(batchList) == 1));
        row(batchList, 0).findViewById(R.id.gc_coupon_status_bt_item).performClick();
        // A second press on the reloaded row makes no new receive call.
        assertEquals(1, server.callsTo("coupon.receive").size());

        // the centre's list still offers it: the server refuses the second claim
        row(list, 2).findViewById(R.id.gc_coupon_status_bt_item).performClick();
        assertTrue(await(() -> "您已领取过该优惠券".equals(lastToast())));
        assertEquals("立即领取", text(row(list, 2), R.id.gc_coupon_status_bt_item));
        assertEquals(1, couponsOf("10002", "CB003").size());
        // The one claim took the last of CB003's stock, and no success view appears for the
        // refused claim.
        assertEquals(0, store.batch("CB003").stock);
        assertFalse(centre.findViewById(R.id.gc_coupon_center_success).getVisibility() == View.VISIBLE);
    }
}
