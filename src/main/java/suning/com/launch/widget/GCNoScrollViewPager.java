/*
 * Provides a pager whose finger swiping can be switched off with setScanScroll while code can
 * still change pages. A page change by index alone is not animated unless the two-argument form
 * asks for it.
 */
package suning.com.launch.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能描述：可禁止左右滑动的ViewPager
 */

public class GCNoScrollViewPager extends ViewPager {
    /**
     * Starts true; false turns off swipe handling.
     */
    private boolean scanScroll = true;

    public GCNoScrollViewPager(Context context) {
        super(context);
    }

    public GCNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling off both touch hooks return false, so the pager neither steals gestures
        // from its children nor drags pages.
        return scanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scanScroll && super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
}
