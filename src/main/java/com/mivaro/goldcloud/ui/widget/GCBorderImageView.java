/*
 * Draws the image, then outlines the canvas clip bounds with a one-pixel border. The border color
 * comes from the borderColor attribute, or from gc_separator_line when that is absent.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mivaro.goldcloud.R;

public class GCBorderImageView extends AppCompatImageView {
    private int borderColor;

    public GCBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = 0;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GCBorderImageView, padding, padding);
        borderColor = a.getColor(R.styleable.GCBorderImageView_borderColor,
                context.getResources().getColor(R.color.gc_separator_line));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = canvas.getClipBounds();
        // Rect right and bottom are exclusive, so pulling them in by one keeps the stroke inside:
        // a 100 by 100 clip gets a border from 0 to 99.
        rect.bottom--;
        rect.right--;
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
    }
}
