/*
 * Covers the consignee address screens: listing, adding and editing an address with the region
 * dialog, making one address default, deleting after confirmation, choosing an address for
 * checkout, and the edit form's field checks. Tests reach the list from the personal centre, drive
 * the edit screen, hand its result back to the list with returnResult, and then compare rows
 * against the addresses held in the store. The centre field is set by openList and used later to
 * start the list in select mode, so openList must run first in any test that needs it.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Addresses and the address API bench. */
public class AddressJobsTest extends PersonalTestCase {

    /**
     * The personal centre opened by openList; null until openList runs.
     */
    private GCPersonalActivity centre;

    /**
     * Signs in, taps the centre's address row and returns the opened list once it shows the
     * account's two addresses and the list title.
     */
    private GCConsigneeAddressListActivity openList() {
        signIn();
        centre = open(GCPersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), GCPersonalActivity.class));
        centre.findViewById(R.id.arv_person_address).performClick();
        GCConsigneeAddressListActivity list = openNext(centre, GCConsigneeAddressListActivity.class);
        assertTrue(await(() -> rowCount(list) == 2));
        assertEquals(list.getString(R.string.gc_title_consignee_address_list), text(list, R.id.pubTitleBar_tv_title));
        return list;
    }

    private static int rowCount(GCConsigneeAddressListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rvAddressList)).getAdapter().getItemCount();
    }

    /**
     * Awaits the view holder at that position of the address RecyclerView before reading its item
     * view.
     */
    private static View row(final GCConsigneeAddressListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rvAddressList);
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A row counts as default exactly when its default tag view is visible.
     */
    private static boolean isDefault(View row) {
        return row.findViewById(R.id.tv_address_default).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the entry at position in the list of the latest dialog shown, the region dialog.
     */
    private static void pickRegion(int position) {
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        regions.performItemClick(null, position, position);
        await(() -> true);
    }

    private static void type(GCConsigneeAddressEditActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /**
     * Linear search by consignee name returning the first match or null; callers read fields
     * straight off the result, so a missing name fails the test with a NullPointerException.
     */
    private static Store.Address stored(Store store, String name) {
        for (Store.Address address : store.addresses) {
            if (name.equals(address.consigneeName)) {
                return address;
            }
        }
        return null;
    }

    @Test
    public void addedAddressIsListedAndCanBeMadeDefault() {
        GCConsigneeAddressListActivity list = openList();
        list.findViewById(R.id.btnAddAddress).performClick();
        GCConsigneeAddressEditActivity edit = openNext(list, GCConsigneeAddressEditActivity.class);
        type(edit, R.id.etConsigneeName, "李雷");
        type(edit, R.id.etConsigneePhone, "13912345678");
        edit.findViewById(R.id.tvConsigneeArea).performClick();
        // The region dialog has three entries before any pick.
        assertTrue(await(() -> ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getCount() == 3));
        // Three successive picks (1, 0, 1) and then Done fill the area text with the three picked
        // names joined, and the saved address keeps area id 110105.
        pickRegion(1);
        pickRegion(0);
        pickRegion(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        assertEquals("北京市北京市朝阳区", ((TextView) edit.findViewById(R.id.tvConsigneeArea)).getText().toString());
        type(edit, R.id.etConsigneeAddress, "建国路1号");
        edit.findViewById(R.id.btnSaveAddress).performClick();
        assertTrue(await(edit::isFinishing));
        returnResult(list, edit);
        assertTrue(await(() -> rowCount(list) == 3));
        assertEquals("110105", stored(store, "李雷").areaId);
        // A newly added address is saved as not default, "0".
        assertEquals("0", stored(store, "李雷").defaultAddress);

        // the new row: its edit button, the default box, save
        View added = row(list, 2);
        assertTrue(shows(added, "李雷"));
        assertFalse(isDefault(added));
        // The row's edit button reopens the form filled with that address.
        added.findViewById(R.id.ll_address_edit).performClick();
        edit = openNext(list, GCConsigneeAddressEditActivity.class);
        assertEquals("李雷", ((EditText) edit.findViewById(R.id.etConsigneeName)).getText().toString());
        ((CheckBox) edit.findViewById(R.id.cbDefaultAddress)).setChecked(true);
        edit.findViewById(R.id.btnSaveAddress).performClick();
        assertTrue(await(edit::isFinishing));
        returnResult(list, edit);
        // After becoming default the address is listed first, the former first row loses its tag,
        // and exactly one address in the store is default, "1".
        assertTrue(await(() -> shows(row(list, 0), "李雷")));
        assertTrue(isDefault(row(list, 0)));
        assertFalse(isDefault(row(list, 1)));
        assertEquals("1", stored(store, "李雷").defaultAddress);
        assertEquals(1, store.addresses.stream().filter(a -> "1".equals(a.defaultAddress)).count());
    }

    @Test
    public void deleteAfterConfirmAndSelectModeReturnsTheChoice() {
        GCConsigneeAddressListActivity list = openList();
        // Row 1's delete button is labelled 删除; the row goes only after the dialog's positive
        // button is pressed.
        assertTrue(shows(row(list, 1).findViewById(R.id.ll_address_delete), "删除"));
        row(list, 1).findViewById(R.id.ll_address_delete).performClick();
        clickDialog(R.id.positiveButton);
        assertTrue(await(() -> rowCount(list) == 1));
        // Only one address of user 10001 remains in the store.
        assertEquals(1, store.addresses.stream().filter(a -> "10001".equals(a.userId)).count());

        // the checkout opens the list to choose: a row tap returns it with 515
        GCConsigneeAddressListActivity.startForResult(centre, true, "301");
        // Select mode is started with true and consignee id 301; the row for 301 is shown checked.
        GCConsigneeAddressListActivity select = openNext(centre, GCConsigneeAddressListActivity.class);
        // until the reply comes, the one row counted is the empty page
        assertTrue(await(() -> rowCount(select) == 1 && shows(row(select, 0), "王明")));
        assertTrue(((CheckBox) row(select, 0).findViewById(R.id.cbAddressSelect)).isChecked());
        // A row tap finishes the screen at once, with the chosen bean serialised in the result
        // under consigneeBean.
        row(select, 0).performClick();
        assertTrue(select.isFinishing());
        assertEquals(515, shadowOf(select).getResultCode());
        GCConsigneeDetailBean chosen = (GCConsigneeDetailBean) shadowOf(select).getResultIntent()
                .getSerializableExtra("consigneeBean");
        assertEquals("301", chosen.getConsigneeId());
    }

    /** Saves the form and reads the toast it answers with (null when none). */
    private static String save(GCConsigneeAddressEditActivity edit) {
        // Reset so an earlier toast cannot be returned when this save shows none.
        ShadowToast.reset();
        edit.findViewById(R.id.btnSaveAddress).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addressFormNeedsEveryFieldAndAMobileNumber() {
        signIn();
        GCConsigneeAddressEditActivity edit = open(GCConsigneeAddressEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCConsigneeAddressEditActivity.class));
        // An empty name and a name of two spaces both give the name message, so whitespace alone
        // counts as empty.
        assertEquals(edit.getString(R.string.gc_consignee_name_empty), save(edit));
        type(edit, R.id.etConsigneeName, "  ");
        assertEquals(edit.getString(R.string.gc_consignee_name_empty), save(edit));
        type(edit, R.id.etConsigneeName, "李雷");
        // Each of these is refused: empty, ten digits, twelve digits, eleven digits not starting
        // with 1, and eleven characters with a letter; the phone is the assertion message, so a
        // failure names the input.
        for (String phone : new String[]{"", "1391234567", "139123456789", "23912345678", "1391234567a"}) {
            type(edit, R.id.etConsigneePhone, phone);
            assertEquals(phone, edit.getString(R.string.gc_consignee_phone_invalid), save(edit));
        }
        // Surrounding spaces are accepted and the number is stored without them, as the last check
        // shows.
        type(edit, R.id.etConsigneePhone, " 13912345678 ");
        assertEquals(edit.getString(R.string.gc_consignee_area_empty), save(edit));
        edit.findViewById(R.id.tvConsigneeArea).performClick();
        assertTrue(await(() -> ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getCount() == 3));
        pickRegion(0);
        pickRegion(0);
        pickRegion(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        // With an area chosen but no street the address message appears, and after settle no add
        // request is recorded for any refused save.
        assertEquals(edit.getString(R.string.gc_consignee_address_empty), save(edit));
        settle();
        assertEquals(0, server.callsTo("user.consignee.add").size());

        type(edit, R.id.etConsigneeAddress, "中山路1号");
        // A complete form shows no toast, finishes, and the store gets the address.
        assertEquals(null, save(edit));
        assertTrue(await(edit::isFinishing));
        assertEquals("13912345678", stored(store, "李雷").consigneePhone);
    }
}
