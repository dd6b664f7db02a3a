/*
 * Walks the checkout from cart to placed order: checkOutPens leads to the confirm screen with a
 * given quantity and total, and each test picks a pay mode, address or invoice, presses pay and
 * looks for the new order in the store. Order creation and payment answers arrive asynchronously,
 * so tests await a status-1 order through newOrder and read toasts, dialogs and the recorded
 * server calls. Child screens such as the address list and invoice form are opened from the intent
 * the confirm screen started and handed back with returnResult. The last test requests an invoice
 * for an order already received.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderStatus;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.ui.widget.GCLeftTextView;
import com.mivaro.goldcloud.utils.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.Store;

/** Confirming and placing an order, and its invoice. */
public class OrderJobTest extends ShopTestCase {

    /**
     * Returns the first order waiting for payment, or null while none exists; tests await it
     * non-null as the sign that the order was placed.
     */
    private Store.Order newOrder() {
        return store.orders.stream().filter(o -> o.status == 1).findFirst().orElse(null);
    }

    /**
     * Placing an order ends by starting the order list on the given tab and finishing the confirm
     * screen, so both are checked together.
     */
    private static void assertOrderListOpened(GCOrderConfirmActivity confirm, GCOrderType tab) {
        Intent list = nextStarted(confirm);
        assertEquals(GCOrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(tab, list.getSerializableExtra("orderCategory"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void placeOrderFromCart() {
        GCOrderConfirmActivity confirm = checkOutPens(6, "102.8");
        assertEquals("¥102.8", text(confirm, R.id.tvOrderTotalPrice));
        // The shipping-time query is expected to carry a sku id.
        assertNotNull(server.callsTo("logistics.shiptime").get(0).param("skuId"));
        confirm.findViewById(R.id.doPay).performClick(); // UnionPay, the first mode offered, is chosen
        assertTrue(await(() -> newOrder() != null));
        Store.Order order = newOrder();
        // BigDecimal.equals compares scale as well as value, so the expected price is written
        // 102.80 to match the two-decimal amount the store returns.
        assertEquals(new BigDecimal("102.80"), store.payPrice(order));
        assertEquals(6, order.lines.get(0).quantity);
        // The coupon UC1 applied at checkout is recorded as the order's first ticket.
        assertEquals("UC1", order.tickets.get(0).couponId);
        // the stand-in adds the order before it takes the ordered lines out of the cart
        assertTrue(await(() -> store.carts.stream().noneMatch(l -> l.productId.equals("10011"))));
        // Product 10041 was not checked out, so its cart line stays.
        assertTrue(store.carts.stream().anyMatch(l -> l.productId.equals("10041")));
        // the UnionPay plug-in answers cancelled
        assertTrue(await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        // The pay request names the order by its serial in the parameter snOrderid; the order
        // stays at status 1 because the payment was cancelled.
        assertEquals(order.snOrderId, server.callsTo("/payment/payOrder.htm").get(0).param("snOrderid"));
        assertEquals(1, order.status);
        assertOrderListOpened(confirm, GCOrderType.ORDER_WAIT_PAY);
    }

    @Test
    public void payByAlipay() {
        GCOrderConfirmActivity confirm = checkOutPens(6, "102.8");
        // The Alipay option must be visible on screen before it is chosen instead of the first
        // mode.
        assertTrue(onScreen(confirm.findViewById(R.id.iv_order_confirm_alipay)));
        confirm.findViewById(R.id.iv_order_confirm_alipay).performClick();
        confirm.findViewById(R.id.doPay).performClick();
        assertTrue(await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        Store.Order order = newOrder();
        // The orders parameter is JSON text; splitting on double quotes puts the first value at
        // index 3, e.g. {"k":"GC1"} splits into {, k, :, GC1.
        assertEquals(order.snOrderId, server.callsTo("ali.pay.order").get(0).param("orders").split("\"")[3]);
        assertEquals(1, order.status); // still waiting for payment
        assertOrderListOpened(confirm, GCOrderType.ORDER_WAIT_PAY);
    }

    @Test
    public void chooseAnotherAddress() {
        GCOrderConfirmActivity confirm = checkOutPens(6, "102.8");
        // Tapping the address block starts the address list; the chosen row goes back to the
        // confirm screen through returnResult.
        confirm.findViewById(R.id.rlOrderAddress).performClick();
        Intent started = nextStarted(confirm);
        GCConsigneeAddressListActivity list = open(GCConsigneeAddressListActivity.class, started);
        shownRow(list.findViewById(R.id.rvAddressList), "江南大道500号").performClick();
        returnResult(confirm, started, list);
        assertTrue(text(confirm, R.id.tvOrderConsigneeAddress).contains("江南大道500号"));
        // A new city makes the screen ask freight for city 3301 and load the pay modes a second
        // time; the Alipay row must be visible again before it is clicked.
        assertTrue(await(() -> server.callsTo("product.query.freight").stream()
                .anyMatch(c -> "3301".equals(c.param("cityId"))) && server.callsTo("paymentMode.query.list").size() == 2
                && confirm.findViewById(R.id.rl_order_confirm_aliPay).getVisibility() == android.view.View.VISIBLE));
        confirm.findViewById(R.id.iv_order_confirm_alipay).performClick();
        confirm.findViewById(R.id.doPay).performClick();
        assertTrue(await(() -> newOrder() != null));
        // The order keeps the chosen address and its city id.
        assertEquals("3301", newOrder().cityId);
        assertEquals("江南大道500号", newOrder().consigneeAddress);
    }

    @Test
    public void noAddressNoOrder() {
        // With no address for buyer 10001, the confirm screen has nothing to deliver to.
        store.addresses.removeIf(a -> a.userId.equals("10001"));
        GCShoppingCartActivity cart = openCart();
        assertEquals("玄武区", text(cart, R.id.gc_select_address)); // the area of the IP address
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.gc_item_shopping_checkout);
        assertTrue(await(() -> text(cart, R.id.gc_shopping_buy).equals("结算(1)")));
        cart.findViewById(R.id.gc_shopping_buy).performClick();
        GCOrderConfirmActivity confirm = open(GCOrderConfirmActivity.class, nextStarted(cart));
        assertTrue(await(() -> !server.callsTo("paymentMode.query.list").isEmpty()));
        // Pay is disabled and the add-address prompt shows; performClick still runs the click
        // listener of a disabled view, which answers with the select-address toast.
        assertFalse(confirm.findViewById(R.id.doPay).isEnabled());
        assertEquals(android.view.View.VISIBLE, confirm.findViewById(R.id.tvAddOrderAddress).getVisibility());
        confirm.findViewById(R.id.doPay).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        settle();
        // No order creation call was made.
        assertTrue(server.callsTo("order.add.action").isEmpty());
    }

    @Test
    public void couponBelowItsThresholdRefused() {
        GCOrderConfirmActivity confirm = checkOutPens(2, "35.6"); // 37.60 of goods, the coupon wants 100
        confirm.findViewById(R.id.doPay).performClick();
        // The coupon is checked on pay: a dialog names the coupon and says its condition is not
        // met.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("全场满100减10不满足使用条件", ((TextView) prompt.findViewById(R.id.tvMessage)).getText().toString());
        prompt.findViewById(R.id.positiveButton).performClick();
        // Accepting the prompt closes the confirm screen with result code 770, and no order is
        // placed.
        assertEquals(770, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
        assertTrue(newOrder() == null);
    }

    @Test
    public void withoutOnlinePaymentTheOrderIsDone() {
        AppConfig.getInstance().setPayChannel("NULL"); // a build with no pay channel; GCConfigure sets it again
        GCOrderConfirmActivity confirm = checkOutPens(6, "102.8");
        confirm.findViewById(R.id.doPay).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        // The order is placed even without a pay channel, and a dialog then offers to view it.
        assertNotNull(newOrder());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // 查看订单
        assertOrderListOpened(confirm, GCOrderType.ORDER_ALL);
        // No payment request of either kind is made.
        assertTrue(server.callsTo("ali.pay.order").isEmpty() && server.callsTo("/payment/payOrder.htm").isEmpty());
    }

    // ---------------------------------------------------------------- invoice

    @Test
    public void invoiceForCompanyNeedsTitle() {
        GCOrderConfirmActivity confirm = checkOutPens(6, "102.8");
        // The invoice switch only appears once the confirm screen has loaded, so it is awaited
        // before being ticked.
        assertTrue(await(() -> confirm.findViewById(R.id.is_need_invoice_layout).getVisibility() == android.view.View.VISIBLE));
        confirm.findViewById(R.id.is_need_invoice).performClick();
        confirm.findViewById(R.id.rlInvoiceType).performClick();
        Intent started = nextStarted(confirm);
        GCSelectInvoiceTypeActivity invoice = open(GCSelectInvoiceTypeActivity.class, started);
        invoice.findViewById(R.id.invoice_title_company).performClick();
        EditText title = invoice.findViewById(R.id.etInvoiceTitle);
        // The title is cleared while the tax number is filled, so only the title is missing.
        title.setText("");
        ((EditText) invoice.findViewById(R.id.etInvoiceTaxNo)).setText("91320100MA1ABCDE2X");
        invoice.findViewById(R.id.agree_rules).performClick();
        // Confirm stays disabled while the title is empty; performClick still reaches its
        // listener, which shows a toast and keeps the form open.
        assertFalse(invoice.findViewById(R.id.btInvoiceConfirm).isEnabled());
        invoice.findViewById(R.id.btInvoiceConfirm).performClick();
        assertEquals("请输入收票人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
        title.setText("金云集团华东公司");
        // Filling the title enables confirm, and the choice is then returned to the confirm
        // screen.
        assertTrue(invoice.findViewById(R.id.btInvoiceConfirm).isEnabled());
        invoice.findViewById(R.id.btInvoiceConfirm).performClick();
        returnResult(confirm, started, invoice);
        // A company title with a tax number shows as an ordinary invoice on the confirm screen.
        assertEquals("普通发票", text(confirm, R.id.tvOrderInvoiceType));
        confirm.findViewById(R.id.iv_order_confirm_alipay).performClick();
        confirm.findViewById(R.id.doPay).performClick();
        assertTrue(await(() -> newOrder() != null));
        assertEquals("金云集团华东公司", newOrder().invoiceTitle);
        assertEquals("91320100MA1ABCDE2X", newOrder().taxNo);
        // The placed order carries the title, the tax number and invoiceState 1.
        assertEquals(1, newOrder().invoiceState);
    }

    /**
     * Sets the text of one of the form's GCLeftTextView fields by id.
     */
    private static void fill(android.app.Activity screen, int id, String value) {
        ((GCLeftTextView) screen.findViewById(id)).setText(value);
    }

    @Test
    public void vatInvoiceDetailsGoWithTheOrder() {
        GCOrderConfirmActivity confirm = checkOutPens(6, "102.8");
        assertTrue(await(() -> confirm.findViewById(R.id.is_need_invoice_layout).getVisibility() == android.view.View.VISIBLE));
        confirm.findViewById(R.id.is_need_invoice).performClick();
        confirm.findViewById(R.id.rlInvoiceType).performClick();
        Intent started = nextStarted(confirm);
        GCSelectInvoiceTypeActivity invoice = open(GCSelectInvoiceTypeActivity.class, started);
        // Chooses the VAT special invoice form, which has its own company, bank and consignee
        // fields.
        invoice.findViewById(R.id.invoice_default_type).performClick();
        // a field left empty is named by its own prompt
        invoice.findViewById(R.id.agree_rules).performClick();
        invoice.findViewById(R.id.btInvoiceConfirm).performClick();
        // With every field empty, the first prompt names the company field.
        assertEquals("请输入单位名称", lastToast());
        fill(invoice, R.id.gc_exclusive_company, "金云集团华东公司");
        fill(invoice, R.id.gc_exclusive_number, "91320100MA1ABCDE2X");
        fill(invoice, R.id.gc_exclusive_address, "南京市中山路100号");
        fill(invoice, R.id.gc_exclusive_phone, "02588880000");
        fill(invoice, R.id.gc_exclusive_bank, "工商银行南京分行");
        fill(invoice, R.id.gc_exclusive_account, "4301000000000000");
        fill(invoice, R.id.gc_exclusive_name, "王明");
        fill(invoice, R.id.gc_exclusive_personal_phone, "13800000001");
        fill(invoice, R.id.gc_exclusive_personal_detail, "中山路100号8楼");
        invoice.findViewById(R.id.gc_exclusive_personal_address).performClick(); // the area picker
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView areas = picker.findViewById(R.id.listView);
        for (String name : new String[]{"江苏省", "南京市", "玄武区"}) {
            // Each level's list fills only after the previous choice, so each name is awaited
            // before its row is clicked with its index among the list's children.
            assertTrue(name, await(() -> row(areas, name) != null));
            areas.performItemClick(row(areas, name), areas.indexOfChild(row(areas, name)), 0);
        }
        picker.findViewById(R.id.tvDone).performClick();
        invoice.findViewById(R.id.btInvoiceConfirm).performClick();
        returnResult(confirm, started, invoice);
        assertEquals("增值税专用发票", text(confirm, R.id.tvOrderInvoiceType));
        // opened again, the form shows the saved ticket with its own consignee
        confirm.findViewById(R.id.rlInvoiceType).performClick();
        GCSelectInvoiceTypeActivity again = open(GCSelectInvoiceTypeActivity.class, nextStarted(confirm));
        assertEquals("王明", ((GCLeftTextView) again.findViewById(R.id.gc_exclusive_name)).getEditText());
        confirm.findViewById(R.id.iv_order_confirm_alipay).performClick();
        confirm.findViewById(R.id.doPay).performClick();
        assertTrue(await(() -> newOrder() != null));
        // The order gets invoiceType 1 and the VAT ticket as JSON text, with the bank as regBank
        // and the consignee address built from province, city, district and the detail line.
        assertEquals(1, newOrder().invoiceType);
        assertTrue(newOrder().specialVatTicket.contains("\"regBank\":\"工商银行南京分行\""));
        assertTrue(newOrder().specialVatTicket.contains("\"consigneeAddress\":\"江苏省南京市玄武区中山路100号8楼\""));
    }

    @Test
    public void invoiceRequestedForAPaidOrder() {
        // This test signs in on its own before opening the detail of order 5001.
        signIn("buyer01", "abc12345");
        GCOrderDetailActivity detail = open(GCOrderDetailActivity.class, from -> GCOrderDetailActivity.startByOrderId(
                from, "5001", GCOrderStatus.ORDER_FINISH, false)); // received
        // The detail is ready once it shows the order's serial and the invoice-request button.
        assertTrue(await(() -> text(detail, R.id.tvOrderId).equals("GC202600005001")
                && detail.findViewById(R.id.tvOrderInvoiceRequest).getVisibility() == android.view.View.VISIBLE));
        detail.findViewById(R.id.tvOrderInvoiceRequest).performClick();
        GCSelectInvoiceTypeActivity invoice = open(GCSelectInvoiceTypeActivity.class, nextStarted(detail));
        // For an order already received the ordinary type is hidden, so the unified type is
        // chosen.
        assertEquals(android.view.View.GONE, invoice.findViewById(R.id.invoice_type_normal).getVisibility());
        invoice.findViewById(R.id.invoice_type_unified).performClick();
        ((EditText) invoice.findViewById(R.id.etInvoiceTitle)).setText("王明");
        invoice.findViewById(R.id.agree_rules).performClick();
        invoice.findViewById(R.id.btInvoiceConfirm).performClick();
        // Confirming issues the invoice at once: a success toast, the title and invoiceType 2
        // saved on order 5001, and the form closes.
        assertTrue(await(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("王明", store.order("5001").invoiceTitle);
        assertEquals(2, store.order("5001").invoiceType);
        assertTrue(invoice.isFinishing());
    }
}
