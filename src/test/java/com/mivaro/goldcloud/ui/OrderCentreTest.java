/*
 * Drives the order centre list: each test adds orders to the store with newOrder, opens the list
 * on a tab through orderCentre, and clicks a button in an order's foot row (view type 3). The list
 * loads and reloads asynchronously, so each test then polls with await until both the store and
 * the tab titles show the change. Server calls are checked afterwards in the recorded call log.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.Store;

/** The order centre, its tabs and counts, and what each order's buttons do. */
public class OrderCentreTest extends OrderTestCase {

    /**
     * Tab titles carry their count in brackets, so comparing the whole text checks the label and
     * the count at once; index 0 is all orders, 1 waiting payment, 2 waiting receipt and 4 waiting
     * review.
     */
    private static String tab(GCOrderListActivity screen, int index) {
        return ((TabLayout) screen.findViewById(R.id.product_order_tab)).getTabAt(index).getText().toString();
    }

    @Test
    public void cancellingAWaitingOrderMovesItToCancelledAndCountsChange() {
        Store.Order order = newOrder("10031", 1);
        GCOrderListActivity screen = orderCentre(GCOrderType.ORDER_WAIT_PAY);
        // Only the added order waits for payment, so that tab reads 1, while the all tab counts it
        // with the two orders already listed, giving 3.
        assertTrue(await(() -> tab(screen, 1).equals("待付款(1)")));
        assertEquals("全部(3)", tab(screen, 0));

        rowOf(screen, order.snOrderId, 3).findViewById(R.id.tvOrderCancel).performClick();
        confirmDialog();

        // Cancelling sets status 5 and drops the waiting count back to 0; both go in one awaited
        // condition because the click updates neither at once.
        assertTrue(await(() -> order.status == 5 && tab(screen, 1).equals("待付款(0)")));
        assertEquals(1, server.callsTo("order.cancel.action").size());
        assertEquals(order.snOrderId, server.callsTo("order.cancel.action").get(0).param("snOrderId"));
    }

    @Test
    public void confirmingReceiptOfAFactoryShippedOrderMakesItReceived() {
        // Product 10021 at status 3 is the case that offers confirm-receipt; the same status with
        // product 10031 does not, as eachOrderState shows.
        Store.Order order = newOrder("10021", 3);
        GCOrderListActivity screen = orderCentre(GCOrderType.ORDER_WAIT_RECEIVER);
        assertTrue(await(() -> tab(screen, 2).equals("待收货(2)")));

        rowOf(screen, order.snOrderId, 3).findViewById(R.id.tvOrderConfirmReceiver).performClick();
        confirmDialog();

        // Receipt moves the order to status 4, so the waiting-receipt count falls from 2 to 1 and
        // the order is counted under waiting review.
        assertTrue(await(() -> order.status == 4 && tab(screen, 2).equals("待收货(1)")));
        assertEquals("待评价(2)", tab(screen, 4));
    }

    @Test
    public void buyingAgainPutsTheOrderLinesIntoTheCart() {
        // Empties buyer 10001's cart first, so the size check of 2 below counts only the re-added
        // lines.
        store.carts.removeIf(line -> line.userId.equals("10001"));
        GCOrderListActivity screen = orderCentre(GCOrderType.ORDER_ALL);

        rowOf(screen, "GC202600005001", 3).findViewById(R.id.tvOrderBuyAgain).performClick();

        assertTrue(await(() -> store.carts.size() == 2));
        // Seed order GC202600005001 has lines for products 10001 then 10011, and the first was
        // bought twice.
        assertEquals(Arrays.asList("10001", "10011"), Arrays.asList(store.carts.get(0).productId, store.carts.get(1).productId));
        assertEquals(2, store.carts.get(0).amount);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(GCShoppingCartActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void payingAWaitingOrderAsksAlipayForThatOrder() {
        Store.Order order = newOrder("10031", 1);
        GCOrderListActivity screen = orderCentre(GCOrderType.ORDER_WAIT_PAY);

        rowOf(screen, order.snOrderId, 3).findViewById(R.id.tvOrderPay).performClick();

        assertTrue(await(() -> !server.callsTo("ali.pay.order").isEmpty()));
        String sent = server.callsTo("ali.pay.order").get(0).param("orders");
        assertTrue(sent, sent.contains(order.snOrderId) && sent.contains("99.0"));
        assertEquals(1, order.status);
    }

    @Test
    public void eachOrderStateShowsItsButtons() {
        String[] orders = {newOrder("10031", 1).snOrderId, newOrder("10031", 2).snOrderId,
                newOrder("10031", 3).snOrderId, newOrder("10021", 3).snOrderId, newOrder("10021", 4).snOrderId,
                newOrder("10031", 5).snOrderId, newOrder("10031", 7).snOrderId};
        GCOrderListActivity screen = orderCentre(GCOrderType.ORDER_ALL);
        RecyclerView list = screen.findViewById(R.id.gc_product_order_list);
        // Seven added orders and two listed make 9; with head, product and foot rows that is 27,
        // and GC202600005001 alone has two product rows, so passing 27 means every order has
        // loaded.
        assertTrue(await(() -> list.getAdapter().getItemCount() > 27)); // the rows of all 9 orders: head, lines, foot

        // By status: 1 cancel, buy again, pay; 2 and 4 logistics, return, buy again; 3 depends on
        // the product; 5 only buy again; 7 logistics and buy again.
        assertEquals(Arrays.asList("Cancel", "BuyAgain", "Pay"), buttons(rowOf(screen, orders[0], 3)));
        assertEquals(Arrays.asList("QueryLogistics", "Return", "BuyAgain"), buttons(rowOf(screen, orders[1], 3)));
        assertEquals(Arrays.asList("QueryLogistics", "BuyAgain"), buttons(rowOf(screen, orders[2], 3)));
        assertEquals(Arrays.asList("QueryLogistics", "Return", "ConfirmReceiver"), buttons(rowOf(screen, orders[3], 3)));
        assertEquals(Arrays.asList("QueryLogistics", "Return", "BuyAgain"), buttons(rowOf(screen, orders[4], 3)));
        assertEquals(Arrays.asList("QueryLogistics", "Return", "BuyAgain"), buttons(rowOf(screen, "GC202600005001", 3)));
        assertEquals(Arrays.asList("BuyAgain"), buttons(rowOf(screen, orders[5], 3)));
        assertEquals(Arrays.asList("QueryLogistics", "BuyAgain"), buttons(rowOf(screen, orders[6], 3)));
    }
}
