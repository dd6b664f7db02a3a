/*
 * ViewPager whose swiping is off until setScroll(true) is called, because scrollEnabled defaults
 * to false. setCurrentItem with one argument jumps to the page without animation.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GCNoScrollPager extends ViewPager {

    private boolean scrollEnabled;

    public GCNoScrollPager(Context context) {
        super(context);
    }

    public GCNoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scrollEnabled){
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form never animates; use the two-argument form for a smooth scroll.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it never intercepts, so touches still reach the page's children.
        return  scrollEnabled?super.onInterceptTouchEvent(ev):false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled it consumes the events without paging, so they do not bubble up to parent
        // views.
        return scrollEnabled?super.onTouchEvent(ev):true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
