/*
 * Crop view for a picture: initMatrix centres a frame of the requested size in the view and scales
 * the picture to just cover it. Drags and pinches then post translations and scales onto one
 * shared matrix, each followed by keepFocusCovered so no part of the frame is left empty. onDraw
 * darkens everything outside the frame, and getCropBitmap redraws the drawable with that matrix
 * moved and scaled so the frame fills the output bitmap.
 */
package com.mivaro.goldcloud.common.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture under a crop frame (the focus) of a set size. The picture can be moved with one
 * finger and zoomed with two, and always covers the frame; {@link #getCropBitmap} gives the part
 * inside the frame.
 */
public class CropImageView extends ImageView {

    /** shape of the crop frame */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private Style style = Style.RECTANGLE;
    private int focusWidth = 250;
    private int focusHeight = 250;
    /**
     * Frame in view coordinates; it stays empty until initMatrix has run with a picture and a
     * laid-out view, and onDraw's mask and getCropBitmap do nothing while it is empty.
     */
    private final RectF focusRect = new RectF();
    /**
     * The drawable-to-view transform that all gestures edit; changes reach the screen only through
     * setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /**
     * Cleared when the picture or frame size changes so the next layout rebuilds the frame and
     * matrix, which also drops any zoom and pan.
     */
    private boolean initialized;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix takes effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAF000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the point between the fingers, then clamps so the frame stays
                // covered.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFocusCovered();
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        this.style = style;
        invalidate();
    }

    /** size of the crop frame on the screen, px */
    public void setFocusWidth(int width) {
        this.focusWidth = width;
        initialized = false;
        requestLayout();
    }

    public void setFocusHeight(int height) {
        this.focusHeight = height;
        initialized = false;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        initialized = false;
        super.setImageBitmap(bm);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Also rebuilds on size changes, since the frame is centred on the view's size.
        if (changed || !initialized) {
            initMatrix();
        }
    }

    /** fits the frame into the view and the picture round the frame */
    private void initMatrix() {
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // Nothing to fit before layout or without a picture of known size; initialized stays false
        // so a later layout tries again.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float fw = Math.min(focusWidth, w);
        float fh = Math.min(focusHeight, h);
        // Shrinks the frame to fit the view while keeping its aspect ratio: a 250x250 frame in a
        // 200x400 view gives fw 200 and fh 250, ratios 0.8 and 1, so fh becomes 200.
        if (fw / focusWidth < fh / focusHeight) {
            fh = focusHeight * fw / focusWidth;
        } else {
            fw = focusWidth * fh / focusHeight;
        }
        focusRect.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        // The larger of the two ratios makes the picture cover the frame: a 1000x500 picture in a
        // 200x200 frame scales by 0.4 to 400x200.
        float scale = Math.max(fw / d.getIntrinsicWidth(), fh / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the picture on the view, where the frame is centred too.
        matrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2, (h - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
        initialized = true;
    }

    /** keeps the picture as large as the frame at least and over all of it */
    private void keepFocusCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(image);
        // Above 1 only when the picture has become smaller than the frame on some side: a 150x300
        // picture over a 200x200 frame scales by 1.33 about the frame centre, and then the mapped
        // bounds are recomputed.
        float scale = Math.max(focusRect.width() / image.width(), focusRect.height() / image.height());
        if (scale > 1) {
            matrix.postScale(scale, scale, focusRect.centerX(), focusRect.centerY());
            image.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // With the picture at least as large as the frame, at most one side per axis can be open,
        // and the shift closes that gap.
        if (image.left > focusRect.left) {
            dx = focusRect.left - image.left;
        } else if (image.right < focusRect.right) {
            dx = focusRect.right - image.right;
        }
        if (image.top > focusRect.top) {
            dy = focusRect.top - image.top;
        } else if (image.bottom < focusRect.bottom) {
            dy = focusRect.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch running; the last point is still updated
                // so the next pan step does not jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFocusCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // go on from the finger that stays
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect.isEmpty()) {
            return;
        }
        maskPath.reset();
        // Even-odd filling, with the frame added inside the full-view rectangle, leaves the frame
        // as an undarkened hole.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (style == Style.CIRCLE) {
            float radius = Math.min(focusRect.width(), focusRect.height()) / 2;
            maskPath.addCircle(focusRect.centerX(), focusRect.centerY(), radius, Path.Direction.CCW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), radius, borderPaint);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CCW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    /**
     * The part of the picture inside the frame.
     *
     * @param outputWidth     width of the result, px
     * @param outputHeight    height of the result, px
     * @param isSaveRectangle for the circle frame: keep the whole square (true) or only the circle
     * @return null when no picture is shown
     */
    public Bitmap getCropBitmap(int outputWidth, int outputHeight, boolean isSaveRectangle) {
        if (getDrawable() == null || focusRect.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix output = new Matrix(matrix);
        // Moves the frame's top-left to the origin and stretches the frame to the output size: a
        // 200x200 frame and a 400x400 output scale by 2.
        output.postTranslate(-focusRect.left, -focusRect.top);
        output.postScale(outputWidth / focusRect.width(), outputHeight / focusRect.height());
        // The clip is set before concat, so the circle is in output pixels, centred, with a radius
        // of half the shorter output side.
        if (style == Style.CIRCLE && !isSaveRectangle) {
            Path circle = new Path();
            circle.addCircle(outputWidth / 2f, outputHeight / 2f, Math.min(outputWidth, outputHeight) / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        canvas.concat(output);
        getDrawable().draw(canvas);
        return result;
    }
}
