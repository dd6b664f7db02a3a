/*
 * A ViewPager in which a short tap on a page beside the current one shows that page. ACTION_DOWN
 * stores the touch point. On ACTION_UP with little movement, findChildAt finds the page under the
 * raw screen point and setCurrentItem switches to it. Every event still goes to the normal
 * ViewPager dispatch.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GCClipViewPager extends ViewPager {
    private float downX, downY;

    public GCClipViewPager(Context context) {
        super(context);
    }

    public GCClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each child must carry its page index as an Integer tag under key Integer.MAX_VALUE. Its hit
     * box is its on-screen rectangle with the horizontal edges moved by fixed fractions of its
     * width. Returns null when no page contains the point.
     */
    private View findChildAt(MotionEvent ev) {
        View view = null;
        int childCount = getChildCount();
        int currentItem = getCurrentItem();
        // 循环查找点击点所在的子view
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childIndex = (int) child.getTag(Integer.MAX_VALUE);
            // 计算每个child在屏幕的位置
            int[] location = new int[2];
            child.getLocationOnScreen(location);

            int left = location[0];
            int top = location[1];
            int right = location[0] + child.getWidth();
            int bottom = location[1] + child.getHeight();
            // shift the hit area by the scale and offset applied to pages beside the current one
            if (childIndex < currentItem) {
                // Pages before the current one move both edges left by width times (0.39999998 ×
                // 0.5 + 0.20000005 × 0.5), about 0.3: a 100-pixel page at 0 to 100 is tested at
                // -30 to 70.
                right = (int) (right - (child.getWidth() * 0.39999998f * 0.5 + child.getWidth() * Math.abs(-0.20000005f) * 0.5));
                left = (int) (left - (child.getWidth() * 0.39999998f * 0.5 + child.getWidth() * Math.abs(-0.20000005f) * 0.5));
            } else if (childIndex == currentItem) {
                // The current page gives up about a fifth of its width on the left.
                left = (int) (left + child.getWidth() * Math.abs(-0.20000005f));
            } else if (childIndex > currentItem) {
                // Pages after it move both edges left by about a tenth of the width.
                right = (int) (right - child.getWidth() * Math.abs(-0.20000005f) * 0.5);
                left = (int) (left - child.getWidth() * Math.abs(-0.20000005f) * 0.5);
            }
            // 点击点是否在范围内
            if (ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top
                    && ev.getRawY() < bottom) {
                view = child;
                break;
            }
        }
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 如果up时的坐标和down时的坐标误差过大则认为是拖动跳过后续判断
            float upX = ev.getX();
            float upY = ev.getY();
            // More than 10 pixels on either axis counts as a drag and is left to the ViewPager
            // alone.
            if (Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10) {
                return super.dispatchTouchEvent(ev);
            }

            View view = findChildAt(ev);
            if (view != null) {
                // 页面跟随
                int currentItem = (int) view.getTag(Integer.MAX_VALUE);
                if (getCurrentItem() != currentItem) {
                    // 点击范围是子view时,设置当前要显示的界面
                    setCurrentItem(currentItem);
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }
}
