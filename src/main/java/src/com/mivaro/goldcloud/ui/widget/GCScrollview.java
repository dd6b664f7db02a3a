/*
 * A NestedScrollView that takes a gesture over from its children once the finger has moved
 * vertically farther than the system touch slop from where it went down. onInterceptTouchEvent
 * records the down point and compares later move events with it, and horizontal movement is never
 * checked.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义的scrollView, 纵向滑动超过touchSlop时拦截触摸事件
 *
 */
public class GCScrollview extends NestedScrollView
{

    private int downY;

    private int downX;

    /**
     * Set in every constructor from ViewConfiguration, in pixels scaled for the screen.
     */
    private int touchSlop;

    public GCScrollview(Context context)
    {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GCScrollview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GCScrollview(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates keep the comparison independent of where the touched child
            // sits or how far it has scrolled.
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            int moveY = (int) ev.getRawY();
            // With a slop of 8 px, a down at y 100 and a move to y 109 gives 9 > 8, so the gesture
            // is intercepted. Other actions fall through to NestedScrollView's own rules.
            if (Math.abs(moveY - downY) > touchSlop)
            {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
