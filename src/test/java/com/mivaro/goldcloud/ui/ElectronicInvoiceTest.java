/*
 * Checks the electronic-invoice screen for an order whose invoice state is set in the store. The
 * test fetches the order detail through the same action processor the app uses, then opens the
 * screen with that bean. The first tap on the check button downloads the PDF into the cache and
 * offers to open it. The dialog's positive button then starts a view intent on the cached file. A
 * later tap shares the same file through a content URI. The test confirms that both the cached
 * bytes and the provider's name and size match what the server serves.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.version.GCDownloadService;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryOrderDetailAction;
import com.mivaro.goldcloud.module.invoice.ui.GCElectronicInvoiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import standin.Store;

/** An invoiced order's e-invoice, downloaded into the cache, opened and shared through the file provider. */
public class ElectronicInvoiceTest extends OrderTestCase {

    @Test
    public void theInvoiceIsDownloadedIntoTheCacheAndThenSharedThroughTheFileProvider() throws IOException {
        Store.Order order = store.order("5001");
        // The invoice state is set before the detail is fetched, so the fetched bean reflects it.
        order.invoiceState = 4;
        AtomicReference<GCOrderDetailBean> detail = new AtomicReference<>();
        GCActionProcessor.process(new QueryOrderDetailAction(order.orderId, order.status),
                new ActionRequester<QueryOrderDetailAction, GCOrderDetailBean>() {
                    @Override
                    public void onSuccess(GCOrderDetailBean result, GCPageBean page) {
                        detail.set(result);
                    }
                });
        // The detail arrives asynchronously through onSuccess, and the AtomicReference carries it
        // out of the callback.
        assertTrue(await(() -> detail.get() != null));
        GCElectronicInvoiceActivity.start(launcher, detail.get());
        GCElectronicInvoiceActivity screen = openStarted(GCElectronicInvoiceActivity.class);

        RecyclerView rows = screen.findViewById(R.id.electronic_invoice_view);
        layOut(rows);
        // Two invoice rows: only the first shows its check button, the second keeps it hidden.
        assertEquals(2, rows.getAdapter().getItemCount());
        View check = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gc_check_electronic_invoice);
        assertTrue(check.isShown());
        assertTrue(!rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gc_check_electronic_invoice).isShown());

        check.performClick();
        // The cached file is named after the order number with a .pdf ending, inside the download
        // service's cache directory.
        File cached = new File(GCDownloadService.getCacheDir(screen) + order.snOrderId + ".pdf");
        // The dialog with a positive button appears once the download has finished, so the file
        // can be read after this wait.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null));
        // The cached file must hold exactly the bytes served at the invoice URL.
        byte[] served = new URL(detail.get().getInvoiceUrl().get(0).getInvoiceUrl()).openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The started intent wraps the real view intent under EXTRA_INTENT, and that view intent
        // points at the cached file.
        Intent view = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(cached), view.getData());

        // The file is already cached, so this tap shares it. The share goes out as a PDF through a
        // content URI with read permission granted.
        check.performClick();
        assertTrue(await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        assertEquals("content", share.getData().getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI returns the cached file's name and its byte count.
        try (Cursor shared = screen.getContentResolver().query(share.getData(), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(cached.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.length, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
