/*
 * Extends the AppBarLayout behavior so that a finger touching down during an inertial fling stops
 * the app bar from moving further. onNestedPreScroll marks a fling when the scroll type is 1
 * (non-touch), onInterceptTouchEvent turns that mark into a block on the next touch, and both
 * nested-scroll callbacks skip the parent while blocked. onStopNestedScroll clears both flags, so
 * each new nested scroll starts unblocked.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 首页AppBar的behavior
 */
public class GCBehavior extends AppBarLayout.Behavior {
    /**
     * 表征当前滑动是否是fling（快速滚动和惯性滚动，非手指带动的滚动）
     */
    private boolean isFlinging;
    /**
     * 是否阻断当前的滑动事件。<br/>
     * 在嵌套滚动结束后恢复！<br/>
     */
    private boolean isScrollBlocked;

    public GCBehavior() {
        super();
    }

    public GCBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(parent, abl, target, type);
        // Without this reset a finished fling would keep blocking touches in later scrolls.
        isFlinging = false;
        isScrollBlocked = false;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!isScrollBlocked) {
            // Skipping super here means the app bar ignores the unconsumed part of the scroll
            // while blocked.
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // 非触摸（惯性）滚动
        if (type == 1) {
            isFlinging = true;
        }
        if (!isScrollBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Reset on every intercepted touch so that only a touch arriving during a fling sets the
        // block.
        isScrollBlocked = false;
        if (isFlinging) {
            // 惯性滚动时候，如果收到了手指触碰事件，停止后续的事件传播。
            isScrollBlocked = true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
