/*
 * Draws its drawable clipped to a circle, a rounded rectangle or an ellipse, chosen by setType
 * with 0, 1 or 2. Each onDraw turns the drawable into a bitmap, wraps it in a clamped BitmapShader
 * scaled for the shape, and paints the shape with it. onMeasure squares the view for circles, and
 * onSizeChanged records the bounds used by the other two shapes. The setters redraw only when a
 * value actually changes.
 */
package com.mivaro.goldcloud.module.decorate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mivaro.goldcloud.utils.Logger;

public class GCEllipseImageView extends AppCompatImageView {
  /**
   * Defaults to 0, the circle, because it is never initialised otherwise. Values other than 0, 1
   * and 2 draw nothing.
   */
  private int type;
  private static final int CIRCLE = 0;
  private static final int ROUND = 1;
  private static final int ELLIPSE = 2;

  private RectF bounds;
  private Paint paint;
  private BitmapShader shader;
  private Matrix matrix;
  private int radius;
  private int diameter;
  private int roundRadius;
  /**
   * Bit mask: 0x01 top-left, 0x02 top-right, 0x04 bottom-left, 0x08 bottom-right, where a set bit
   * keeps that corner rounded. It defaults to 0, so all four corners are drawn square until
   * setCorners is called.
   */
  private int corners;

  public GCEllipseImageView(Context context) {
    this(context, null);
  }

  public GCEllipseImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GCEllipseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  /**
   * Bitmap drawables are used directly. Any other drawable is rendered into a new ARGB_8888 bitmap
   * at its intrinsic size on each call.
   */
  private Bitmap toBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    int w = drawable.getIntrinsicWidth();
    int h = drawable.getIntrinsicHeight();
    Logger.debugEnabled = true;
    Logger.debug("gcdev", "w:" + w + ",h:" + h);
    Bitmap bitmap =
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, w, h);
    drawable.draw(canvas);
    return bitmap;
  }

  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true); //设置抗锯齿
    matrix = new Matrix();
    roundRadius = 10;
  }

  private void updateShader() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    Bitmap bitmap = toBitmap(drawable);
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // For a circle, the scale makes the shorter bitmap side equal the diameter, e.g. a 200×300
    // bitmap in a 100-pixel circle gives 0.5. For round and ellipse, it is the smaller of the
    // width and height ratios, so the whole bitmap fits and CLAMP extends the edge pixels over the
    // rest.
    float scale = 1.0f;
    if (type == CIRCLE) {
      int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
      scale = diameter * 1.0f / bSize;
    } else if (type == ROUND || type == ELLIPSE) {
      scale = Math.min((getWidth() * 1.0f) / bitmap.getWidth(),
          (getHeight() * 1.0f) / bitmap.getHeight());
    }
    matrix.setScale(scale, scale);
    shader.setLocalMatrix(matrix);
    paint.setShader(shader);
  }

  public int getRoundRadius() {
    return roundRadius;
  }

  public int getType() {
    return type;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (getDrawable() == null) {
      return;
    }
    // The shader is rebuilt on every draw, so a newly set drawable shows without any extra call.
    updateShader();
    if (type == CIRCLE) {
      canvas.drawCircle(radius, radius, radius, paint);
    } else if (type == ROUND) {
      paint.setColor(Color.RED);
      canvas.drawRoundRect(bounds, roundRadius, roundRadius, paint);
      // XOR with 0xf inverts the four corner bits, so flags marks the corners to square off. For
      // example, corners 0x3 gives 0xC, which squares the bottom two corners. Each square is
      // painted with the same shader over the rounded corner.
      int flags = corners ^ 0xf;
      if ((flags & 0x01) != 0) {
        canvas.drawRect(0, 0, roundRadius, roundRadius, paint);
      }
      if ((flags & 0x02) != 0) {
        canvas.drawRect(bounds.right - roundRadius, 0, bounds.right, roundRadius, paint);
      }
      if ((flags & 0x04) != 0) {
        canvas.drawRect(0, bounds.bottom - roundRadius, roundRadius, bounds.bottom, paint);
      }
      if ((flags & 0x08) != 0) {
        canvas.drawRect(bounds.right - roundRadius, bounds.bottom - roundRadius, bounds.right,
            bounds.bottom, paint);
      }
    } else if (type == ELLIPSE) {
      canvas.drawOval(bounds, paint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (type == CIRCLE) {
      // The diameter is the smaller measured side, e.g. 120×80 becomes 80×80 with radius 40.
      diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
      radius = diameter / 2;
      setMeasuredDimension(diameter, diameter);
    }
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // bounds is set only here, once the view has a size, and the round and ellipse branches read
    // it.
    bounds = new RectF(0, 0, getWidth(), getHeight());
  }

  public void setCorners(int corners) {
    if (this.corners != corners) {
      this.corners = corners;
      invalidate();
    }
  }

  public void setRoundRadius(int radius) {
    if (this.roundRadius != radius) {
      this.roundRadius = radius;
      invalidate();
    }
  }

  public void setType(int type) {
    if (this.type != type) {
      this.type = type;
      invalidate();
    }
  }
}
