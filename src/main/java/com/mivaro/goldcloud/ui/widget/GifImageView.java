/*
 * Shows an ImageView that, when a GIF movie decodes, draws it itself in onDraw by choosing the
 * frame from elapsed time and invalidating until one 700 ms cycle has passed, then leaves the last
 * frame in place. onMeasure fixes the size to the GIF bitmap's dimensions, or 200×200 if no bitmap
 * decodes. With no movie, drawing and measuring fall back to the ordinary ImageView.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.FileHelper;

import java.io.InputStream;

/**
 * 展示加载 GIF 动画的图片控件
 */

public class GifImageView extends AppCompatImageView {

    private Movie movie;
    private long startTime;

    /**
     * These sizes are kept when no bitmap decodes from the stream.
     */
    private int gifWidth = 200;
    private int gifHeight = 200;

    /**
     * This constructor loads no movie, so the view measures and draws as a plain image view.
     */
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findSrcAttribute(context, attrs);

        // The three-argument constructor always decodes R.drawable.gc_loading_gif, whatever src
        // the XML names.
        InputStream rawResource = getResources().openRawResource(R.drawable.gc_loading_gif);
        movie = Movie.decodeStream(rawResource);
        FileHelper.closeQuietly(rawResource);
        if (movie != null) {// 一些格式上的判断
            InputStream bitmapResource = getResources().openRawResource(R.drawable.gc_loading_gif);
            Bitmap bitmap = BitmapFactory.decodeStream(bitmapResource);
            FileHelper.closeQuietly(bitmapResource);
            if (bitmap != null) {
                gifWidth = bitmap.getWidth();// 得到gif的宽高
                gifHeight = bitmap.getHeight();
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns the resource id of the first attribute named "src", or 0 when no attribute has that
     * name.
     */
    private int findSrcAttribute(Context context, AttributeSet attrs) {
        int srcAttributeId = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attributeName = attrs.getAttributeName(i);
            if (attributeName.equals("src")) {
                srcAttributeId = attrs.getAttributeResourceValue(i, 0);
                break;
            }
        }
        return srcAttributeId;
    }

    /**
     * 根据时间画出每帧图像
     *
     * @param canvas
     */
    private boolean drawFrame(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // The start time is fixed on the first draw, and every later frame is timed from it.
        if (startTime == 0) { // first time
            startTime = now;
        }

        int dur = 700;
        // The elapsed time wraps at 700 ms to pick the frame; for example, 300 ms after the start
        // the frame at 300 is drawn.
        int relTime = (int) ((now - startTime) % dur);
        movie.setTime(relTime);
        movie.draw(canvas, 0, 0);

        // After 700 ms the frame at the end time is drawn on top, and true stops onDraw from
        // invalidating, so the animation plays through once.
        if ((now - startTime) >= dur) {
            movie.setTime(dur);
            movie.draw(canvas, 0, 0);
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {// 如果该gif损坏，则视为普通图片
            super.onDraw(canvas);
        } else {
            // Each invalidate schedules another onDraw until drawFrame reports that the cycle has
            // ended.
            if (!drawFrame(canvas)) {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The GIF size replaces whatever the measure specs asked for.
        if (movie != null) {
            setMeasuredDimension(gifWidth, gifHeight);
        }
    }

}
