/*
 * Wraps Glide so screens load images into views with preset placeholders, error images, caching
 * and transitions, plus one blocking call that returns a Bitmap. Each static method builds its own
 * RequestOptions and starts a fresh request bound to the given context, so requests follow that
 * context's lifecycle. The instance method serves the banner's ImageLoader with Glide's defaults.
 * CircleCrop is the transformation behind head photos: it cuts the centered square out of the
 * source and paints it as a circle.
 */
package com.mivaro.goldcloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.banner.loader.ImageLoader;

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
        // Stays null if the load or the decode throws, because the catch only logs the error.
        Bitmap bitmap = null;
        try {
            // Disk caching is off, so each call fetches the image again.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.gc_ic_error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop();
            // Integer.MIN_VALUE asks for the original size
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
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
        // Shared rule for the view loaders below: the same drawable is the placeholder while
        // loading and the error image on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gc_default_order)
                .error(R.drawable.gc_default_order)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .centerCrop();
        // Uri.decode turns percent-escapes back into characters before loading, so an
        // already-encoded URL is not encoded twice.
        Glide.with(context)
                .load(Uri.decode(imgUrl))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(800))
                .into(imageView);
    }

    /**
     * load image by cycle
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void loadHeadPhoto(Context context, String imgUrl, ImageView imageView) {
        // The fallback shows the default head when imgUrl is null, and CircleCrop makes every
        // shown photo round.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gc_default_head)
                .error(R.drawable.gc_default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleCrop())
                .fallback(R.drawable.gc_default_head)
                .dontAnimate();
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(800))
                .into(imageView);
    }

    /**
     * load a image from a url
     *
     * @param context   this
     * @param imgUrl    url
     * @param imageView iv
     */
    public static void loadAsBitmap(Context context, String imgUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gc_default_order)
                .error(R.drawable.gc_default_order)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        // asBitmap comes before load, so the request decodes a still Bitmap and sets no
        // cross-fade.
        Glide.with(context)
                .asBitmap()
                .apply(options)
                .load(Uri.decode(imgUrl))
                .into(imageView);
    }

    /**
     * load image
     *
     * @param context   this
     * @param imgUrl    url
     * @param imageView iv
     */
    public static void loadNonEmptyView(Context context, String imgUrl, ImageView imageView) {
        // No placeholder is set, so nothing is shown while loading; the default image appears only
        // on error.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.gc_default_order)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(800))
                .into(imageView);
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
        // The caller-supplied drawable id serves as both the placeholder and the error image.
        RequestOptions options = new RequestOptions()
                .placeholder(gc_default_mainbody)
                .error(gc_default_mainbody)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(800))
                .into(imageView);
    }

    public static void loadGif(Context context, int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .error(R.drawable.gc_default_order)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .centerCrop();
        // Boxing resId as Integer makes Glide read it as a resource id rather than a string; asGif
        // keeps the animation.
        Glide.with(context)
                .asGif()
                .load(Integer.valueOf(resId))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void displayImage(Context context, Object imgUrl, ImageView imageView) {
        // No options are applied, so Glide's default caching and sizing hold, and imgUrl may be
        // any model Glide accepts.
        Glide.with(context).load(imgUrl).into(imageView);
    }

    /**
     * Glide transformation used by loadHeadPhoto.
     */
    public static class CircleCrop extends BitmapTransformation {

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Hashes only the class name, so every CircleCrop result shares the same cache-key
            // part and is stored as one kind of transformed image.
            messageDigest.update(getClass().getName().getBytes(Key.CHARSET));
        }

        /**
         * 将不规则图片切割为圆形
         */
        @Override
        public Bitmap transform(BitmapPool pool,
                        Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored, so the circle's diameter is the source's shorter
            // edge.
            return cropToCircle(pool, toTransform);
        }

        /**
         * use Glide cache
         *
         * @param pool    glide cache
         * @param toTransform    src bitmap
         * @return circle Bitmap
         */
        private static Bitmap cropToCircle(BitmapPool pool, Bitmap toTransform) {
            if (toTransform == null) {
                return null;
            }
            // For a 400x300 source, minEdges is 300 and the square starts at x=(400-300)/2=50,
            // y=0, so equal strips are cut from both sides.
            int minEdges = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap squared = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - minEdges) / 2,
                    (toTransform.getHeight() - minEdges) / 2, minEdges, minEdges);
            //缓存中无法找到合适的bitmap，就只好手动创建了
            Bitmap bitmap = pool.get(minEdges, minEdges, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(minEdges, minEdges, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP tiling is never stretched here, since the shader's bitmap is exactly minEdges
            // square, the same size as the canvas.
            BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // With minEdges 300, r is 150 and the circle is centered at (150,150), touching all
            // four edges.
            float r = minEdges / 2f;
            canvas.drawCircle(r, r, r, paint);
            return bitmap;
        }
    }
}
