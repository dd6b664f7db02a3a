/*
 * Endless image carousel made of a ViewPager with a row of indicator dots laid over it in a
 * FrameLayout. buildPages turns the pictures into page views once and pads them with a copy of the
 * last picture in front and one of the first at the back. onPageScrollStateChanged jumps off those
 * copies without animation, and toRealPosition maps pager indices back to picture indices for the
 * dots and for clicks. Autoplay is a Runnable that reposts itself on a main-looper Handler;
 * touch-down and detaching stop it, and touch-up and reattaching restart it. Setters return this
 * so calls can be chained.
 */
package com.mivaro.goldcloud.common.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.goldcloud.common.banner.listener.OnBannerClickListener;
import com.mivaro.goldcloud.common.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's image carousel: a ViewPager that shows one picture per page, loops endlessly,
 * turns the pages by itself every {@link #setDelayTime(int) delay} and shows a row of dots for the
 * current page. Usage: {@code banner.setImageLoader(loader).setImages(urls)} or
 * {@code banner.setImages(urls).setImageLoader(loader).start()}.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** banner styles */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    /** indicator gravities */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /** page animations */
    public static final int ANIMATION_DEFAULT = 0;

    /**
     * Smallest scale and alpha the shrink-and-fade animation reaches, when a page is one full page
     * away from the centre.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * The caller's pictures, one per real page; this list is only rebuilt by setImages.
     */
    private final List<Object> images = new ArrayList<>();
    /**
     * One view per pager index: a single picture gives one page, and two or more give count + 2
     * pages because of the copies at the ends.
     */
    private final List<View> pages = new ArrayList<>();
    /**
     * Bound to the main looper, so autoplay always turns pages on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader imageLoader;
    private OnBannerClickListener bannerClickListener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    /** number of pictures */
    private int count;
    /**
     * Set by start(); setAutoPlay and onAttachedToWindow restart playback only once this is true,
     * so nothing turns before pages exist.
     */
    private boolean started;

    /**
     * Turns one page and reposts itself, so it runs every delayTime until it is removed. With one
     * picture or with autoPlay off it simply stops reposting. Landing on the trailing copy is
     * fine, because onPageScrollStateChanged jumps back to index 1 once scrolling ends.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the pager, so the dots are drawn on top of the pictures.
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must follow addView: it casts the indicator's layout params to FrameLayout params, and
        // those exist only after the indicator is added here.
        applyIndicatorGravity();
    }

    /**
     * Sets the pictures (mostly urls, handed to the image loader as they are). Once an image
     * loader is set, the banner shows them at once.
     */
    public Banner setImages(List<?> imageUrls) {
        // The elements are copied into the banner's own list, so later changes to the caller's
        // list have no effect; null gives an empty banner.
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        // Without a loader the pictures wait until start() is called after setImageLoader.
        if (imageLoader != null) {
            start();
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Builds the pages from the pictures set and starts turning them.
     */
    public Banner start() {
        started = true;
        // Rebuilding first stops any running timer, so calling start again restarts the delay from
        // zero.
        buildPages();
        startAutoPlay();
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
        return this;
    }

    /** @param delayTime time each page stays, in ms */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Before start there are no pages, so enabling only records the flag; disabling always
        // removes a pending turn.
        if (autoPlay && started) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        return this;
    }

    /** @param bannerStyle {@link #NOT_INDICATOR} or {@link #CIRCLE_INDICATOR} */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        // Only hides or shows the row; buildPages still creates the dots either way.
        indicator.setVisibility(bannerStyle == NOT_INDICATOR ? GONE : VISIBLE);
        return this;
    }

    /** @param gravity {@link #LEFT}, {@link #CENTER} or {@link #RIGHT} */
    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        applyIndicatorGravity();
        return this;
    }

    /**
     * @param type {@link #ANIMATION_DEFAULT} for a plain slide; any other value makes the pages
     *             shrink and fade as they leave
     */
    public Banner setBannerAnimation(int type) {
        if (type == ANIMATION_DEFAULT) {
            // A null transformer restores the pager's plain slide.
            viewPager.setPageTransformer(false, null);
            return this;
        }
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one page away from the centre are fully hidden.
                if (position < -1 || position > 1) {
                    page.setAlpha(0f);
                    return;
                }
                // Example: position 0.1 gives scale 0.9; at position 0.5 the scale stops at
                // MIN_SCALE, 0.85.
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = page.getHeight() * (1 - scale) / 2;
                float horzMargin = page.getWidth() * (1 - scale) / 2;
                // Shifts the shrunk page back toward the centre to partly close the gap left by
                // scaling: pages on the left move right, and pages on the right move left.
                page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Maps scale 0.85..1 linearly onto alpha 0.5..1; for example, scale 0.9 gives 0.5
                // + (0.05 / 0.15) * 0.5 ≈ 0.667.
                page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            }
        });
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * Lets the neighbouring pages show at the sides.
     *
     * @param pageMargin space between two pages, px
     * @param padding    space left and right of the current page, px
     */
    public Banner setPageMargins(int pageMargin, int padding) {
        viewPager.setPageMargin(pageMargin);
        viewPager.setPadding(padding, 0, padding, 0);
        // Padding on the pager, with clipToPadding off, lets the neighbouring pages draw inside
        // that padding; turning off clipChildren on the banner keeps the pager's drawing from
        // being cut at its bounds.
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        return this;
    }

    private void buildPages() {
        // Stops the old timer before the pages change, so it never turns a pager that is being
        // rebuilt.
        stopAutoPlay();
        pages.clear();
        indicator.removeAllViews();
        count = images.size();
        // With no loader or no pictures the pager is emptied and no dots are built; count ≤ 1 then
        // keeps autoplay and the copy jumps inactive.
        if (imageLoader == null || count == 0) {
            viewPager.setAdapter(null);
            return;
        }
        // A single picture gets one page, with no copies and no dots, and it never loops.
        if (count == 1) {
            pages.add(createPage(0));
        } else {
            // one copy of the last picture before the first and of the first after the last,
            // so that the pager can turn on past the ends
            pages.add(createPage(count - 1));
            // Example: pictures A, B, C give the pages C, A, B, C, A at pager indices 0 to 4.
            for (int i = 0; i < count; i++) {
                pages.add(createPage(i));
            }
            pages.add(createPage(0));
            // One dot per real picture, each 6dp square with 3dp of space on either side.
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                int size = dp(6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        // Starts on index 1, the first real picture, without animating, because index 0 is the
        // copy of the last one.
        viewPager.setCurrentItem(count > 1 ? 1 : 0, false);
        // The first dot is marked directly as part of the build.
        updateIndicator(0);
    }

    /**
     * realPosition is the index into images, so a copy at either end reports the same click
     * position as the picture it copies.
     */
    private View createPage(final int realPosition) {
        // Each call creates a new view, so the end copies are separate views that show the same
        // picture.
        ImageView imageView = imageLoader.createImageView(getContext());
        imageLoader.displayImage(getContext(), images.get(realPosition), imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerClickListener != null) {
                    bannerClickListener.onBannerClick(realPosition);
                }
            }
        });
        return imageView;
    }

    /**
     * Creates new oval drawables on every call: the current dot is white and the rest are white
     * with alpha 0x88.
     */
    private void updateIndicator(int realPosition) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == realPosition ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private void applyIndicatorGravity() {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Any gravity value other than LEFT or RIGHT falls back to centred.
        int horizontal = indicatorGravity == LEFT ? Gravity.LEFT
                : indicatorGravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.BOTTOM | horizontal;
        // The dots sit 8dp above the bottom edge, with 10dp margins on both sides.
        params.setMargins(dp(10), 0, dp(10), dp(8));
        indicator.setLayoutParams(params);
        indicator.setVisibility(bannerStyle == NOT_INDICATOR ? GONE : VISIBLE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 6dp gives 18 at density 3.0 and 9 at density
        // 1.5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int toRealPosition(int pagerPosition) {
        // Undoes the one-page shift that the leading copy causes. With count 3: pager 0 → 2, 1 →
        // 0, 3 → 2, 4 → 0.
        return count <= 1 ? 0 : (pagerPosition - 1 + count) % count;
    }

    private void startAutoPlay() {
        // Removes any pending turn first, so repeated calls never stack two timers.
        handler.removeCallbacks(playTask);
        if (autoPlay && count > 1) {
            handler.postDelayed(playTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(playTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A touch pauses autoplay, and lifting or cancelling restarts the full delay, so a page
        // never turns while a finger is on it.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        }
        // The event still goes on to the pager, so swiping keeps working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only after start(), since there are no pages to turn before it.
        if (started) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending Runnable, so the handler stops turning a banner that is detached.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A copy maps to the picture it copies, so the right dot is lit even while the pager rests
        // on a copy.
        updateIndicator(toRealPosition(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ignored while the pager is still animating toward its target, so the jump happens only
        // once it is idle or being dragged; a single picture has no copies.
        if (count <= 1 || state == ViewPager.SCROLL_STATE_SETTLING) {
            return;
        }
        // on the copies at the ends, jump to the real page they copy
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            // Index count holds the same picture as the copy at 0, so an unanimated jump cannot be
            // seen. Example with count 3: index 0 jumps to 3, and index 4 jumps to 1.
            viewPager.setCurrentItem(count, false);
        } else if (position == count + 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are built once and reused; a view that still has a parent is removed from it
            // first, because a view can belong to only one parent.
            View page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
