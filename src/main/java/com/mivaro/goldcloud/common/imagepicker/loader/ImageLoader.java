package com.mivaro.goldcloud.common.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads the pictures the picker screens show; the app sets one on {@code ImagePicker}.
 */
public interface ImageLoader extends Serializable {

    /** a thumbnail of a local file, in the grid */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** a picture shown whole, in the preview */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
