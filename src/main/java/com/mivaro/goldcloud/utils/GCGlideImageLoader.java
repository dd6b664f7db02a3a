package com.mivaro.goldcloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.mivaro.goldcloud.R;
import com.youth.banner.loader.ImageLoader;

import java.security.MessageDigest;

public class GCGlideImageLoader extends ImageLoader {
    /**
     * load a image from a url
     *
     * @param context
     * @param url     url of image
     * @return a bitmap decoded, or null on failure
     */
    public static Bitmap load(Context context, String url) {
        Bitmap bitmap = null;
        try {
            com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                    .c(R.drawable.gc_ic_error)
                    .b(com.bumptech.glide.load.engine.h.b)
                    .f();
            // Integer.MIN_VALUE asks for the original size
            bitmap = c_2.b(context)
                    .f()
                    .a(url)
                    .a(options)
                    .a(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * load a image
     *
     * @param context   this
     * @param imgUrl    url
     * @param imageView iv
     */
    public static void load(Context context, String imgUrl, ImageView imageView) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .a(R.drawable.gc_default_order)
                .c(R.drawable.gc_default_order)
                .b(com.bumptech.glide.load.engine.h.a)
                .b(true)
                .f();
        c_2.b(context)
                .a(Uri.decode(imgUrl))
                .a(options)
                .a(com.bumptech.glide.load.resource.b.c.a(800))
                .a(imageView);
    }

    /**
     * load image by cycle
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void loadHeadPhoto(Context context, String imgUrl, ImageView imageView) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .a(R.drawable.gc_default_head)
                .c(R.drawable.gc_default_head)
                .b(com.bumptech.glide.load.engine.h.a)
                .a(new CircleCrop())
                .b(R.drawable.gc_default_head)
                .h();
        c_2.b(context)
                .a(imgUrl)
                .a(options)
                .a(com.bumptech.glide.load.resource.b.c.a(800))
                .a(imageView);
    }

    /**
     * load a image from a url
     *
     * @param context   this
     * @param imgUrl    url
     * @param imageView iv
     */
    public static void loadAsBitmap(Context context, String imgUrl, ImageView imageView) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .a(R.drawable.gc_default_order)
                .c(R.drawable.gc_default_order)
                .b(com.bumptech.glide.load.engine.h.a)
                .f();
        c_2.b(context)
                .h()
                .a(options)
                .a(Uri.decode(imgUrl))
                .a(imageView);
    }

    /**
     * load image
     *
     * @param context   this
     * @param imgUrl    url
     * @param imageView iv
     */
    public static void loadNonEmptyView(Context context, String imgUrl, ImageView imageView) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .c(R.drawable.gc_default_order)
                .b(com.bumptech.glide.load.engine.h.a)
                .f();
        c_2.b(context)
                .a(imgUrl)
                .a(options)
                .a(com.bumptech.glide.load.resource.b.c.a(800))
                .a(imageView);
    }

    /**
     * load image with the given placeholder
     *
     * @param context             this
     * @param imgUrl              url
     * @param imageView           iv
     * @param gc_default_mainbody placeholder id
     */
    public static void load(Context context, String imgUrl, ImageView imageView, int gc_default_mainbody) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .a(gc_default_mainbody)
                .c(gc_default_mainbody)
                .b(com.bumptech.glide.load.engine.h.a)
                .f();
        c_2.b(context)
                .a(imgUrl)
                .a(options)
                .a(com.bumptech.glide.load.resource.b.c.a(800))
                .a(imageView);
    }

    public static void loadGif(Context context, int resId, ImageView imageView) {
        com.bumptech.glide.request.g options = new com.bumptech.glide.request.g()
                .c(R.drawable.gc_default_order)
                .b(com.bumptech.glide.load.engine.h.d)
                .h()
                .f();
        c_2.b(context)
                .g()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(imageView);
    }

    @Override
    public void displayImage(Context context, Object imgUrl, ImageView imageView) {
        c_2.b(context).a(imgUrl).a(imageView);
        imageView.setImageURI(Uri.parse((String) imgUrl));
    }

    public static class CircleCrop extends com.bumptech.glide.load.resource.bitmap.e {

        @Override
        public void a(MessageDigest messageDigest) {
        }

        /**
         * 将不规则图片切割为圆形
         */
        @Override
        public Bitmap a(com.bumptech.glide.load.engine.a.e pool,
                        Bitmap toTransform, int outWidth, int outHeight) {
            return cropToCircle(pool, toTransform);
        }

        /**
         * use Glide cache
         *
         * @param pool    glide cache
         * @param toTransform    src bitmap
         * @return circle Bitmap
         */
        private static Bitmap cropToCircle(com.bumptech.glide.load.engine.a.e pool, Bitmap toTransform) {
            if (toTransform == null) {
                return null;
            }
            int minEdges = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap squared = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - minEdges) / 2,
                    (toTransform.getHeight() - minEdges) / 2, minEdges, minEdges);
            //缓存中无法找到合适的bitmap，就只好手动创建了
            Bitmap bitmap = pool.a(minEdges, minEdges, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(minEdges, minEdges, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float r = minEdges / 2f;
            canvas.drawCircle(r, r, r, paint);
            return bitmap;
        }
    }
}
