/*
 * Draws the whole slider in onDraw from offset, the button's left edge: a grey track, a green fill
 * up to the button, a hint or passed text, and the button. A drag that starts on the button moves
 * offset between 0 and maxOffset. Releasing at maxOffset sets finished and sends the listener a
 * fresh random token, and any other release animates offset back to 0. Once finished, touches are
 * ignored until reset is called.
 */
package com.mivaro.goldcloud.common.slidingdraglayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.UUID;

/**
 * The slider check: a bar whose button the user drags to the right end. Reaching the end passes
 * the check; the listener then gets a token for the requests that want the check. Let go before
 * the end, the button slides back. Dragging works only while the drag flag is set.
 */
public class SlidingButtonLayout extends FrameLayout {

    /**
     * Called from onTouchEvent when a drag ends at the right end.
     */
    public interface OnFinishDragListener {
        /**
         * @param token the token of the passed check
         */
        void onFinishDrag(String token);
    }

    private static final int TRACK_COLOR = 0xFFE8E8E8;
    private static final int PASSED_COLOR = 0xFF7AC23C;
    private static final int TEXT_COLOR = 0xFF999999;
    /**
     * Text centred on the track before the check is passed; PASSED replaces it afterwards.
     */
    private static final String HINT = "请按住滑块，拖动到最右边";
    private static final String PASSED = "验证通过";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private OnFinishDragListener listener;
    private boolean dragFlag = true;
    /**
     * True only between a down on the button and the next up or cancel.
     */
    private boolean dragging;
    /**
     * Once true, onTouchEvent rejects all touches until reset.
     */
    private boolean finished;
    /**
     * Left edge of the button in px, from 0 to maxOffset.
     */
    private float offset;
    private float downX;
    /**
     * Offset at the down, so a move sets offset from the total finger travel, not step by step.
     */
    private float downOffset;
    private ValueAnimator backAnimator;

    public SlidingButtonLayout(Context context) {
        this(context, null);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, FrameLayout skips onDraw and nothing of the slider would show.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** sic: the name the callers use */
    public void setOnFinshDragListener(OnFinishDragListener listener) {
        this.listener = listener;
    }

    /** @param dragFlag whether the button may be dragged */
    public void setDragFlag(boolean dragFlag) {
        this.dragFlag = dragFlag;
    }

    /** puts the button back to the start: the check is to be passed again */
    public void reset() {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        finished = false;
        dragging = false;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (44 * density);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Exact heights are kept; otherwise the bar is 44dp, capped by an AT_MOST limit, so at
        // 30dp AT_MOST it is 30dp.
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = heightMode == MeasureSpec.AT_MOST
                    ? Math.min(defaultHeight, MeasureSpec.getSize(heightMeasureSpec)) : defaultHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float buttonWidth() {
        // 1.2 times the height but at most a third of the width: a 300x44 px bar gives a 52.8 px
        // button and a maxOffset of 247.2.
        return Math.min(getHeight() * 1.2f, getWidth() / 3f);
    }

    private float maxOffset() {
        return Math.max(0, getWidth() - buttonWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float radius = 4 * density;
        float button = buttonWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TRACK_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Green fill from the left edge to the button's right edge, also drawn once the check is
        // passed.
        if (offset > 0 || finished) {
            paint.setColor(PASSED_COLOR);
            rect.set(0, 0, offset + button, h);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Baseline that centres the text vertically: ascent is negative, so half of descent plus
        // ascent is subtracted from the middle.
        float textY = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(finished ? Color.WHITE : TEXT_COLOR);
        canvas.drawText(finished ? PASSED : HINT, w / 2f, textY, textPaint);
        // the button
        paint.setColor(Color.WHITE);
        rect.set(offset, 0, offset + button, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(finished ? PASSED_COLOR : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, radius, radius, paint);
        textPaint.setColor(finished ? PASSED_COLOR : TEXT_COLOR);
        canvas.drawText(finished ? "\u2713" : ">>", offset + button / 2, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || finished) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down on the button starts a drag; returning false leaves the gesture to
                // other views.
                if (!dragFlag || event.getX() < offset || event.getX() > offset + buttonWidth()) {
                    return false;
                }
                // Stops a slide-back in progress so the drag starts from where the button is now.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                dragging = true;
                downX = event.getX();
                downOffset = offset;
                // Keeps scrolling parents from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped to the track: in the 300 px bar, a down at 10 and a move to 400 with
                    // downOffset 0 give min(247.2, 390) = 247.2.
                    offset = Math.max(0, Math.min(maxOffset(), downOffset + event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                // Passes only on a real up at the far end and with room to slide; a cancel, even
                // at the end, slides back. The token is a random UUID without dashes, 32 hex
                // characters.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= maxOffset() && maxOffset() > 0) {
                    finished = true;
                    invalidate();
                    if (listener != null) {
                        listener.onFinishDrag(UUID.randomUUID().toString().replace("-", ""));
                    }
                } else {
                    slideBack();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void slideBack() {
        // Animates offset from where the button is to 0 over 200 ms, redrawing each frame; reset
        // or a new down cancels it.
        backAnimator = ValueAnimator.ofFloat(offset, 0);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        backAnimator.start();
    }
}
