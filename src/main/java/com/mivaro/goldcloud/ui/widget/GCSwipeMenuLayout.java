/*
 * Lays out a horizontal row in which the first child is the content and every later child belongs
 * to a menu revealed by scrolling sideways. onMeasure sizes the row to the content child, sums the
 * other children's widths into menuWidth and sets a 40% open threshold. onLayout places the menu
 * children just past the content edge, on the right for leftSwipe and on the left otherwise.
 * dispatchTouchEvent drags scrollX within the menu range and on release calls openMenu or
 * closeMenu based on fling speed or the threshold, while onInterceptTouchEvent steals drags and
 * taps on the content while a menu is open. The static openedView and touchInProgress are shared
 * by every instance, so at most one row stays open and only one row handles a gesture at a time.
 */
package com.mivaro.goldcloud.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.mivaro.goldcloud.R;

/**
 * 可侧滑出菜单的布局
 */

public class GCSwipeMenuLayout extends ViewGroup {

    /**
     * memory cache of current open view
     */
    private static GCSwipeMenuLayout openedView;

    /**
     * menu content view
     */
    private View contentView;

    /**
     * last touch point
     */
    private PointF lastTouchPoint = new PointF();

    /**
     * down point
     */
    private PointF downPoint = new PointF();

    /**
     * min touch slop
     */
    private int touchSlop;

    /**
     * max fling velocity
     */
    private int maxFlingVelocity;

    /**
     * menu width
     */
    private int menuWidth;

    /**
     * pointer id
     */
    private int pointerId;

    /**
     * if menu open
     */
    private boolean isOpen;

    /**
     * if scroll or not
     */
    private boolean hasMoved;

    /**
     * open menu animator
     */
    private ValueAnimator openAnimator;

    /**
     * close menu animator
     */
    private ValueAnimator closeAnimator;

    /**
     * enable swipe menu
     */
    private boolean swipeEnable;

    /**
     * ios style drag effect or not
     */
    private boolean iosStyle;

    /**
     * block swipe or not
     */
    private boolean blockSwipe;

    /**
     * global touch state
     */
    private static boolean touchInProgress;

    /**
     * velocity tracker
     */
    private VelocityTracker velocityTracker;

    /**
     * adjust the threshold of menu open and close
     */
    private int menuThreshold;

    /**
     * if user is just clicking
     */
    private boolean clickIntent = true;

    /**
     * swipe to the left to open the menu or not
     */
    private boolean leftSwipe;

    /**
     * max child height
     */
    private int maxChildHeight;

    public GCSwipeMenuLayout(Context context) {
        this(context, null);
    }

    public GCSwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GCSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch slop, fling limit and the XML flags are read here, before the first measure or
        // touch event uses them.
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * remeasure match parent children
     */
    private void remeasureMatchParentChildren(int childCount, int widthMeasureSpec) {

        // get the height spec
        final int maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                MeasureSpec.EXACTLY);

        // traverse the children
        for (int childIndex = 0; childIndex < childCount; childIndex++) {

            final View child = getChildAt(childIndex);
            if (child.getVisibility() != GONE) {

                // This cast holds because generateLayoutParams always builds MarginLayoutParams
                // for XML children.
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                if (lp.height == LayoutParams.MATCH_PARENT) {

                    // The width is pinned to the already measured width so this second pass
                    // changes only the height, which is now fixed to the row's measured height.
                    int oldWidth = lp.width;
                    lp.width = child.getMeasuredWidth();

                    // remeasure the child with parent height
                    measureChildWithMargins(child, widthMeasureSpec, 0, maxHeightMeasureSpec, 0);

                    // The XML width is restored so the next onMeasure pass starts from the
                    // declared value again, not from the pinned one.
                    lp.width = oldWidth;

                }

            }

        }

    }

    /**
     * initial attributes according to XML TypedArray
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr attrs style
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        // swipeEnable, iosStyle and leftSwipe default to true and keep that value when the XML
        // does not set them.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        swipeEnable = true;
        iosStyle = true;
        leftSwipe = true;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.GCSwipeMenuLayout, defStyleAttr, 0);
        // getIndexCount covers only the attributes that are actually present, so any flag that is
        // absent keeps its default.
        for (int i = 0, count = typedArray.getIndexCount(); i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.GCSwipeMenuLayout_swipeEnable) {
                swipeEnable = typedArray.getBoolean(attr, true);

            } else if (attr == R.styleable.GCSwipeMenuLayout_ios) {
                iosStyle = typedArray.getBoolean(attr, true);

            } else if (attr == R.styleable.GCSwipeMenuLayout_leftSwipe) {
                leftSwipe = typedArray.getBoolean(attr, true);

            }

        }

        typedArray.recycle();

    }

    /**
     * obtain the velocity tracker
     *
     * @param event motion event
     */
    private void trackVelocity(MotionEvent event) {
        // A tracker is obtained lazily on the first event of a gesture and dropped by
        // releaseVelocityTracker on up or cancel, so each gesture measures only its own movement.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    /**
     * cancel the animation in case the conflict
     */
    private void cancelAnimations() {
        // Both animators drive scrollTo, so a running one is stopped before a new one starts,
        // which keeps two animations from fighting over scrollX.
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }

        if (openAnimator != null && openAnimator.isRunning()) {
            openAnimator.cancel();
        }
    }

    /**
     * release velocity tracker
     */
    private void releaseVelocityTracker() {
        // The field is cleared after recycle so the next trackVelocity call obtains a fresh
        // tracker instead of reusing a recycled one.
        if (null != velocityTracker) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * get the memory cache menu
     *
     * @return menu
     */
    public static GCSwipeMenuLayout getViewCache() {
        return openedView;
    }

    /**
     * open menu
     */
    public void openMenu() {

        // openedView is set when the animation starts, not when it ends, so a touch on another row
        // during the animation already sees this row as open.
        openedView = this;

        if (null != contentView) {
            // Long clicks on the content stay disabled while the menu is open, and closeMenu turns
            // them back on.
            contentView.setLongClickable(false);
        }

        cancelAnimations();
        // The animation runs from the current scroll to the full menu width on the side of the
        // menu; for example, leftSwipe with menuWidth 240 and scrollX 100 animates from 100 to
        // 240.
        openAnimator = ValueAnimator.ofInt(getScrollX(),
                leftSwipe ? menuWidth : -menuWidth);
        openAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scrollTo((Integer) animation.getAnimatedValue(), 0);
                    }
                }
        );

        // The overshoot briefly scrolls past the target before settling, which gives the bounce at
        // the open position.
        openAnimator.setInterpolator(new OvershootInterpolator());
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isOpen = true;
            }
        });

        openAnimator.setDuration(300).start();

    }

    /**
     * close menu
     */
    public void closeMenu() {

        // openedView is cleared at once, so a new touch elsewhere does not try to close this row
        // again.
        openedView = null;

        if (null != contentView) {
            contentView.setLongClickable(true);
        }

        cancelAnimations();
        closeAnimator = ValueAnimator.ofInt(getScrollX(), 0);
        closeAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        scrollTo((Integer)
                                animation.getAnimatedValue(), 0);
                    }
                }
        );

        closeAnimator.setInterpolator(new AccelerateInterpolator());
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isOpen = false;
            }
        });

        closeAnimator.setDuration(300).start();

    }

    /**
     * close current opened swipe menu
     */
    public void closeIfOpened() {

        // Only the row that is recorded as open reacts; it jumps straight back to scroll 0 with no
        // animation.
        if (this == openedView) {
            cancelAnimations();
            openedView.scrollTo(0, 0);
            openedView = null;
        }

    }

    /**
     * 立即回到关闭状态（无动画），用于复用的列表行重新绑定时
     */
    public void reset() {
        cancelAnimations();
        scrollTo(0, 0);
        isOpen = false;
        if (this == openedView) {
            openedView = null;
        }
        if (null != contentView) {
            contentView.setLongClickable(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result;

        // With swiping disabled, the row dispatches events like a plain ViewGroup and never drags.
        if (!swipeEnable) {
            result = super.dispatchTouchEvent(event);
            return result;
        }

        trackVelocity(event);
        // The tracker has just received this event, so on ACTION_UP the velocity it reports
        // already includes the release point.
        VelocityTracker thisTracker = velocityTracker;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                clickIntent = true;
                blockSwipe = false;
                // touchInProgress is static, so a down that arrives while any row's gesture is
                // still in progress returns false and this row sits out the whole gesture.
                if (!touchInProgress) {
                    touchInProgress = true;
                } else {
                    return false;
                }

                lastTouchPoint.set(event.getRawX(), event.getRawY());
                downPoint.set(event.getRawX(), event.getRawY());
                // If another row is open, it is closed, and in iOS style this gesture is blocked
                // so the same swipe cannot also drag this row.
                if (openedView != null) {
                    if (openedView != GCSwipeMenuLayout.this) {
                        openedView.closeMenu();
                        blockSwipe = iosStyle;

                    }

                    // The parent is asked not to intercept whenever any menu is open, so the tap
                    // that closes it is not turned into a list scroll.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

                // The first pointer's id is kept so the X velocity on release belongs to that
                // finger.
                pointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:

                if (blockSwipe) {
                    break;
                }

                // The distance is positive when the finger moves left; for example, a last x of
                // 300 and a current x of 280 give 20, and scrollBy(20) shifts the content left to
                // reveal the right-hand menu.
                float moveDistance = lastTouchPoint.x - event.getRawX();
                // Once the finger has moved more than 10 px horizontally, or the row is already
                // scrolled, the parent stops intercepting and the drag stays in this row.
                if (Math.abs(moveDistance) > 10.0f || Math.abs(getScrollX()) > 10) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // A single step larger than touch slop marks the gesture as a drag, so a release
                // on the content no longer counts as a tap that closes the menu.
                if (Math.abs(moveDistance) > touchSlop) {
                    clickIntent = false;
                }

                scrollBy((int) moveDistance, 0);
                // scrollX is clamped to 0..menuWidth for a left swipe and to -menuWidth..0
                // otherwise, so the content never slides past either end of the menu.
                if (leftSwipe) {
                    if (getScrollX() < 0) {
                        scrollTo(0, 0);
                    }

                    if (getScrollX() > menuWidth) {
                        scrollTo(menuWidth, 0);
                    }

                } else {
                    if (getScrollX() < -menuWidth) {
                        scrollTo(-menuWidth, 0);
                    }

                    if (getScrollX() > 0) {
                        scrollTo(0, 0);
                    }

                }

                // The last point moves forward so the next MOVE scrolls only by the new increment.
                lastTouchPoint.set(event.getRawX(), event.getRawY());
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // hasMoved uses the total distance from the down point; it is set before
                // super.dispatchTouchEvent runs onInterceptTouchEvent, which reads it on
                // ACTION_UP.
                if (Math.abs(event.getRawX() - downPoint.x) > touchSlop) {
                    hasMoved = true;
                }

                if (!blockSwipe) {
                    // Velocity is measured in pixels per second and capped at the system's maximum
                    // fling speed.
                    thisTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = thisTracker.getXVelocity(pointerId);

                    // A fling faster than 1000 px/s decides the result by direction, with a
                    // leftward fling opening a leftSwipe menu; slower releases compare the scroll
                    // to 40% of the menu, so with menuWidth 240 a scroll of 100 opens and 90
                    // closes.
                    if (Math.abs(velocity) > 1000) {
                        if (velocity < -1000) {
                            if (leftSwipe) {
                                openMenu();
                            } else {
                                closeMenu();
                            }
                        } else {
                            if (leftSwipe) {
                                closeMenu();
                            } else {
                                openMenu();
                            }
                        }
                    } else {
                        if (Math.abs(getScrollX()) > menuThreshold) {
                            openMenu();
                        } else {
                            closeMenu();
                        }
                    }
                }

                // The tracker and the global flag are released on both up and cancel, so the next
                // ACTION_DOWN on any row is accepted.
                releaseVelocityTracker();
                touchInProgress = false;
                break;

            default:
                break;
        }

        // Events always reach super as well, so children still get their own clicks unless
        // onInterceptTouchEvent takes the gesture.
        result = super.dispatchTouchEvent(event);

        return result;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are required by the casts in onMeasure and
        // remeasureMatchParentChildren.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row that leaves the window while it is open is closed, and the static reference stops
        // pointing at it.
        if (this == openedView) {
            openedView.closeMenu();
            openedView = null;
        }

        super.onDetachedFromWindow();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = true;
        if (!swipeEnable) {
            result = super.onInterceptTouchEvent(ev);
            return result;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved horizontally beyond touch slop from the down point,
                // the gesture is intercepted, so children get a cancel and this row's dispatch
                // keeps dragging.
                float moveDistance = Math.abs(ev.getRawX() - downPoint.x);
                if (moveDistance > touchSlop) {
                    return true;
                }

                break;

            case MotionEvent.ACTION_UP:
                if (leftSwipe) {
                    // With a left swipe, the content is visible in view coordinates from 0 to
                    // width minus scrollX; for example, with a width of 1000 and scrollX 240, a
                    // release at x below 760 is on the content, closes the menu if it was a tap,
                    // and is kept from the content's click.
                    if (getScrollX() > touchSlop && ev.getX() < getWidth() - getScrollX()) {
                        if (clickIntent) {
                            closeMenu();
                        }

                        return true;
                    }
                } else {
                    // This mirrors the leftSwipe case: when the menu is open on the left, the
                    // content is visible to the right of -scrollX.
                    if (-getScrollX() > touchSlop && ev.getX() > -getScrollX()) {
                        if (clickIntent) {
                            closeMenu();
                        }

                        return true;
                    }
                }

                // A release after a drag beyond slop is intercepted, so the children get no click
                // at the end of a swipe.
                if (hasMoved) {
                    return true;
                }

                break;

            // ACTION_DOWN falls through to the block check, so a blocked gesture is intercepted
            // from its first event.
            case MotionEvent.ACTION_DOWN:

        }

        // While another row closes, this row takes the whole gesture, and its children do not
        // react to it.
        if (blockSwipe) {
            return true;
        }

        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Layout x starts after the left padding; the content child sits there and the menu
        // children chain from its edges.
        int currentXAxisLeft = 0;
        currentXAxisLeft += getPaddingLeft();
        int currentXAxisRight = 0;
        currentXAxisRight += getPaddingLeft();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View childView = getChildAt(childIndex);
            if (childView.getVisibility() != GONE) {
                // Only index 0 is treated as the content, so if child 0 is GONE no child is placed
                // as content.
                if (childIndex == 0) {
                    final int left = currentXAxisLeft;
                    final int top = getPaddingTop();
                    final int right = left + childView.getMeasuredWidth();
                    final int bottom = top + childView.getMeasuredHeight();
                    childView.layout(left, top, right, bottom);
                    currentXAxisLeft += childView.getMeasuredWidth();
                } else {
                    // Menu children line up to the right of the content for a left swipe and to
                    // the left of the padding start otherwise, outside the visible area until the
                    // row scrolls.
                    if (leftSwipe) {
                        childView.layout(currentXAxisLeft, getPaddingTop(), currentXAxisLeft + childView.getMeasuredWidth(),
                                getPaddingTop() + childView.getMeasuredHeight());
                        currentXAxisLeft += childView.getMeasuredWidth();
                    } else {
                        childView.layout(currentXAxisRight - childView.getMeasuredWidth(), getPaddingTop(), currentXAxisRight,
                                getPaddingTop() + childView.getMeasuredHeight());
                        currentXAxisRight -= childView.getMeasuredWidth();
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // super.onMeasure runs first so getMeasuredHeight has a value if
        // remeasureMatchParentChildren needs it later.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The row and every child are made clickable, so they consume ACTION_DOWN and the rest of
        // the gesture keeps arriving here.
        setClickable(true);
        int maxWidth = 0;
        menuWidth = 0;
        maxChildHeight = 0;
        int childCount = getChildCount();
        int maxHeight = 0;

        boolean needRemeasure = false;
        // This is true when the parent does not fix the row's height, which is the case where
        // MATCH_PARENT children need a second pass once the tallest child is known.
        boolean hasMatchParentChild =
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = getChildAt(childIndex);
            childView.setClickable(true);
            if (childView.getVisibility() != GONE) {
                // Every visible child is measured with the row's own specs; the height used is
                // that of the tallest child.
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
                maxChildHeight = Math.max(maxChildHeight, childView.getMeasuredHeight());

                needRemeasure = needRemeasure
                        || (hasMatchParentChild && layoutParams.height == LayoutParams.MATCH_PARENT);

                // Children after index 0 add their widths to the menu width, while child 0 is kept
                // as contentView and its width is stored in maxHeight.
                if (childIndex > 0) {
                    maxWidth += childView.getMeasuredWidth();
                } else {
                    contentView = childView;
                    maxHeight = childView.getMeasuredWidth();
                }

            }

        }

        // The row's width is its padding plus the content child's width, so the menu children lie
        // outside the measured bounds; its height is the tallest child plus padding.
        setMeasuredDimension(
                getPaddingLeft() + getPaddingRight() + maxHeight,
                maxChildHeight + getPaddingTop() + getPaddingBottom());
        menuWidth = maxWidth;
        // The open threshold is 40% of the menu width; for example, two 120 px menu items give 240
        // and a threshold of 96.
        menuThreshold = maxWidth * 4 / 10;

        if (needRemeasure) {
            remeasureMatchParentChildren(childCount, widthMeasureSpec);
        }

    }

    @Override
    public boolean performLongClick() {
        // A long press is ignored while the row is scrolled beyond touch slop, so dragging a
        // partly open menu does not trigger it.
        if (Math.abs(getScrollX()) > touchSlop) {
            return false;
        }

        return super.performLongClick();
    }

    /**
     * set swipe enable or not
     *
     * @param enable is enable
     */
    public void setSwipeEnable(boolean enable) {
        // The flag is read on the next touch event; changing it does not close a menu that is
        // already open.
        this.swipeEnable = enable;
    }

}
