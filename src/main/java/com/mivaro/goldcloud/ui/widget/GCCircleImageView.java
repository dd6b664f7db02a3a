/*
 * Clips drawing to a circle centered in the view before the image is drawn.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GCCircleImageView extends AppCompatImageView {
    public GCCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // The radius is half the width even when the view is not square: 100 by 60 gives radius 50
        // at (50, 30), cutting off top and bottom.
        int r = getWidth();
        path.addCircle((getRight() - getLeft()) / 2, (getBottom() - getTop()) / 2f, r / 2, Path.Direction.CCW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
