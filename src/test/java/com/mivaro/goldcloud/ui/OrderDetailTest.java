/*
 * Checks the order detail screen reached two ways: by clicking an order's head row in the order
 * centre, and through startByOrderId from the launcher. detailLoaded opens the started intent and
 * waits for both the status text and the merchant invoice query. Each test therefore asserts on a
 * filled screen before it clicks the action buttons and checks the screens or results they
 * produce.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.common.GCOrderStatus;
import com.mivaro.goldcloud.common.GCOrderType;

import org.junit.Test;

import java.util.Arrays;

import standin.Store;

/** The order detail, opened from the order centre or by order id, with its actions and links. */
public class OrderDetailTest extends OrderTestCase {

    private GCOrderDetailActivity detailLoaded(Intent intent) {
        GCOrderDetailActivity detail = open(GCOrderDetailActivity.class, intent);
        TextView status = detail.findViewById(R.id.tvOrderStatus);
        assertTrue(await(() -> status.getText().length() > 0 && !server.callsTo("invoice.query.merchantInvoice").isEmpty()));
        return detail;
    }

    @Test
    public void aReceivedOrderOpensFromTheListWithItsInvoiceRequestAndProductLinks() {
        GCOrderListActivity list = orderCentre(GCOrderType.ORDER_ALL);
        // View type 1 is the order's head row; clicking it starts the detail for that order.
        rowOf(list, "GC202600005001", 1).performClick();
        GCOrderDetailActivity detail = detailLoaded(nextStarted(list));

        assertTrue(await(() -> detail.findViewById(R.id.tvOrderInvoiceRequest).isShown()));
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.tvOrderStatus)).getText().toString());
        assertEquals("GC202600005001", ((TextView) detail.findViewById(R.id.tvOrderId)).getText().toString());
        assertEquals(1, texts(detail.getWindow().getDecorView(), "晨光中性笔").size());
        // A finished order offers an invoice request, return and buy again, in the bar order that
        // buttons reads.
        assertEquals(Arrays.asList("InvoiceRequest", "Return", "BuyAgain"), buttons(detail.getWindow().getDecorView()));

        detail.findViewById(R.id.tvOrderInvoiceRequest).performClick();
        Intent invoice = nextStarted(detail);
        assertEquals(GCSelectInvoiceTypeActivity.class.getName(), invoice.getComponent().getClassName());
        // The bean handed to the invoice screen carries the internal order id 5001, not the GC
        // serial shown on the detail.
        assertEquals("5001", ((GCOrderDetailBean) invoice.getSerializableExtra("invoice_order_detail")).getOrderId());

        RecyclerView products = detail.findViewById(R.id.rvOrderProductList);
        // Product rows only get view holders after a layout pass; position 1 opens product 10011,
        // the order's second line.
        layOut(products);
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent product = nextStarted(detail);
        assertEquals(GCProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("10011", product.getStringExtra("productId"));
    }

    @Test
    public void aWaitingOrderOpenedByIdIsCancelledFromItsDetail() {
        Store.Order order = newOrder("10031", 1);
        GCOrderDetailActivity.startByOrderId(launcher, order.orderId, GCOrderStatus.ORDER_WAIT_PAY, false);
        GCOrderDetailActivity detail = detailLoaded(nextStarted(launcher));
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.tvOrderStatus)).getText().toString());
        // A waiting order shows the same three buttons here as in the order centre.
        assertEquals(Arrays.asList("Cancel", "BuyAgain", "Pay"), buttons(detail.getWindow().getDecorView()));

        detail.findViewById(R.id.tvOrderCancel).performClick();
        confirmDialog();

        // Cancelling from the detail sets status 5 in the store and closes the screen, which is
        // checked to return result code 0x204.
        assertTrue(await(() -> order.status == 5 && detail.isFinishing()));
        assertEquals(0x204, shadowOf(detail).getResultCode());
    }
}
