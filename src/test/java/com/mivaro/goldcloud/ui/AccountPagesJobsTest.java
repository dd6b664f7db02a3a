/*
 * Exercises the signed-in account screens end to end under Robolectric: the notice list, binding
 * an employee code through the company tree, filtering points details, the static info pages with
 * the order list's service phone, and the API bench. Each test signs in, opens an activity by
 * explicit Intent, drives its views, and then checks three things together: what the screen shows,
 * what the shared store now holds, and which requests the server recorded with which parameters.
 * Conditions that depend on replies are passed to await, so the order of taps and checks inside a
 * test matters.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.test.TestApiActivity;
import com.mivaro.goldcloud.ui.fragment.GCTestFragment;
import com.mivaro.goldcloud.ui.widget.dialog.CompanySelectDialog;
import com.mivaro.goldcloud.ui.widget.dialog.EvaluateSelectDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** Notices, enterprise code, points, info pages and the service phone, and the API bench. */
public class AccountPagesJobsTest extends PersonalTestCase {

    /**
     * Static so it can take any test case; it signs the given test in before opening the screen,
     * so the screen starts with a session already present.
     */
    private static <T extends Activity> T openSignedIn(PersonalTestCase test, Class<T> screen) {
        test.signIn();
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Awaits the view holder at that adapter position before reading its item view, so callers can
     * tap rows that appear only after a reply.
     */
    private static View row(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void noticesAreReadOpenTheirOrderAndAreDeleted() {
        GCNotifyActivity notices = openSignedIn(this, GCNotifyActivity.class);
        RecyclerView list = notices.findViewById(R.id.rvNotifyList);
        // The signed-in account starts with two notices; row 0, the shipped one, shows the unread
        // marker before it is opened.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        View shipped = row(list, 0);
        assertTrue(shows(shipped, "订单已发货"));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.gc_notify_unread_show).getVisibility());

        // Tapping the swipe item's content view both marks notice 0 as read in the store
        // (readStatus 1) and starts the logistics detail for order 5002; the second notice instead
        // opens the order detail for 5001, so the target screen follows the notice, not just the
        // position.
        shipped.findViewById(R.id.swipe_item_view).performClick();
        Intent logistics = awaitStarted(notices);
        assertEquals(1, store.notices.get(0).readStatus);
        assertEquals(GCLogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("5002", logistics.getStringExtra("orderId"));
        row(list, 1).findViewById(R.id.swipe_item_view).performClick();
        Intent order = awaitStarted(notices);
        assertEquals(GCOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5001", order.getStringExtra("orderId"));

        // Deleting row 0 twice removes both notices, because the remaining one moves up to
        // position 0 after the first delete.
        row(list, 0).findViewById(R.id.flNotifyDelete).performClick();
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        row(list, 0).findViewById(R.id.flNotifyDelete).performClick();
        // The adapter's data list is checked here instead of its item count, which can include an
        // empty-page row once the data is gone.
        assertTrue(await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()));
        assertTrue(store.notices.stream().allMatch(n -> n.deleted));
        // coming back to an empty list shows the empty page, not a spinner
        notices.onStart();
        // Two list queries in all: the one made on opening and the one from this onStart call; the
        // empty view is checked after the second one is recorded.
        assertTrue(await(() -> server.callsTo("advices.query.list").size() == 2));
        assertTrue(await(() -> notices.findViewById(R.id.tvEmpty) != null && notices.findViewById(R.id.tvEmpty).isShown()));
    }

    /**
     * Clicks the item at position in the ListView of the most recently shown dialog, passing the
     * position as the item id too and null as the view.
     */
    private static void pickFromDialog(int listId, int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        list.performItemClick(null, position, position);
    }

    @Test
    public void employeeCodeIsBoundAlongTheCompanyTree() {
        signIn("buyer02", "pass67890");
        GCPersonalInfoActivity info = open(GCPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCPersonalInfoActivity.class));
        assertTrue(await(() -> shows(info.findViewById(R.id.personal_info_job_number), "未认证")));
        info.findViewById(R.id.personal_info_job_number).performClick();
        GCEECActivity eec = openNext(info, GCEECActivity.class);
        // the group row lists the tree once it is there
        assertTrue(await(() -> {
            // The tap sits inside the awaited condition, so it is repeated until the dialog that
            // opens is a CompanySelectDialog.
            eec.findViewById(R.id.trEccGroup).performClick();
            return ShadowDialog.getLatestDialog() instanceof CompanySelectDialog;
        }));
        // Three picks walk the tree in order: group at position 0, company at position 1,
        // department at position 0; each lower row is opened only after the level above it has a
        // choice.
        pickFromDialog(R.id.dialog_list, 0);
        eec.findViewById(R.id.trEccCompany).performClick();
        pickFromDialog(R.id.dialog_list, 1);
        eec.findViewById(R.id.trEccDepartment).performClick();
        pickFromDialog(R.id.dialog_list, 0);
        assertEquals("研发部", ((TextView) eec.findViewById(R.id.tvEccDepartment)).getText().toString());
        ((EditText) eec.findViewById(R.id.etEccUserNum)).setText("E0102");
        ((EditText) eec.findViewById(R.id.etEccUserName)).setText("李娜");
        // the binding names the signed-in account (a registration's user bean carries its id)
        Store.User user = store.users.get(1);
        GCEngine.getInstance().getCurrentUser().setUserId(user.userId);
        // Submitting finishes the screen; the store user then has hasEc set and a company made of
        // the three picked names joined with hyphens, and the first eec request carries that
        // user's id.
        eec.findViewById(R.id.btEccSubmit).performClick();
        assertTrue(await(eec::isFinishing));
        assertTrue(user.hasEc);
        assertEquals("金云集团-华北公司-研发部", user.company);
        assertEquals(user.userId, server.callsTo("/user/eec.htm").get(0).param("userId"));

        // back on the profile, which asks again: certified, and the row now shows the membership
        returnResult(info, eec);
        assertTrue(await(() -> shows(info.findViewById(R.id.personal_info_job_number), "认证通过")));
        // With the binding done the same row opens the membership screen rather than the binding
        // form, showing the picked company and the typed number.
        info.findViewById(R.id.personal_info_job_number).performClick();
        GCEECInfoActivity membership = openNext(info, GCEECInfoActivity.class);
        assertEquals("华北公司", ((TextView) membership.findViewById(R.id.tvEccCompany)).getText().toString());
        assertEquals("E0102", ((TextView) membership.findViewById(R.id.tvEccUserNum)).getText().toString());
    }

    @Test
    public void pointsShowTheBalanceAndTheFilteredDetails() {
        GCIntegralActivity points = openSignedIn(this, GCIntegralActivity.class);
        RecyclerView details = points.findViewById(R.id.gcActyIntegral_rvDetailList);
        // The first integral.query.detail reply gives a balance of 218 and three detail rows.
        assertTrue(await(() -> "218".equals(((TextView) points.findViewById(R.id.gcActyIntegral_tvIntegral)).getText().toString())));
        assertTrue(await(() -> details.getAdapter().getItemCount() == 3));

        // 使用 (used) only
        points.findViewById(R.id.gcActyIntegral_tvOperateType).performClick();
        // One popup menu RecyclerView serves both the type and the time filters; it is shown on a
        // filter tap and hidden again once a row is picked.
        RecyclerView menu = points.findViewById(R.id.gcActyIntegral_rvPopMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        row(menu, 2).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(await(() -> details.getAdapter().getItemCount() == 1));
        assertTrue(shows(row(details, 0), "积分抵扣"));
        // Calls to integral.query.detail are recorded in order: 0 on opening, 1 for this type
        // filter, 2 for resetting the type, 3 for the time filter; menu position 2 is sent as
        // operateType 2.
        assertEquals("2", server.callsTo("integral.query.detail").get(1).params.get("operateType"));

        // 近一个月 (the last month), any type: the registration gift of 60 days ago goes
        points.findViewById(R.id.gcActyIntegral_tvOperateType).performClick();
        // Type row 0 brings back all three rows before the time filter is applied, so the drop to
        // two comes from the time filter alone.
        row(menu, 0).performClick();
        assertTrue(await(() -> details.getAdapter().getItemCount() == 3));
        points.findViewById(R.id.gcActyIntegral_tvDealTimeType).performClick();
        row(menu, 1).performClick();
        assertTrue(await(() -> details.getAdapter().getItemCount() == 2));
        // Time menu position 1 is sent as dealTimeType 1 in the fourth call.
        assertEquals("1", server.callsTo("integral.query.detail").get(3).params.get("dealTimeType"));
    }

    @Test
    public void infoPagesShowTheirTextsAndTheServicePhoneDials() {
        GCSaleAfterServiceActivity saleAfter = openSignedIn(this, GCSaleAfterServiceActivity.class);
        // Each page's text is awaited and matched by a fragment of it, not read in full.
        assertTrue(await(() -> text(saleAfter, R.id.gc_sale_after).contains("7天无理由退货")));
        GCShoppingInfoActivity shopping = open(GCShoppingInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCShoppingInfoActivity.class));
        assertTrue(await(() -> text(shopping, R.id.gc_shopping_info).contains("金云商城为企业员工")));
        // The about page reuses the shopping-info text view id and must show the same text, with
        // its layout visible.
        GCAboutMallActivity about = open(GCAboutMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCAboutMallActivity.class));
        assertTrue(await(() -> text(about, R.id.gc_shopping_info).contains("金云商城为企业员工")));
        assertEquals(View.VISIBLE, about.findViewById(R.id.gc_shopping_info_layout).getVisibility());

        // the order list's service phone: the numbers of the service contents, the one picked dialled
        GCOrderListActivity orders = open(GCOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GCOrderListActivity.class).putExtra("orderCategory", GCOrderType.ORDER_ALL));
        View phone = orders.findViewById(R.id.pub_toolbar_phone);
        // The toolbar phone is visible for the all-orders category.
        assertEquals(View.VISIBLE, phone.getVisibility());
        // The tap is repeated inside the condition until the selection dialog is the latest one
        // shown.
        assertTrue(await(() -> {
            phone.performClick();
            return ShadowDialog.getLatestDialog() instanceof EvaluateSelectDialog;
        }));
        pickFromDialog(R.id.dialog_list, 1);
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
        // number of the second entry is the one expected.
        Intent dial = nextStarted(orders);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-8888-6666", dial.getData().toString());
    }

    @Test
    public void apiBenchCallsTheAddressAndRegionRequests() {
        signIn();
        TestApiActivity bench = open(TestApiActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestApiActivity.class));
        // Four bench buttons are tapped with no waits between them; every request check follows
        // settle.
        bench.findViewById(R.id.test_QueryConsigneeDetailAction).performClick();
        bench.findViewById(R.id.test_addConsigneeDetail).performClick();
        bench.findViewById(R.id.test_updateNewest).performClick();
        bench.findViewById(R.id.test_deleteConsigneeDetail).performClick();
        // the replies come back to the bench's callback, which takes any reply data
        settle();
        // Each consignee query, add and delete request is made once, and at least one region
        // update request carries version 1; no other request is counted.
        assertEquals(1, server.callsTo("user.consignee.query").size());
        assertEquals(1, server.callsTo("user.consignee.add").size());
        assertEquals(1, server.callsTo("user.consignee.del").size());
        assertTrue(server.callsTo("region.update.action").stream().anyMatch(c -> "1".equals(c.params.get("version"))));

        GCTestFragment fragment = new GCTestFragment();
        // commitNow runs the transaction at once, so the fragment's view exists for the next line.
        bench.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().findViewById(R.id.revise_button) != null);
    }
}
