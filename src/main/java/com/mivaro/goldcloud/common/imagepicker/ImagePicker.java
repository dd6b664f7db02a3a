package com.mivaro.goldcloud.common.imagepicker;

import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.common.imagepicker.loader.ImageLoader;
import com.mivaro.goldcloud.common.imagepicker.view.CropImageView;

import java.util.ArrayList;

/**
 * The picker's settings (set once by {@code GCEngine}, some changed by the screens that open the
 * picker) and the pictures selected in the picker screens now open.
 * <p>
 * Results: {@code ui.ImageGridActivity} ends with {@link #RESULT_CODE_ITEMS} and the picked
 * pictures in {@link #EXTRA_RESULT_ITEMS}; {@code ui.ImagePreviewDelActivity} ends with
 * {@link #RESULT_CODE_BACK} and the pictures left in {@link #EXTRA_IMAGE_ITEMS}.
 */
public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";
    public static final String EXTRA_IS_EDIT = "extra_is_edit";
    /** boolean extra of ImageGridActivity: open the camera at once */
    public static final String EXTRA_TAKE = "TAKE";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle = false;
    private int selectLimit = 9;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int cropWidth = 800;
    private int cropHeight = 800;
    private int outputWidth = 800;
    private int outputHeight = 800;

    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** whether a single picture is cropped before it is returned */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** one picture only: picking it ends the picker */
    public boolean isSingleMode() {
        return selectLimit <= 1;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public boolean isSelect(ImageItem item) {
        return selectedImages.contains(item);
    }

    /**
     * Selects or deselects a picture.
     *
     * @return false when it is to be selected but the limit is reached
     */
    public boolean addSelectedImageItem(ImageItem item, boolean isAdd) {
        if (!isAdd) {
            selectedImages.remove(item);
            return true;
        }
        if (selectedImages.contains(item)) {
            return true;
        }
        if (selectedImages.size() >= selectLimit) {
            return false;
        }
        selectedImages.add(item);
        return true;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }
}
