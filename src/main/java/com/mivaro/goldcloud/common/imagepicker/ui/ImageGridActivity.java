/*
 * Lets the user pick device pictures from a three-column grid filled from MediaStore on a
 * background thread, or take a photo from the first cell, and can crop a single pick in a panel
 * over the grid. The selection lives in the shared ImagePicker singleton and is emptied on create;
 * grid clicks, camera results and the crop write to it, and returnSelected copies it into the
 * result. In single mode a pick ends the screen at once, after cropping if crop is on. Storage and
 * camera permissions are requested at runtime, and the camera's file path survives recreation.
 */
package com.mivaro.goldcloud.common.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.common.imagepicker.view.CropImageView;
import com.mivaro.goldcloud.common.imagepicker.view.GCGridSpacingDecoration;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures of the device (read through MediaStore) or takes one with the camera, up to
 * {@link ImagePicker#getSelectLimit()}. One picture with crop on is cropped first. Ends with
 * {@link ImagePicker#RESULT_CODE_ITEMS} and the pictures in {@link ImagePicker#EXTRA_RESULT_ITEMS}.
 * The boolean extra {@link ImagePicker#EXTRA_TAKE} opens the camera at once.
 */
public class ImageGridActivity extends GCBaseTitleActivity implements View.OnClickListener {

    private static final String TAG = "ImageGridActivity";
    /**
     * Codes for permission requests, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_PERMISSION_CAMERA = 2;
    /**
     * Codes for activity results, matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PREVIEW = 1003;
    private static final int COLUMNS = 3;
    /**
     * Bundle key for the camera output path, so a capture that finishes after the activity is
     * recreated still finds its file.
     */
    private static final String KEY_TAKE_PHOTO_FILE = "take_photo_file";

    private ImagePicker imagePicker;
    /**
     * Device pictures shown in the grid, newest first; loadImages replaces them only on the UI
     * thread.
     */
    private final List<ImageItem> images = new ArrayList<>();
    private ImageGridAdapter adapter;
    private Button completeButton;
    private TextView previewButton;
    private View cropLayout;
    private CropImageView cropImageView;
    /**
     * File the camera writes into; it is null until openCamera has run or a saved path has been
     * restored.
     */
    private File takePhotoFile;
    /**
     * Picture being cropped while the crop panel is shown; finishCrop does nothing while this is
     * null.
     */
    private ImageItem cropping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture target, so onActivityResult can still read the photo after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_TAKE_PHOTO_FILE) != null) {
            takePhotoFile = new File(savedInstanceState.getString(KEY_TAKE_PHOTO_FILE));
        }
        setContentView(R.layout.gc_activity_image_grid);
        setTitleText(getString(R.string.gc_image_picker_title));
        imagePicker = ImagePicker.getInstance();
        // Every opening starts with an empty selection, because the singleton keeps the picks of
        // an earlier screen.
        imagePicker.clearSelectedImages();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.image_grid_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        // Gaps of 2dp, scaled by screen density, between the cells.
        recyclerView.addItemDecoration(new GCGridSpacingDecoration(COLUMNS,
                (int) (2 * getResources().getDisplayMetrics().density), false));
        adapter = new ImageGridAdapter();
        recyclerView.setAdapter(adapter);
        completeButton = (Button) findViewById(R.id.image_grid_complete);
        completeButton.setOnClickListener(this);
        previewButton = (TextView) findViewById(R.id.image_grid_preview);
        previewButton.setOnClickListener(this);
        cropLayout = findViewById(R.id.image_crop_layout);
        cropImageView = (CropImageView) findViewById(R.id.image_crop_view);
        findViewById(R.id.image_crop_ok).setOnClickListener(this);
        findViewById(R.id.image_crop_cancel).setOnClickListener(this);
        // Single mode has no complete or preview bar, because a pick ends the screen at once.
        findViewById(R.id.image_grid_bottom_bar).setVisibility(imagePicker.isSingleMode() ? View.GONE : View.VISIBLE);
        // Shows a count of 0 and disables both buttons before anything is picked.
        updateButtons();

        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
            // Skipped after recreation, so the camera is not opened a second time; the restored
            // file path still receives the earlier capture.
            if (savedInstanceState == null) {
                openCamera();
            }
        } else if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takePhotoFile != null) {
            outState.putString(KEY_TAKE_PHOTO_FILE, takePhotoFile.getAbsolutePath());
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as from an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                ToastUtils.showToastRes(this, R.string.gc_image_picker_no_storage_permission);
                // Without storage access the grid cannot be shown, so the screen closes.
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                openCamera();
            } else {
                ToastUtils.showToastRes(this, R.string.gc_image_picker_no_camera_permission);
                // In take mode with nothing loaded there is nothing left to show, so the screen
                // closes; otherwise the grid stays usable.
                if (images.isEmpty() && getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
                    finish();
                }
            }
        }
    }

    /** reads the pictures of the device, newest first, off the main thread */
    private void loadImages() {
        // The query runs on a plain thread; only the list swap and the notify run on the UI
        // thread, so the adapter never sees images change off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> found = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private List<ImageItem> queryImages() {
        List<ImageItem> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // No selection clause, so every image row is read, newest first by date added.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor from a failed query gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // The column indices follow the projection order: 0 path, 1 name, 2 size, 3 width,
                // 4 height, 5 MIME type, 6 date added.
                item.path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped, so the grid
                // lists only files present on disk.
                if (item.path == null || !new File(item.path).exists()) {
                    continue;
                }
                item.name = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                result.add(item);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void openCamera() {
        // Asks for the permission first; onRequestPermissionsResult calls back into this method
        // once it is granted.
        if (!hasPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return;
        }
        // Uses the external cache when there is one, and the internal cache otherwise.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A timestamped name such as IMG_<millis>.jpg gives each capture a fresh file.
        takePhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The camera app writes through a FileProvider content Uri; the intent carries read and
        // write grants for it.
        Uri uri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".suning.file.provider", takePhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no camera app the screen shows a toast and stays; takePhotoFile is already set, but
        // nothing has been written to it.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToastRes(this, R.string.gc_image_picker_no_camera);
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // Needs RESULT_OK and a file on disk; width and height stay 0, because they are not
            // read from the photo.
            if (resultCode == RESULT_OK && takePhotoFile != null && takePhotoFile.exists()) {
                ImageItem item = new ImageItem();
                item.path = takePhotoFile.getAbsolutePath();
                item.name = takePhotoFile.getName();
                item.size = takePhotoFile.length();
                // Seconds, the same unit as MediaStore's DATE_ADDED, which the grid items carry.
                item.addTime = System.currentTimeMillis() / 1000;
                item.mimeType = "image/jpeg";
                // the photo taken is the picture picked
                imagePicker.clearSelectedImages();
                imagePicker.addSelectedImageItem(item, true);
                // Crops only in single mode; in multi mode the one photo is returned at once, even
                // if the limit allows more.
                if (imagePicker.isSingleMode() && imagePicker.isCrop()) {
                    startCrop(item);
                } else {
                    returnSelected();
                }
            } else if (getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
                // In take mode a cancelled or failed capture ends the screen, since there is no
                // grid to fall back to.
                finish();
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // The preview may have changed the shared selection, so the checkboxes and the counts
            // are redrawn.
            adapter.notifyDataSetChanged();
            updateButtons();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_grid_complete) {
            if (imagePicker.getSelectImageCount() > 0) {
                returnSelected();
            }
        } else if (id == R.id.image_grid_preview) {
            if (imagePicker.getSelectImageCount() > 0) {
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                // Passes a new list holding the selected items, not the singleton's own list.
                intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
                intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                intent.putExtra(ImagePicker.EXTRA_IS_EDIT, true);
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        } else if (id == R.id.image_crop_ok) {
            finishCrop();
        } else if (id == R.id.image_crop_cancel) {
            // Cancel drops the pick; in take mode the grid is empty, so nothing is left and the
            // screen closes.
            cropping = null;
            cropLayout.setVisibility(View.GONE);
            imagePicker.clearSelectedImages();
            if (images.isEmpty()) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back while cropping acts as cancel instead of leaving the screen.
        if (cropLayout.getVisibility() == View.VISIBLE) {
            onClick(findViewById(R.id.image_crop_cancel));
            return;
        }
        super.onBackPressed();
    }

    private void onImageClick(ImageItem item) {
        // In single mode a click replaces the selection and ends the pick, going through the crop
        // panel first if crop is on.
        if (imagePicker.isSingleMode()) {
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(item, true);
            if (imagePicker.isCrop()) {
                startCrop(item);
            } else {
                returnSelected();
            }
            return;
        }
        boolean selected = imagePicker.isSelect(item);
        // Toggles the item; false means the limit was reached and the picture stays unselected.
        if (!imagePicker.addSelectedImageItem(item, !selected)) {
            ToastUtils.showToast(this, getString(R.string.gc_image_picker_select_limit, imagePicker.getSelectLimit()));
        }
        // Redraws the whole grid, so every checkbox matches the shared selection.
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    private void updateButtons() {
        int count = imagePicker.getSelectImageCount();
        // The button text gets the count and the limit as format arguments, for example 2 and 9.
        completeButton.setText(getString(R.string.gc_image_picker_complete, count, imagePicker.getSelectLimit()));
        completeButton.setEnabled(count > 0);
        previewButton.setEnabled(count > 0);
    }

    private void returnSelected() {
        Intent data = new Intent();
        // Puts a new list holding the selected items, not the singleton's own list.
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** shows the picture under the crop frame the picker's settings give */
    private void startCrop(ImageItem item) {
        // Decodes no larger than the screen width requires, which keeps memory low for large
        // photos.
        Bitmap bitmap = decodeSampled(item.path, getResources().getDisplayMetrics().widthPixels);
        // If the file cannot be decoded, the pick is dropped and the grid stays.
        if (bitmap == null) {
            ToastUtils.showToastRes(this, R.string.gc_image_picker_load_failed);
            imagePicker.clearSelectedImages();
            return;
        }
        cropping = item;
        // The frame fits within 80% of the screen width, keeps the crop's aspect ratio and is
        // never enlarged. With a screen 1080 wide and a crop of 800x800: maxWidth is 864 and scale
        // is 1, so the frame is 800x800; with a screen 720 wide: maxWidth is 576 and scale is
        // 0.72, so the frame is 576x576.
        int maxWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        float scale = Math.min(1f, (float) maxWidth / Math.max(imagePicker.getCropWidth(), imagePicker.getCropHeight()));
        cropImageView.setFocusStyle(imagePicker.getStyle());
        cropImageView.setFocusWidth((int) (imagePicker.getCropWidth() * scale));
        cropImageView.setFocusHeight((int) (imagePicker.getCropHeight() * scale));
        cropImageView.setImageBitmap(bitmap);
        cropLayout.setVisibility(View.VISIBLE);
    }

    /** saves the part inside the frame at the output size and returns it as the picture picked */
    private void finishCrop() {
        // The output size comes from the picker's settings, not from the frame's size on screen.
        Bitmap cropped = cropImageView.getCropBitmap(imagePicker.getOutputWidth(), imagePicker.getOutputHeight(),
                imagePicker.isSaveRectangle());
        // With nothing to save, the panel stays open.
        if (cropped == null || cropping == null) {
            return;
        }
        // Crops go into a "crop" folder inside the same cache the camera uses.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "crop");
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            // A failed mkdirs is turned into an IOException, so it gets the same toast and early
            // return.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            out = new FileOutputStream(file);
            // Written as JPEG at quality 90.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.logException(TAG, e);
            ToastUtils.showToastRes(this, R.string.gc_image_picker_load_failed);
            return;
        } finally {
            // Errors while closing are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        // Read after the finally block has closed the stream, so the length counts all the bytes
        // written.
        item.size = file.length();
        item.width = cropped.getWidth();
        item.height = cropped.getHeight();
        item.mimeType = "image/jpeg";
        item.addTime = System.currentTimeMillis() / 1000;
        // The cropped file replaces the original as the only picked picture.
        imagePicker.clearSelectedImages();
        imagePicker.addSelectedImageItem(item, true);
        returnSelected();
    }

    private static Bitmap decodeSampled(String path, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions, with no pixels decoded.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides still reach reqSize, which gives a
        // power-of-two inSampleSize. Example: 4000x3000 with reqSize 1080: at sample 1 the halved
        // sides 2000x1500 pass, so sample becomes 2; the next halving gives 1000x750, which fails,
        // so the decode is 2000x1500.
        while (options.outWidth / (sample * 2) >= reqSize && options.outHeight / (sample * 2) >= reqSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {

        private boolean hasCamera() {
            return imagePicker.isShowCamera();
        }

        @Override
        public int getItemCount() {
            // One extra cell for the camera tile when it is shown.
            return images.size() + (hasCamera() ? 1 : 0);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_item_image_grid, parent, false);
            // Square cells one column wide; the screen width is used before the parent has been
            // measured.
            int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / COLUMNS
                    : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The camera tile takes position 0, with no checkbox and the system camera icon.
            if (hasCamera() && position == 0) {
                holder.checkBox.setVisibility(View.GONE);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.imageView.setImageResource(android.R.drawable.ic_menu_camera);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            // Shifted by one to skip the camera cell.
            final ImageItem item = images.get(hasCamera() ? position - 1 : position);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imagePicker.getImageLoader() != null) {
                // Thumbnails are requested at a cell size taken from the screen width.
                int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, holder.imageView, size, size);
            }
            holder.checkBox.setVisibility(imagePicker.isSingleMode() ? View.GONE : View.VISIBLE);
            holder.checkBox.setChecked(imagePicker.isSelect(item));
            // The checkbox only shows state; clicks go to the cell, so onImageClick applies the
            // limit check.
            holder.checkBox.setClickable(false);
            // The listener is set again on every bind, because recycled holders would otherwise
            // keep an old item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(item);
                }
            });
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final CheckBox checkBox;

            Holder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image_thumb);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_image_check);
            }
        }
    }
}
