/*
 * Adapts the image picker's ImageLoader interface to Glide, with the default order drawable shown
 * while loading and on error. The grid view loads paths as local files, the preview passes the
 * path string as is, and clearing the memory cache does nothing.
 */
package com.mivaro.goldcloud.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.loader.ImageLoader;

import java.io.File;

public class GCGlideImagePickerLoader implements ImageLoader {

    /**
     * width and height are unused, so Glide sizes the request from the ImageView.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gc_default_order)
                .error(R.drawable.gc_default_order)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Uri.fromFile turns the path into a file Uri, so it is read as a local file.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gc_default_order)
                .error(R.drawable.gc_default_order)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The raw string is handed to Glide, which works out from the string itself how to load
        // it.
        Glide.with(activity)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
