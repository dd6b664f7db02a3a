/*
 * Covers welfare cards and invoice titles as the mall screens reach them. Data is first fetched
 * with request, using the same action classes the screens use, then handed to the launcher; the
 * screens it starts are driven by clicks and typed text. Results are checked on screen, in result
 * intents, and in store's invoiceTitles and the server's call log. Each form field id names a row
 * layout with its EditText under gc_left_edit, which is why type and field look inside the row.
 */
package com.mivaro.goldcloud.module;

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
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCSpecialVatTicketBean;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.QueryInvoiceInfoRequest;
import com.mivaro.goldcloud.module.invoice.http.request.GCInvoiceItemsGreeting;
import com.mivaro.goldcloud.module.invoice.ui.GCAddInvoiceInfoActivity;
import com.mivaro.goldcloud.module.invoice.ui.GCCheckInvoiceInfoActivity;
import com.mivaro.goldcloud.module.invoice.ui.GCSelectInvoiceTypeActivity;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareCountBean;
import com.mivaro.goldcloud.module.welfare.http.WelfareCountRequest;
import com.mivaro.goldcloud.module.welfare.http.request.GCQueryValidWelfareListAction;
import com.mivaro.goldcloud.module.welfare.ui.GCWelfareManageActivity;
import com.mivaro.goldcloud.module.welfare.ui.GCWelfareSelectActivity;
import com.mivaro.goldcloud.ui.base.GCFragmentPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/** Welfare cards, invoice titles and the invoice form's rules. */
public class WelfareInvoiceJobsTest extends ModuleTestCase {

    /**
     * Counts the adapter's data rather than laid-out rows, so the count is ready before the list
     * is drawn; the adapter must be a BaseQuickAdapter.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * setText fires the field's text watchers, and the tests rely on this for the save button's
     * enabled state to follow each change.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field).findViewById(R.id.gc_left_edit)).setText(text);
    }

    private static String field(Activity screen, int field) {
        return ((EditText) screen.findViewById(field).findViewById(R.id.gc_left_edit)).getText().toString();
    }

    @Test
    public void welfareCardsByStateAndChosenForAnOrderTotal() {
        signIn("buyer01", "abc12345");
        // The counts fetched here are passed in and shown in the tab titles, one card in each of
        // tabs 0 and 2.
        GCWelfareCountBean count = (GCWelfareCountBean) request(new WelfareCountRequest());
        GCWelfareManageActivity cards = open(GCWelfareManageActivity.class,
                launch(host -> InvoiceModifyLauncher.openWelfare(host, count)));
        TabLayout tabs = cards.findViewById(R.id.welfare_manage_tab);
        assertEquals("未使用(1)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("已过期(1)", String.valueOf(tabs.getTabAt(2).getText()));
        ViewPager pager = cards.findViewById(R.id.welfare_manage_viewPage);
        GCFragmentPagerAdapter pages = (GCFragmentPagerAdapter) pager.getAdapter();
        // Page fragments get their views only once the pager has built them, so both pages are
        // awaited before their lists are read.
        assertTrue(await(() -> pages.getItem(0).getView() != null && pages.getItem(2).getView() != null));
        RecyclerView usable = pages.getItem(0).getView().findViewById(R.id.only_recycler_view);
        RecyclerView expired = pages.getItem(2).getView().findViewById(R.id.only_recycler_view);
        assertTrue(await(() -> rows(usable) == 1 && rows(expired) == 1));
        // The card's price is shown with two decimals, 150.00.
        assertEquals("150.00", text(row(usable, 0), R.id.gc_coupon_price_item));
        assertEquals("节日福利卡", text(row(usable, 0), R.id.gc_coupon_limit_item));
        assertEquals("员工关怀卡", text(row(expired, 0), R.id.gc_coupon_limit_item));

        // an order of 120.00: the cards usable for it, then the choice screen
        Object valid = request(new GCQueryValidWelfareListAction(null, 120, null));
        // The action is sent with its name in the method parameter.
        assertEquals("welfare.query.valid", server.callsTo("welfare.query.valid").get(0).params.get("method"));
        // request returns an untyped object, so it is converted to JSON and back to get typed
        // GCWelfareBean items for the launcher.
        List<GCWelfareBean> available = new Gson().fromJson(new Gson().toJson(valid),
                new TypeToken<List<GCWelfareBean>>() { }.getType());
        // Order total "120.00", the usable cards and an empty list of cards already chosen.
        Intent choose = launch(host -> InvoiceModifyLauncher.launchWelfare(host, "120.00", 0, available,
                new ArrayList<GCWelfareBean>(), false));
        GCWelfareSelectActivity select = open(GCWelfareSelectActivity.class, choose);
        RecyclerView list = select.findViewById(R.id.coupon_select_recycler);
        View card = row(list, 0);
        card.performClick();
        assertTrue(((android.widget.CheckBox) card.findViewById(R.id.cb_coupon_check)).isChecked());
        select.findViewById(R.id.btParameterBuy).performClick();
        assertEquals(1538, shadowOf(select).getResultCode());
        Intent chosen = shadowOf(select).getResultIntent();
        // The reported price is the card's full 150.00, not capped at the 120.00 order.
        assertEquals(150.0, chosen.getDoubleExtra("selected_welfare_price", 0), 0.001);
        List<GCWelfareBean> cardsChosen = chosen.getParcelableArrayListExtra("selected_welfare");
        assertEquals("W1", cardsChosen.get(0).getCouponId());
    }

    @Test
    public void savedInvoiceTitleIsShownEditedAndDeleted() {
        signIn("buyer01", "abc12345");
        GCQueryInvoiceInfoBean saved = (GCQueryInvoiceInfoBean) request(new QueryInvoiceInfoRequest());
        // The controller is kept so the screen's lifecycle can be replayed later to make it show
        // fresh data.
        ActivityController<GCCheckInvoiceInfoActivity> controller = Robolectric.buildActivity(
                GCCheckInvoiceInfoActivity.class, launch(host -> InvoiceModifyLauncher.openInvoice(host, saved))).setup();
        GCCheckInvoiceInfoActivity check = controller.get();
        // The check screen fills its fields after it opens, so the company name is awaited.
        assertTrue(await(() -> field(check, R.id.gc_exclusive_company).equals("金云集团华东公司")));
        assertEquals("江苏省南京市玄武区中山路100号金云大厦8楼", field(check, R.id.gc_exclusive_personal_address));

        // The menu item is passed straight to onOptionsItemSelected, with no menu inflated.
        check.onOptionsItemSelected(new RoboMenuItem(R.id.action_modify_invoice));
        GCAddInvoiceInfoActivity edit = open(GCAddInvoiceInfoActivity.class, nextStarted(check));
        // The edit form shows only the detail part of the saved address.
        assertEquals("中山路100号金云大厦8楼", field(edit, R.id.gc_exclusive_personal_detail));
        View save = edit.findViewById(R.id.btInvoiceConfirm);
        // Save starts disabled and is enabled only once the five fields below are typed.
        assertFalse(save.isEnabled());
        type(edit, R.id.gc_exclusive_company, "金云集团华南公司");
        type(edit, R.id.gc_exclusive_address, "广州市天河路1号");
        type(edit, R.id.gc_exclusive_phone, "020-88886666");
        type(edit, R.id.gc_exclusive_bank, "工商银行天河支行");
        type(edit, R.id.gc_exclusive_account, "6222020200112233445");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(await(edit::isFinishing));
        Store.InvoiceInfo stored = store.invoiceTitles.get(0);
        assertEquals("金云集团华南公司", stored.title);
        assertEquals("6222020200112233445", stored.regAccount);
        // The edit is stored under id 701 as the first title in the list.
        assertEquals("701", stored.id);

        // Stopping and resuming the check screen makes it show the edited title.
        controller.pause().stop().restart().start().resume();
        assertTrue(await(() -> field(check, R.id.gc_exclusive_company).equals("金云集团华南公司")));

        check.onOptionsItemSelected(new RoboMenuItem(R.id.action_modify_invoice));
        GCAddInvoiceInfoActivity again = open(GCAddInvoiceInfoActivity.class, nextStarted(check));
        again.findViewById(R.id.bt_invoice_delete).performClick();
        confirmDialog();
        assertTrue(await(again::isFinishing));
        // Deleting the only saved title leaves the list empty.
        assertTrue(store.invoiceTitles.isEmpty());
        controller.pause().stop().restart().start().resume();
        // Resumed with no title left, the check screen finishes itself.
        assertTrue(await(check::isFinishing));
    }

    @Test
    public void aSavedSpecialInvoiceFillsTheFormWithItsOwnConsignee() {
        signIn("buyer01", "abc12345");
        // The saved titles are cleared so the form can only take its values from the ticket passed
        // in.
        store.invoiceTitles.clear();
        GCSpecialVatTicketBean ticket = new GCSpecialVatTicketBean();
        ticket.setCompanyName("金云集团华东公司");
        ticket.setConsigneeName("王明");
        GCInvoiceItemsGreeting saved = new GCInvoiceItemsGreeting();
        saved.setInvoiceType("1");
        // The ticket goes in as JSON, with invoice type "1" for the special ticket.
        saved.setSpecialVatTicket(new Gson().toJson(ticket));
        GCSelectInvoiceTypeActivity form = open(GCSelectInvoiceTypeActivity.class, launch(host ->
                GCSelectInvoiceTypeActivity.start(host, new GCOrderDetailBean(), true, saved, false, "", "0")));
        assertTrue(await(() -> field(form, R.id.gc_exclusive_company).equals("金云集团华东公司")));
        // The consignee comes from the ticket, not from the signed-in user.
        assertEquals("王明", field(form, R.id.gc_exclusive_name));
    }

    @Test
    public void invoiceFormChecksTaxNumberAndBankAccount() {
        signIn("buyer02", "pass67890");
        // Called with the host alone, openInvoice opens the add screen.
        GCAddInvoiceInfoActivity add = open(GCAddInvoiceInfoActivity.class, launch(InvoiceModifyLauncher::openInvoice));
        type(add, R.id.gc_exclusive_company, "采购二部");
        // 16 characters, which save refuses below.
        type(add, R.id.gc_exclusive_number, "9132010MA1XXXX12");
        type(add, R.id.gc_exclusive_address, "南京市中山路1号");
        type(add, R.id.gc_exclusive_phone, "025-88886666");
        type(add, R.id.gc_exclusive_bank, "工商银行");
        type(add, R.id.gc_exclusive_account, "6222020200112233445");
        type(add, R.id.gc_exclusive_name, "李华");
        type(add, R.id.gc_exclusive_personal_phone, "13800000002");
        type(add, R.id.gc_exclusive_personal_detail, "中山路1号");
        add.findViewById(R.id.gc_exclusive_personal_address).performClick();
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertTrue(await(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 0));
        // The first region is picked at each of two levels; each pick swaps the list's adapter, so
        // the swap is awaited before the next pick.
        for (int level = 0; level < 2; level++) {
            Object shown = regions.getAdapter();
            regions.performItemClick(null, 0, 0);
            assertTrue(await(() -> regions.getAdapter() != shown));
        }
        // The third pick is confirmed with done, and the form shows the three chosen levels
        // joined.
        regions.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        assertEquals("江苏省南京市玄武区", field(add, R.id.gc_exclusive_personal_address));
        View save = add.findViewById(R.id.btInvoiceConfirm);
        assertTrue(save.isEnabled());

        // a taxpayer number of 16 characters is refused before anything is sent
        save.performClick();
        assertEquals("纳税人识别号格式不正确", lastToast());
        // The bad taxpayer number stopped the save before any call to invoice.info.save was made.
        assertTrue(server.callsTo("invoice.info.save").isEmpty());

        // without the bank account the form can't be saved
        type(add, R.id.gc_exclusive_number, "91320100MA1XXXX12K");
        // Emptying the account disables save at once.
        type(add, R.id.gc_exclusive_account, "");
        assertFalse(save.isEnabled());

        type(add, R.id.gc_exclusive_account, "6222020200112233445");
        save.performClick();
        assertTrue(await(add::isFinishing));
        Store.InvoiceInfo stored = Store.find(store.invoiceTitles, i -> i.userId.equals("10002"));
        assertEquals("91320100MA1XXXX12K", stored.taxNo);
        assertEquals("1", stored.invoiceType);
        // Only the complete title was stored; none for this user has an empty account.
        assertNull(Store.find(store.invoiceTitles, i -> i.userId.equals("10002") && i.regAccount.isEmpty()));
    }
}
