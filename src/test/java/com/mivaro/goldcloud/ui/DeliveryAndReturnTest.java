package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/** Delivery tracking and return requests, from the order centre. */
public class DeliveryAndReturnTest extends OrderTestCase {

    /**
     * layOut first so the rows exist as views. isShown skips views with the id that sit in hidden
     * parts of a row.
     */
    private static List<String> texts(RecyclerView list, int id) {
        layOut(list);
        List<String> found = new ArrayList<>();
        for (View v : views(list)) {
            if (v.getId() == id && v.isShown()) {
                found.add(((TextView) v).getText().toString());
            }
        }
        return found;
    }

    /** Picks the option at the index of the select dialog the item opens. */
    private static void choose(GCOrderReturnedActivity screen, int itemId, int index) {
        // Each item's value view opens a select dialog, and the newest dialog is taken as that
        // one.
        screen.findViewById(itemId).findViewById(R.id.order_returned_item_value).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.dialog_list);
        // Builds the option's view from the adapter and clicks it, passing the index as both
        // position and id.
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
    }

    @Test
    public void theLogisticsOfAShippedOrderListItsStepsNewestFirst() {
        GCOrderListActivity list = orderCentre(GCOrderType.ORDER_WAIT_RECEIVER);
        rowOf(list, "GC202600005002", 3).findViewById(R.id.tvOrderQueryLogistics).performClick();
        // Only create runs at first, so the screen can be checked before start sends the logistics
        // query.
        ActivityController<GCLogisticsDetailActivity> created =
                Robolectric.buildActivity(GCLogisticsDetailActivity.class, nextStarted(list)).create();
        // while the query runs, the list's empty page shows loading, not the error page
        RecyclerView steps = created.get().findViewById(R.id.gc_logistics_list);
        layOut(steps);
        assertEquals(View.VISIBLE, ((View) steps.findViewById(R.id.ivLoading).getParent()).getVisibility());
        // The rest of the lifecycle runs now, which lets the query go out.
        GCLogisticsDetailActivity screen = created.start().postCreate(null).resume().visible().get();

        assertTrue(await(() -> !texts(steps, R.id.logistics_content).isEmpty()));
        assertEquals("GC202600005002", ((TextView) screen.findViewById(R.id.tvOrderId)).getText().toString());
        // The request sends the short order id 5002, while the screen shows the full order number.
        assertEquals("5002", server.callsTo("logistics.query.detailNew").get(0).param("orderId"));
        // The steps are listed newest first.
        assertEquals(List.of("快递运输中，预计明日送达", "商品已出库", "您的订单已提交"), texts(steps, R.id.logistics_content));
        assertEquals(List.of("包裹号：PK5002"), texts(steps, R.id.gc_order_index));
    }

    @Test
    public void withoutAnOrderIdTheLogisticsScreenShowsItsEmptyPrompt() {
        // With no order id the screen sends no query and shows only its empty prompt.
        GCLogisticsDetailActivity.start(launcher, null, null);
        GCLogisticsDetailActivity screen = openStarted(GCLogisticsDetailActivity.class);

        layOut(screen.findViewById(R.id.gc_logistics_list));
        assertEquals(1, texts(screen.getWindow().getDecorView(), "暂无物流信息").size());
        assertTrue(server.callsTo("logistics.query.detailNew").isEmpty());
    }

    @Test
    public void aReturnRequestReachesTheStandInAndTheListRefreshes() {
        Store.Order order = store.order("5001");
        GCOrderListActivity list = orderCentre(GCOrderType.ORDER_ALL);
        rowOf(list, order.snOrderId, 3).findViewById(R.id.tvOrderReturn).performClick();
        Intent started = nextStarted(list);
        GCOrderReturnedActivity screen = open(GCOrderReturnedActivity.class, started);

        // Option 0 for packing status, option 1 for the reason. The reason's text and the typed
        // note end up joined by a full-width colon in the stored returnReason.
        choose(screen, R.id.packing_status, 0);
        choose(screen, R.id.return_reason, 1);
        ((EditText) screen.findViewById(R.id.returned_reason)).setText("颜色不对");
        screen.findViewById(R.id.btn_submit).performClick();

        // Submitting changes the store's order status, and the return screen finishes.
        assertTrue(await(() -> order.status == 7 && screen.isFinishing()));
        assertEquals("商品与描述不符：颜色不对", order.returnReason);
        int lists = server.callsTo("order.query.list").size();
        // The return screen's result code is handed to the list by hand. The list must then query
        // again and show the return count.
        shadowOf(list).receiveResult(started, shadowOf(screen).getResultCode(), null);
        assertTrue(await(() -> server.callsTo("order.query.list").size() > lists
                && texts(list.getWindow().getDecorView(), "退货(1)").size() == 1));
    }

    @Test
    public void aFactoryShippedOrderShowsThePromptInsteadOfTheReturnScreen() {
        Store.Order order = newOrder("10021", 4);
        GCOrderListActivity list = orderCentre(GCOrderType.ORDER_ALL);
        rowOf(list, order.snOrderId, 3).findViewById(R.id.tvOrderReturn).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        // For this order the return button shows a prompt dialog and starts no screen.
        assertEquals(1, texts(prompt.getWindow().getDecorView(), "该订单由厂商直接配送，如需退货请联系客服").size());
        assertNull(nextStarted(list));
    }
}
