/*
 * Checks the shopping cart screen and the coupon picker: changing amounts, deleting lines by swipe
 * and in edit mode, selecting lines and shop groups with the resulting totals, refusing an amount
 * below one, moving lines into an invalid group when the delivery area changes, opening a line's
 * detail and spec screens, keeping a guest cart on the device, and choosing coupons on the order
 * confirmation. Signed-in tests compare the screen with the cart lines kept in the store for user
 * 10001 and with the requests the server recorded; the guest test reads the local cart JSON
 * through the user service instead. Totals are the chosen lines' prices plus each charged
 * merchant's freight, minus the picked coupon.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.entrance.GCEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import standin.Store;

/** The cart and the coupon choice. */
public class CartJobTest extends ShopTestCase {

    /**
     * Amount of user 10001's cart line for the product in the store, or 0 when there is no such
     * line, so a deleted line reads as 0.
     */
    private int amountInStore(String productId) {
        Store.CartLine line = Store.find(store.carts, l -> l.userId.equals("10001") && l.productId.equals(productId));
        return line == null ? 0 : line.amount;
    }

    /**
     * Casts to CheckBox; any other view throws ClassCastException.
     */
    private static boolean checked(View view) {
        return ((CheckBox) view).isChecked();
    }

    @Test
    public void changeQuantity() {
        GCShoppingCartActivity cart = openCart();
        // Selecting all gives 77.6: 2 x 18.80 = 37.60, plus 36.00, plus freight 14 (8 + 6), minus
        // 10.
        cart.findViewById(R.id.gc_select_all_check).performClick();
        assertTrue(await(() -> text(cart, R.id.gc_total_price).equals("合计：¥77.6")));
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.btnIncrease);
        // The increase reaches the store as amount 3.
        assertTrue(await(() -> amountInStore("10011") == 3));
        // 3 x 18.80 + 36.00, freight 8 + 6, the coupon's 10 off
        assertTrue(await(() -> text(cart, R.id.gc_total_price).equals("合计：¥96.4")));
    }

    @Test
    public void deleteLines() {
        GCShoppingCartActivity cart = openCart();
        click(row(cart, R.id.gc_shopping_list, "农夫山泉"), R.id.flNotifyDelete); // the swipe menu
        // After the swipe delete the row is gone, the store line reads 0 and the title count drops
        // to 1.
        assertTrue(await(() -> row(cart, R.id.gc_shopping_list, "农夫山泉") == null));
        assertEquals(0, amountInStore("10041"));
        assertEquals("购物车(1)", text(cart, R.id.pubTitleBar_tv_title));
        // edit mode: the chosen lines go
        cart.findViewById(R.id.gc_shopping_confirm).performClick();
        assertEquals("删除", text(cart, R.id.gc_shopping_buy));
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.gc_item_shopping_checkout);
        cart.findViewById(R.id.gc_shopping_buy).performClick();
        // With the pen line removed too, no line of user 10001 is left and the title shows 0.
        assertTrue(await(() -> store.carts.stream().noneMatch(l -> l.userId.equals("10001"))));
        assertTrue(await(() -> text(cart, R.id.pubTitleBar_tv_title).equals("购物车(0)")));
    }

    @Test
    public void selectAllAndTotals() {
        GCShoppingCartActivity cart = openCart();
        assertEquals("结算(0)", text(cart, R.id.gc_shopping_buy)); // lines added before today start unchosen
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.gc_item_shopping_checkout);
        // 2 x 18.80 and the merchant's freight of 8, the coupon's 10 off
        assertTrue(await(() -> text(cart, R.id.gc_total_price).equals("合计：¥35.6")));
        assertEquals("结算(1)", text(cart, R.id.gc_shopping_buy));
        // One chosen line of two leaves select-all unchecked.
        assertFalse(checked(cart.findViewById(R.id.gc_select_all_check)));
        cart.findViewById(R.id.gc_select_all_check).performClick();
        // Both lines count now, and the shop group box of 万家超市 is checked along with them.
        assertTrue(await(() -> text(cart, R.id.gc_total_price).equals("合计：¥77.6")));
        assertEquals("结算(2)", text(cart, R.id.gc_shopping_buy));
        assertEquals("运费：¥14.0", text(cart, R.id.gc_shopping_freight));
        assertEquals("已选1张优惠券，共抵扣¥10.00", text(cart, R.id.gc_coupon_price));
        assertTrue(checked(row(cart, R.id.gc_shopping_list, "万家超市").findViewById(R.id.gc_valid_shopping_checkbox)));
        // A second tap on select all clears every line: total 0 and count 0.
        cart.findViewById(R.id.gc_select_all_check).performClick();
        assertTrue(await(() -> text(cart, R.id.gc_total_price).equals("合计：¥0")));
        assertEquals("结算(0)", text(cart, R.id.gc_shopping_buy));
    }

    @Test
    public void quantityBelowOneRefused() {
        GCShoppingCartActivity cart = openCart();
        // Decreasing at amount 1 sends no update; typing 0 in the amount dialog is reset to 1 at
        // once, and confirming sends no cart.update either, so the amount stays 1.
        click(row(cart, R.id.gc_shopping_list, "农夫山泉"), R.id.btnDecrease);
        click(row(cart, R.id.gc_shopping_list, "农夫山泉"), R.id.etAmount); // the amount dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.etAmount);
        amount.setText("0");
        assertEquals("1", amount.getText().toString());
        dialog.findViewById(R.id.gc_change_amount_ok).performClick();
        settle();
        assertTrue(server.callsTo("cart.update").isEmpty());
        assertEquals(1, amountInStore("10041"));
    }

    @Test
    public void addressChangeSetsUnsoldLinesApart() {
        Store.CartLine mouse = new Store.CartLine(); // a mouse, sold out in Hangzhou
        mouse.userId = "10001";
        mouse.productId = "10031";
        mouse.skuId = store.product("10031").skuId;
        mouse.amount = 1;
        mouse.productType = "1";
        // The line is put into the store before the cart opens.
        store.carts.add(mouse);
        GCShoppingCartActivity cart = openCart();
        assertEquals("玄武区", text(cart, R.id.gc_select_address));
        cart.findViewById(R.id.gc_select_address_layout).performClick();
        // The area choices appear in a PopupWindow, read as the latest popup of the shadow
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(shownRow(popup.getContentView().findViewById(R.id.gc_select_view), "滨江区"), R.id.gc_select_address_layout);
        // Choosing 滨江区 reloads the cart: the second cart.list request carries shopCode 3301, and
        // the mouse moves into an invalid group whose header counts it.
        assertTrue(await(() -> row(cart, R.id.gc_shopping_list, "失效商品1件") != null));
        assertEquals("滨江区", text(cart, R.id.gc_select_address));
        assertEquals("3301", server.callsTo("cart.list").get(1).param("shopCode"));
        assertTrue(shows(row(cart, R.id.gc_shopping_list, "罗技无线鼠标"), "已失效"));
        // The expression is null only when the amount view is not visible, so the assertion holds
        // only while the invalid line hides its amount.
        assertNull(row(cart, R.id.gc_shopping_list, "罗技无线鼠标").findViewById(R.id.gc_item_shopping_amount)
                .getVisibility() == View.VISIBLE ? "amount shown" : null);
    }

    @Test
    public void lineOpensDetailAndSpec() {
        GCShoppingCartActivity cart = openCart();
        // The detail button starts the product detail screen; in edit mode the spec button starts
        // the parameter screen with the old product id and city id 3201.
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.gc_shopping_detail);
        Intent detail = nextStarted(cart);
        assertEquals(GCProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        cart.findViewById(R.id.gc_shopping_confirm).performClick();
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.gc_item_shopping_select);
        Intent spec = nextStarted(cart);
        assertEquals(GCParameterActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals("10011", spec.getStringExtra("old_product_id"));
        assertEquals("3201", spec.getStringExtra("cityId"));
    }

    @Test
    public void guestCartIsKeptOnTheDevice() {
        // No sign-in here: one guest line of amount 2 is written to the local cart JSON before the
        // cart opens.
        GCEngine.getInstance().getUserService().addToLocalCart("{\"productId\":\"10011\",\"skuId\":\"000000000610011\","
                + "\"amount\":2,\"productName\":\"晨光中性笔\",\"price\":\"18.80\",\"type\":1,\"isvId\":\"0\"}");
        GCShoppingCartActivity cart = open(GCShoppingCartActivity.class, GCShoppingCartActivity::start);
        assertTrue(await(() -> row(cart, R.id.gc_shopping_list, "晨光中性笔") != null));
        assertEquals("玄武区", text(cart, R.id.gc_select_address)); // the area of the IP address
        // The increase rewrites the local JSON to amount 3, and after settle the server has
        // neither a cart.update nor a cart.list call.
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.btnIncrease);
        assertTrue(GCEngine.getInstance().getUserService().getLocalCart().contains("\"amount\":3"));
        settle();
        assertTrue(server.callsTo("cart.update").isEmpty());
        assertTrue(server.callsTo("cart.list").isEmpty());
        // edit mode: the chosen guest line goes from the device
        cart.findViewById(R.id.gc_shopping_confirm).performClick();
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.gc_item_shopping_checkout);
        // Deleting the checked guest line in edit mode removes product 10011 from the local JSON.
        cart.findViewById(R.id.gc_shopping_buy).performClick();
        assertFalse(GCEngine.getInstance().getUserService().getLocalCart().contains("10011"));
    }

    // ---------------------------------------------------------------- coupons

    @Test
    public void pickCoupon() {
        // Six pens at 18.80 make 112.8; minus the 10 coupon gives 102.8.
        GCOrderConfirmActivity confirm = checkOutPens(6, "102.8");
        assertEquals("¥102.8", text(confirm, R.id.tvOrderTotalPrice)); // 6 x 18.80, free freight, 10 off
        confirm.findViewById(R.id.llOrderCoupon).performClick();
        Intent started = nextStarted(confirm);
        GCCouponSelectActivity picker = open(GCCouponSelectActivity.class, started);
        // The coupon arrives checked; tapping it unchecks it, and after confirming the total
        // returns to 112.8.
        View coupon = shownRow(picker.findViewById(R.id.coupon_select_recycler), "全场满100减10");
        assertTrue(checked(coupon.findViewById(R.id.cb_coupon_check)));
        coupon.performClick();
        picker.findViewById(R.id.btParameterBuy).performClick();
        returnResult(confirm, started, picker);
        assertEquals("¥112.8", text(confirm, R.id.tvOrderTotalPrice));
        // Picking it again restores 102.8 and shows the 10.00 discount line.
        confirm.findViewById(R.id.llOrderCoupon).performClick();
        started = nextStarted(confirm);
        picker = open(GCCouponSelectActivity.class, started);
        shownRow(picker.findViewById(R.id.coupon_select_recycler), "全场满100减10").performClick();
        picker.findViewById(R.id.btParameterBuy).performClick();
        returnResult(confirm, started, picker);
        assertEquals("¥102.8", text(confirm, R.id.tvOrderTotalPrice));
        assertEquals("-¥10.00", text(confirm, R.id.tv_coupon_money));
    }

    @Test
    public void couponsPastTheTotalCannotBePicked() {
        // Gson reads the unquoted names and values because fromJson parses leniently; the
        // anonymous TypeToken subclass keeps the List element type for the parse.
        List<GCCouponBean> coupons = new Gson().fromJson("[{couponId:A,availableMoney:'10.00',couponName:满减券甲},"
                + "{couponId:B,availableMoney:'5.00',couponName:满减券乙}]", new TypeToken<List<GCCouponBean>>() {
        }.getType());
        // The Intent captured from GCCouponSelectActivity.start is opened as the picker.
        Intent started = startedBy(from -> GCCouponSelectActivity.start(from, "8", 0, coupons, null, false));
        GCCouponSelectActivity picker = open(GCCouponSelectActivity.class, started);
        // Coupon A (10.00) is accepted; adding B (5.00) is refused with the over-total toast and B
        // stays unchecked.
        shownRow(picker.findViewById(R.id.coupon_select_recycler), "满减券甲").performClick();
        View second = row(picker, R.id.coupon_select_recycler, "满减券乙");
        second.performClick();
        assertEquals("所选优惠券金额已超出订单金额", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(second.findViewById(R.id.cb_coupon_check)));
        picker.findViewById(R.id.btParameterBuy).performClick();
        // Confirming gives result code 1538 and a selected price of 10.0, coupon A alone.
        assertEquals(1538, shadowOf(picker).getResultCode());
        assertEquals(10.0, shadowOf(picker).getResultIntent().getDoubleExtra("selected_coupon_price", 0), 0);
    }
}
