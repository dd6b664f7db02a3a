/*
 * Drives the floor list, the product detail screens and the spec screen (GCParameterActivity) in
 * Robolectric against the test server and store, checking what each screen shows and what reaches
 * the server or the cart store. Most tests sign in first, then reach the spec screen through
 * addFromDetail (the detail's add-to-cart button) or buyNow (its buy button), and loaded holds
 * each test back until the spec reply has filled the screen. Results are read from started
 * intents, toasts, dialogs, the server's recorded calls and the store's cart lines. Server replies
 * arrive asynchronously, so every step that depends on one sits inside a polled await condition.
 */
package com.mivaro.goldcloud.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.common.imagepicker.ui.ImagePreviewActivity;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.widget.GCNoScrollViewPager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Product detail, specs, quantity and area, and the stock, price and cart rules they rest on. */
public class ProductBuyingJobsTest extends CatalogTestCase {

    @Test
    public void detailShowsItsPagesReviewsByTypeAndTheServicePhones() {
        // The list is opened with the floorId and floorName extras, and its name column is polled
        // because the floor query answers asynchronously.
        GCProductListActivity floor = open(GCProductListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GCProductListActivity.class).putExtra("floorId", "F1").putExtra("floorName", "热销推荐"));
        RecyclerView list = floor.findViewById(R.id.rvProductList);
        assertTrue(await(() -> !column(list, R.id.tvProductName).isEmpty()));
        tap(list, "得力A4复印纸 70g 单包500张");
        GCProductDetailActivity detail = follow(GCProductDetailActivity.class, nextStarted(floor));
        GCNoScrollViewPager pages = detail.findViewById(R.id.vpProductViewpager);
        // The pager is filled only after the detail reply, so its child count is polled; child 0
        // must load the detail URL and child 1 the specification URL, each read back from its
        // WebView.
        assertTrue(await(() -> pages.getChildCount() == 2));
        assertEquals(server.url() + "/app/detail/YOUR_APP_KEY/10001", loaded(pages.getChildAt(0)));
        assertEquals(server.url() + "/app/specification/YOUR_APP_KEY/10001", loaded(pages.getChildAt(1)));

        ((TabLayout) detail.findViewById(R.id.coupon_manage_tab)).getTabAt(2).select();
        // The review tab layout exists only after main tab 2 is selected and its content is built,
        // so the null check is part of the polled condition; the review tab at index 2 must read a
        // count of one.
        assertTrue(await(() -> detail.findViewById(R.id.tlEvaluateTab) != null && "好评(1)".equals(String.valueOf(
                ((TabLayout) detail.findViewById(R.id.tlEvaluateTab)).getTabAt(2).getText()))));
        assertTrue(await(() -> column(detail.findViewById(R.id.gc_evaluate_list), R.id.tvEvaluateContent).size() == 2));
        ((TabLayout) detail.findViewById(R.id.tlEvaluateTab)).getTabAt(3).select(); // 中评
        assertTrue(await(() -> column(detail.findViewById(R.id.gc_evaluate_list), R.id.tvEvaluateContent)
                .equals(asList("还行，有点薄。"))));
        // Index 1 is the second evaluation query, the one the review tab at index 3 sent, with
        // score "4"; index 0 came from opening the reviews.
        assertEquals("4", server.callsTo("evaluation.query.list").get(1).param("score"));

        detail.findViewById(R.id.gc_service_phone).performClick();
        ListView phones = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(2, phones.getAdapter().getCount());
        // Position 1 is the second of the two phones, and the intent it starts is an ACTION_DIAL
        // carrying the number as a tel: URI.
        shadowOf(phones).performItemClick(1);
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-8888-6666", dial.getDataString());
        // No signIn runs in this test, and the cart button still starts the cart screen.
        detail.findViewById(R.id.gc_check_shopping).performClick();
        assertEquals(GCShoppingCartActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void aSignedInBuyerAddsTheChosenSpecAndQuantityToTheCart() {
        signIn();
        GCParameterActivity spec = addFromDetail(GCProductDetailActivity.class, "10001", "1");
        // The tag is picked by its text; choosing 80g moves the screen to product 10002, whose
        // price is 29.00.
        tap(spec.findViewById(R.id.rvParameterTag), "80g");
        assertEquals("¥29.00", text(spec, R.id.tvProductPrice));
        assertEquals("1", text(spec, R.id.etAmount));
        spec.findViewById(R.id.btnIncrease).performClick();
        spec.findViewById(R.id.btParameterBuy).performClick();
        // The spec screen finishes once the add has been answered, so isFinishing is polled before
        // the toast and the store are read.
        assertTrue(await(spec::isFinishing));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        Store.CartLine line = Store.find(store.carts, l -> l.userId.equals("10001") && l.productId.equals("10002"));
        assertEquals(2, line.amount);
        // Compared after trim, so spaces around the stored spec do not fail the check.
        assertEquals("80g 单包", line.productSpec.trim());
    }

    @Test
    public void aGuestsItemGoesToTheLocalCart() {
        GCParameterActivity spec = addFromDetail(GCProductDetailActivity.class, "10051", "1");
        spec.findViewById(R.id.btParameterBuy).performClick();
        assertTrue(await(spec::isFinishing));
        String local = GCEngine.getInstance().getUserService().getLocalCart();
        // No signIn runs, so the item goes into the user service's local cart as JSON, checked by
        // substring for product 10051 and amount 1, and cart.add is never called.
        assertTrue(local, local.contains("\"productId\":\"10051\"") && local.contains("\"amount\":1"));
        assertTrue(server.callsTo("cart.add").isEmpty());
    }

    @Test
    public void theNewerDetailTakesTheProductTypeFromTheServer() {
        signIn();
        GCNewProductDetailActivity detail = open(GCNewProductDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GCNewProductDetailActivity.class).putExtra("productId", "10021")
                .putExtra("cmmdtyType", ""));
        // the coupon screens know no type: 加入购物车 sends the one the detail query answers
        assertTrue(await(() -> {
            // The click sits inside the polled condition, so it is repeated until a started spec
            // intent carries type "1"; the detail was opened with an empty type, so that value can
            // only come from the detail query's reply.
            detail.findViewById(R.id.gc_add_shopping).performClick();
            return "1".equals(nextStarted(detail).getStringExtra("cmmdtyType"));
        }));
        assertEquals("10021", server.callsTo("product.query.app.detail").get(0).param("productId"));
    }

    @Test
    public void buyingNowConfirmsTheOrderAtTheDefaultAddress() {
        signIn();
        GCParameterActivity spec = buyNow("10031");
        assertEquals("江苏省南京市玄武区中山路100号金云大厦8楼", text(spec, R.id.tvTitle));
        spec.findViewById(R.id.btParameterBuy).performClick();
        // The confirm screen starts only after a server reply; peek leaves the intent in the queue
        // for nextStarted to take below.
        assertTrue(await(() -> shadowOf(spec).peekNextStartedActivity() != null));
        GCOrderDetailBean order = (GCOrderDetailBean) follow(GCOrderConfirmActivity.class, nextStarted(spec))
                .getIntent().getSerializableExtra("orderDetail");
        // The order carries the default address's city 3201 and the one product bought.
        assertEquals("3201", order.getCityId());
        assertEquals("10031", order.getOrderProductList().get(0).getProductId());

        spec.findViewById(R.id.ivProductImg).performClick();
        ImagePreviewActivity preview = follow(ImagePreviewActivity.class, nextStarted(spec));
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.image_preview_pager)).getAdapter().getCount());
    }

    @Test
    public void anAreaWithoutStockSellsNothing() {
        signIn();
        GCParameterActivity spec = buyNow("10031");
        spec.findViewById(R.id.arvParameterAddress).performClick();
        Intent pick = nextStarted(spec);
        // The address row opens the consignee list in select mode instead of editing addresses.
        assertEquals(GCConsigneeAddressListActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("selectMode", false));
        GCConsigneeDetailBean hangzhou = new GCConsigneeDetailBean();
        hangzhou.setCityId("3301");
        hangzhou.setProvinceName("浙江省");
        hangzhou.setConsigneeAddress("江南大道500号");
        // The chosen consignee (city 3301) is handed to the spec screen directly with result code
        // 515, and the screen then asks for a new price for that city.
        shadowOf(spec).receiveResult(pick, 515, new Intent().putExtra("consigneeBean", hangzhou));
        // The price reply for 3301 has no stock, so the buy button reads 已售罄 and is disabled.
        assertTrue(await(() -> "已售罄".equals(text(spec, R.id.btParameterBuy))));
        assertEquals("3301", server.callsTo("product.query.app.newPrice").get(0).param("cityId"));
        assertFalse(spec.findViewById(R.id.btParameterBuy).isEnabled());
    }

    @Test
    public void theQuantityIsHeldToTheStockLeft() {
        signIn();
        GCParameterActivity spec = buyNow("10001");
        // The 整箱 tag switches to product 10003, priced 118.00, of which three are in stock.
        tap(spec.findViewById(R.id.rvParameterTag), "整箱"); // 10003: three left
        assertTrue(await(() -> "¥118.00".equals(text(spec, R.id.tvProductPrice))));
        type(spec, R.id.etAmount, "1500");
        // The field caps input at 999 before any stock check: typing 1500 leaves 999.
        assertEquals("999", text(spec, R.id.etAmount));
        type(spec, R.id.etAmount, "5");
        spec.findViewById(R.id.btParameterBuy).performClick();
        // Buying 5 of the 3 left is refused: the stock notice shows the remaining 3, a toast says
        // 库存不足, the quantity drops to 3 and nothing is started.
        assertTrue(await(() -> "仅剩3件".equals(text(spec, R.id.gc_parameter_stock_limit))));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(spec, R.id.etAmount));
        assertNull(nextStarted(spec));

        // The second press, now at 3, fits the stock, so a screen starts and the stock notice is
        // hidden.
        spec.findViewById(R.id.btParameterBuy).performClick();
        assertTrue(await(() -> shadowOf(spec).peekNextStartedActivity() != null));
        assertEquals(View.GONE, spec.findViewById(R.id.gc_parameter_stock_limit).getVisibility());
    }

    @Test
    public void thePromotionPriceShowsWithTheOldPriceStruckThrough() {
        signIn();
        GCParameterActivity promoted = buyNow("10021");
        // 10021 has a promotion, so the current price shows 1799.00 and the former price 1899.00
        // in the second field; 10041 has none, so that field is hidden.
        assertEquals("¥1799.00", text(promoted, R.id.tvProductPrice));
        assertEquals("¥1899.00", text(promoted, R.id.tvProductPrice_coupon));
        GCParameterActivity plain = buyNow("10041");
        assertEquals("¥36.00", text(plain, R.id.tvProductPrice));
        assertEquals(View.GONE, plain.findViewById(R.id.tvProductPrice_coupon).getVisibility());
    }

    @Test
    public void aFullCartLineOffersTheCart() {
        signIn();
        // A line already at 999 of product 10001 for user 10001 is put into the store before the
        // add.
        Store.CartLine full = new Store.CartLine();
        full.userId = "10001";
        full.productId = "10001";
        full.amount = 999;
        store.carts.add(full);
        GCParameterActivity spec = addFromDetail(GCProductDetailActivity.class, "10001", "1");
        spec.findViewById(R.id.btParameterBuy).performClick();
        // The poll waits for a dialog that has a positive button, not merely any latest dialog.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null));
        confirmDialog(R.id.positiveButton);
        assertEquals(GCShoppingCartActivity.class.getName(), nextStarted(spec).getComponent().getClassName());
        // Confirming opens the cart instead of adding, so the line stays at 999.
        assertEquals(999, full.amount);
    }

    @Test
    public void changingACartLinesSpecReplacesItsGoods() {
        signIn();
        // Opened as the cart does it: from_shopping 2, the line's old_product_id, its type and its
        // city and area.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCParameterActivity.class)
                .putExtra("productId", "10011").putExtra("from_shopping", 2).putExtra("old_product_id", "10011")
                .putExtra("cmmdtyType", "1").putExtra("cityId", "3201").putExtra("areaId", "320102");
        GCParameterActivity spec = loaded(open(GCParameterActivity.class, intent));
        tap(spec.findViewById(R.id.rvParameterTag), "蓝色");
        spec.findViewById(R.id.btParameterBuy).performClick();
        assertTrue(await(spec::isFinishing));
        // The prefix matches both 10011 and 10012, so the next assertion shows which product the
        // line holds after the spec change; picking 蓝色 must have replaced 10011 with 10012.
        Store.CartLine line = Store.find(store.carts, l -> l.userId.equals("10001") && l.productId.startsWith("1001"));
        assertEquals("10012", line.productId);
        // The parameter query uses the cityId from the intent.
        assertEquals("3201", server.callsTo("product.query.app.parameter").get(0).param("cityId"));
    }

    /** Opens the product's detail screen and taps 加入购物车 there. */
    private <T extends Activity> GCParameterActivity addFromDetail(Class<T> screen, String productId, String type) {
        // The detail screen class is a parameter so either detail activity can be used; the type
        // goes in as cmmdtyType.
        T detail = open(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("productId", productId).putExtra("cmmdtyType", type));
        detail.findViewById(R.id.gc_add_shopping).performClick();
        return loaded(follow(GCParameterActivity.class, nextStarted(detail)));
    }

    /** The spec screen as 立即购买 opens it. */
    private GCParameterActivity buyNow(String productId) {
        GCProductDetailActivity detail = open(GCProductDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GCProductDetailActivity.class).putExtra("productId", productId));
        // Unlike addFromDetail, no cmmdtyType extra is sent.
        detail.findViewById(R.id.gc_product_buy).performClick();
        return loaded(follow(GCParameterActivity.class, nextStarted(detail)));
    }

    private GCParameterActivity loaded(GCParameterActivity spec) {
        // tvProductParameter stays empty until the spec reply arrives; callers tap tags and read
        // prices only after this returns.
        assertTrue(await(() -> !text(spec, R.id.tvProductParameter).isEmpty()));
        return spec;
    }

    private static String loaded(View page) {
        WebView web = (WebView) page.findViewById(R.id.common_webview);
        // The wrapper's getView is cast to the platform WebView so Robolectric's shadow can report
        // the last URL it loaded; the cast fails for any other view type.
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }
}
