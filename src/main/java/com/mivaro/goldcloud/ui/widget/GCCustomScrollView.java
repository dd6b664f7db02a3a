/*
 * Reports each scroll-position change of a NestedScrollView to a single registered callback.
 * onScrollChanged first runs the normal handling, then passes the new and old offsets on if a
 * callback is set; setCallbacks replaces any earlier callback, and null stops reporting.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 为了监听滚动变化，重载了这个类，提供了滚动回调
 */
public class GCCustomScrollView extends NestedScrollView {

    /**
     * 在onScrollChanged()中绑定此回调的方法
     */
    public interface ScrollCallbacks {
        /**
         * 在 {@link GCCustomScrollView#onScrollChanged}中被调用
         */
        public void onScrollChanged2(int x, int y, int oldX, int oldY);
    }

    /**
     * Public, so it can also be assigned directly without going through setCallbacks.
     */
    public ScrollCallbacks callbacks;

    public GCCustomScrollView(Context context) {
        super(context);
    }

    public GCCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GCCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Offsets are in pixels; y minus oldY is the vertical change, positive as the content
        // scrolls down.
        if (callbacks != null) callbacks.onScrollChanged2(x, y, oldX, oldY);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 绑定onScrollChanged()的回调接口
     */
    public void setCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

}
