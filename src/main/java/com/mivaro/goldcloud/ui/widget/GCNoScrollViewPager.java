/*
 * ViewPager whose swiping is on by default and is turned on or off with setScanScroll.
 * setCurrentItem with one argument jumps to the page without animation.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GCNoScrollViewPager extends ViewPager {

    /**
     * 扫码页面是否可以滑动开关（默认可以）
     */
     private boolean scanScrollEnabled=true;


    public GCNoScrollViewPager(Context context) {
        super(context);
    }

    public GCNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While switched off it neither intercepts nor handles touches, so they go to the children
        // or back to the parent.
        return scanScrollEnabled&& super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while switched off hands the gesture back to the parent instead of
        // swallowing it.
        return scanScrollEnabled&& super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setScanScroll(boolean scrollEnabled){
        this.scanScrollEnabled=scrollEnabled;
    }


}
