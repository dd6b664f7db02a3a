package com.mivaro.goldcloud.common.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner picture into the view that shows it. Subclasses may give their own view
 * (rounded corners and the like) by overriding {@link #createImageView(Context)}.
 */
public abstract class ImageLoader {

    /**
     * @return the view one banner page shows its picture in
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * @param path the element of the list given to {@code Banner.setImages}, mostly a url
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
