package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.imagepicker.ui.ImageGridActivity;
import com.mivaro.goldcloud.common.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Store;

/** Reviewing a received order's product with stars, text and photos picked from the device's gallery. */
public class ReviewTest extends OrderTestCase {

    /** The device's gallery as MediaStore answers it: the pictures' files, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so fillTheGallery can fill it before the provider is registered; it is cleared
         * there, so files from an earlier test add no rows.
         */
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are whatever the caller projects, and MatrixCursor.addRow rejects a row
            // of another length, so the projection must name exactly the seven columns filled
            // below, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Walks the list backwards, so the last added picture is row 0: with IMG_1 to IMG_7,
            // grid position 0 is IMG_7 and position 2 is IMG_5.
            for (int i = pictures.size() - 1; i >= 0; i--) {
                File f = pictures.get(i);
                // The last value grows with the list index, so it descends row by row, in step
                // with the backward walk.
                cursor.addRow(new Object[]{f.getAbsolutePath(), f.getName(), f.length(), 640, 480, "image/png", 1700000000L + i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void fillTheGallery() throws IOException {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.isDirectory() || camera.mkdirs());
        Gallery.pictures.clear();
        for (int i = 1; i <= 7; i++) {
            File picture = new File(camera, "IMG_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // ISO-8859-1 turns each character into one byte, so every file starts with the PNG
                // signature and ends with its own number, which tells the uploads apart.
                out.write(("\u0089PNG\r\n\u001a\nphoto " + i).getBytes(StandardCharsets.ISO_8859_1));
            }
            Gallery.pictures.add(picture);
        }
        // Registers Gallery under MediaStore's authority, so the app's MediaStore queries reach
        // the rows above.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The review screen of the first product of the received seed order, opened from the to-review tab. */
    private GCEvaluateEditActivity reviewScreen() {
        GCOrderListActivity list = orderCentre(GCOrderType.ORDER_WAIT_COMMENT);
        rowOf(list, "GC202600005001", 2).findViewById(R.id.tvOrderComment).performClick();
        return open(GCEvaluateEditActivity.class, nextStarted(list));
    }

    /** Taps the add cell, chooses the album, ticks the gallery's pictures at the positions and completes. */
    private void pickPictures(GCEvaluateEditActivity review, int... positions) {
        RecyclerView cells = review.findViewById(R.id.rvEvaluatePic);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is laid out first.
        layOut(cells);
        // The add cell is the adapter's last position, after any photos already chosen.
        cells.findViewHolderForAdapterPosition(cells.getAdapter().getItemCount() - 1).itemView.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView options = choice.findViewById(R.id.dialog_list);
        // Option 1 of the choice dialog leads to the album; the camera test uses option 0.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());

        ImageGridActivity grid = open(ImageGridActivity.class, pick);
        RecyclerView album = grid.findViewById(R.id.image_grid_recycler);
        // Waits until the grid holds one item per gallery picture, so each position names the
        // provider row of that index.
        assertTrue(await(() -> album.getAdapter().getItemCount() == Gallery.pictures.size()));
        for (int position : positions) {
            // Laid out again before each tick, since a click may rebind the grid's views.
            layOut(album);
            album.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        grid.findViewById(R.id.image_grid_complete).performClick();
        assertTrue(grid.isFinishing());
        // Returns the grid's result to the review screen under the intent that started the grid.
        shadowOf(review).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    private static void commit(Activity review) {
        shadowOf(review).clickMenuItem(R.id.action_evaluate_commit);
    }

    @Test
    public void aReviewWithTwoPickedPhotosIsHeldWithItsTwoUploadedImages() {
        GCEvaluateEditActivity review = reviewScreen();
        pickPictures(review, 0, 2);
        RecyclerView cells = review.findViewById(R.id.rvEvaluatePic);
        assertEquals(3, cells.getAdapter().getItemCount());

        ((ViewGroup) review.findViewById(R.id.rbEvaluateScore)).getChildAt(3).performClick();
        ((EditText) review.findViewById(R.id.etEvaluateContent)).setText("纸张很白，不卡纸");
        commit(review);

        assertTrue(await(() -> review.isFinishing()));
        Store.Evaluation held = store.evaluations.get(store.evaluations.size() - 1);
        assertEquals("10001", held.productId);
        assertEquals("5001", held.orderId);
        // The fourth star, child index 3 of the rating bar, was tapped above and gives the score
        // "4".
        assertEquals("4", held.commentScore);
        assertEquals("纸张很白，不卡纸", held.commentContent);
        String[] urls = held.commentUrl.split(";");
        assertEquals(2, urls.length);
        assertEquals(2, store.files.size());
        List<byte[]> uploaded = new ArrayList<>(store.files.values());
        // Positions 0 and 2 were IMG_7 and IMG_5; the map's values are compared in their iteration
        // order, photo 7 first.
        assertArrayEquals(("\u0089PNG\r\n\u001a\nphoto 7").getBytes(StandardCharsets.ISO_8859_1), uploaded.get(0));
        assertArrayEquals(("\u0089PNG\r\n\u001a\nphoto 5").getBytes(StandardCharsets.ISO_8859_1), uploaded.get(1));
        assertTrue(store.order("5001").lines.get(0).evaluated);
    }

    @Test
    public void atMostFivePhotosArePickedAndOneCanBeRemovedAgain() {
        GCEvaluateEditActivity review = reviewScreen();
        RecyclerView cells = review.findViewById(R.id.rvEvaluatePic);
        // Three photos first; with five the most, the second pick of three goes over by one.
        pickPictures(review, 0, 1, 2);
        pickPictures(review, 3, 4, 5);
        // The toast names the two slots left after three, and the third tick of the second pick is
        // refused.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        layOut(cells);
        assertEquals(5, cells.getAdapter().getItemCount());
        cells.findViewHolderForAdapterPosition(4).itemView.performClick(); // a photo: no add cell is left
        Intent preview = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.getComponent().getClassName());

        ImagePreviewDelActivity delete = open(ImagePreviewDelActivity.class, preview);
        delete.findViewById(R.id.image_preview_delete).performClick();
        // Back ends the preview with its result, which goes back to the review screen as the
        // grid's did.
        delete.onBackPressed();
        shadowOf(review).receiveResult(preview, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        layOut(cells);
        assertEquals(5, cells.getAdapter().getItemCount()); // four photos and the add cell

        ((EditText) review.findViewById(R.id.etEvaluateContent)).setText("好");
        commit(review);
        assertTrue(await(() -> review.isFinishing()));
        // The deleted photo is not uploaded: four files and four addresses.
        assertEquals(4, store.files.size());
        assertEquals(4, store.evaluations.get(store.evaluations.size() - 1).commentUrl.split(";").length);
    }

    @Test
    public void theReviewTextMustBeGivenAndIsCutAtFiftyCharacters() {
        GCEvaluateEditActivity review = reviewScreen();
        EditText text = review.findViewById(R.id.etEvaluateContent);
        // Empty text is refused with a toast; the single add call counted below shows this commit
        // sent no request.
        commit(review);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        String sixty = "很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用很好用";
        text.setText(sixty);
        // The field itself keeps the first 50 of the 60 characters: sixteen repeats of the phrase
        // and its first two characters.
        assertEquals(sixty.substring(0, 50), text.getText().toString());
        commit(review);

        assertTrue(await(() -> review.isFinishing()));
        // A new review goes once to evaluation.add.action, and never to the update endpoint
        // checked below.
        assertEquals(1, server.callsTo("evaluation.add.action").size());
        assertEquals(sixty.substring(0, 50), store.evaluations.get(store.evaluations.size() - 1).commentContent);
        assertTrue(server.callsTo("/evaluate/commentUpdate.htm").isEmpty());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedWithTheReview() throws IOException {
        // Grants CAMERA and registers a capture activity, so an ACTION_IMAGE_CAPTURE intent
        // resolves to one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        GCEvaluateEditActivity review = reviewScreen();
        RecyclerView cells = review.findViewById(R.id.rvEvaluatePic);
        layOut(cells);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Option 0 takes the camera path, which still opens the image grid; the grid then starts
        // the capture.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        ImageGridActivity grid = open(ImageGridActivity.class, pick);

        Intent capture = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.mivaro.goldcloud.suning.file.provider", output.getAuthority());
        // the camera writes the photo where the URI points (file_paths: "external" is the external storage root)
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // Plays the camera app by writing the photo's bytes to the file the output URI names.
        Files.write(photo.toPath(), "JPEG photo".getBytes(StandardCharsets.ISO_8859_1));
        // RESULT_OK with a null intent, so the uploaded photo can only come from the file written
        // above.
        shadowOf(grid).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(review).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        ((EditText) review.findViewById(R.id.etEvaluateContent)).setText("实拍");
        commit(review);
        assertTrue(await(() -> review.isFinishing()));
        assertEquals(1, store.files.size());
        assertArrayEquals("JPEG photo".getBytes(StandardCharsets.ISO_8859_1), store.files.values().iterator().next());
    }
}
