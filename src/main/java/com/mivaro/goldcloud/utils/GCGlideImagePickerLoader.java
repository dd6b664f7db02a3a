package com.mivaro.goldcloud.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.loader.ImageLoader;

import java.io.File;

public class GCGlideImagePickerLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .a(R.drawable.gc_default_order)
                .c(R.drawable.gc_default_order)
                .b(com.bumptech.glide.load.engine.h.a);
        c_2.a(activity)
                .a(Uri.fromFile(new File(path)))
                .a(options)
                .a(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .a(R.drawable.gc_default_order)
                .c(R.drawable.gc_default_order)
                .b(com.bumptech.glide.load.engine.h.a);
        c_2.a(activity)
                .a(path)
                .a(options)
                .a(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
