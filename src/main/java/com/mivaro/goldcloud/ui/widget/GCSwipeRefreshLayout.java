/*
 * Wraps SwipeRefreshLayout so that a gesture which turns mostly horizontal stops being
 * intercepted, letting horizontally dragging children such as swipe rows keep it instead of it
 * starting a pull-to-refresh.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 处理下拉刷新的滑动冲突的
 */
public class GCSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downY;
    private float downX;
    private boolean isMoving;

    public GCSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // The down point is recorded and the horizontal lock is cleared for the new gesture.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isMoving = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoving) {
                    float curY = ev.getY();
                    float curX = ev.getX();
                    float distanceX = Math.abs(curX - downX);
                    float distanceY = Math.abs(curY - downY);
                    // Once horizontal travel exceeds touch slop and is larger than vertical
                    // travel, the gesture is locked as horizontal and never intercepted until up
                    // or cancel.
                    if (distanceX > touchSlop && distanceX > distanceY) {
                        isMoving = true;
                        return false;
                    }
                } else {
                    return false;
                }
            default: {
            }
        }
        // MOVE events that are not yet horizontal fall through to here, so vertical pulls still
        // reach the refresh logic.
        return super.onInterceptTouchEvent(ev);
    }
}
