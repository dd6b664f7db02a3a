/*
 * Draws a row of equal-width tabs, each an icon above a label, and swaps Fragments in a host
 * container when a tab is tapped. Callers chain setContainerId, addTab, setColors, setInitialIndex
 * and setListener, then call build, which loads the bitmaps, instantiates one Fragment per tab and
 * shows the initial one. calculateLayout fills iconBounds and labelCenterX from the current size,
 * and onDraw reads them, using the selected bitmap and color at currentIndex. When the user is not
 * logged in, a tap on a tab holding a notify, personal or order-list fragment starts the login
 * screen instead of switching.
 */
package com.mivaro.goldcloud.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.fragment.GCMainOrderListFragment;
import com.mivaro.goldcloud.ui.fragment.GCNotifyFragment;
import com.mivaro.goldcloud.ui.fragment.GCPersonalFragment;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.DensityUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航条
 */
public class GCBottomBar extends View {
    /**
     * 当切换页面时候的回调
     */
    public interface OnTabSwitchListener {

        /**
         * 需要登录时，记录当前点击的tab索引
         *
         * @param index 被点击的tab
         */
        public void setCurrentFragmentIndex(int index);

        /**
         * 当tab切换时候触发
         *
         * @param index 切换到某一页
         */
        public void switchFragmentListener(int index);
    }

    /**
     * 所有fragment的列表
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 当前使用中的，显示的fragment<br/>
     * 刚开始初始化时设为null<br/>
     */
    private Fragment currentFragment;
    /**
     * 底部显示的整个区域中的tab个数
     */
    private int tabCount = 0;
    /**
     * 正在使用的fragment列表索引
     */
    private int currentIndex;
    /**
     * 画笔，公用一份画笔对象
     */
    private Paint paint = new Paint();
    /**
     * 默认时候，所有选项卡图标列表
     */
    private List<Bitmap> normalBitmaps = new ArrayList<Bitmap>();
    /**
     * 选择了之后，所有选项卡图标列表
     */
    private List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
    /**
     * 每个图标对应的图标的外边框矩形，用于绘制
     */
    private List<Rect> iconBounds = new ArrayList<Rect>();
    /**
     * 文字默认状态的颜色
     */
    private int normalColor = Color.parseColor("#999999");
    /**
     * 文字选中后的颜色
     */
    private int selectedColor = Color.parseColor("#ff5d5e");
    /**
     * 选项卡文字内容列表
     */
    private List<String> titles = new ArrayList<String>();
    /**
     * 每个选项卡的宽度
     */
    private int tabWidth;
    /**
     * 文字的默认大小
     */
    private int textSize = 10;
    /**
     * 图标的宽度，单位dp
     */
    private int iconWidth = 20;
    /**
     * 图标高度，单位dp
     */
    private int iconHeight = 20;
    /**
     * 图标和文字的间的距离，单位dp
     */
    private int iconTextGap = 5;
    /**
     * 文字的基线位置
     */
    private int textBaseline;
    /**
     * 每个激活/默认图标的id列表
     */
    private List<Integer> normalIconIds = new ArrayList<Integer>();
    /**
     * Selected-state icon ids; addTab appends to this list, normalIconIds, titles and
     * fragmentClasses together, so one index addresses the same tab in all four.
     */
    private List<Integer> selectedIconIds = new ArrayList<Integer>();
    /**
     * 每个选项卡声明的Fragment类
     */
    private List<Class> fragmentClasses = new ArrayList<Class>();
    /**
     * 当前要显示的fragment初始化的时候的索引
     */
    private int initialIndex;
    /**
     * 要显示的区域id
     */
    private int containerId;
    /**
     * 监听，当tab切换fragment的时候回调
     */
    private OnTabSwitchListener listener;
    /**
     * Kept from the constructor; switchFragment casts it to AppCompatActivity, so the bar must
     * live in one.
     */
    private Context context;
    /**
     * 每个标签文字绘制起始的x位置列表，用于绘制
     */
    private List<Integer> labelCenterX = new ArrayList<Integer>();

    /**
     * Activity的context
     */
    public GCBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 按下（ACTION_DOWN）时对应的选项卡索引
     */
    int pressedIndex = -1;

    /**
     * 转换dp为px单位
     */
    private int dpToPx(float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: half of the 5dp gap, 2.5dp at density 3, gives 7.5 + 0.5 =
        // 8.
        return (int) (value * scale + 0.5f);
    }

    /**
     * 计算图标和文字绘制的起点坐标
     */
    private void calculateLayout() {
        // Guards the division below before build has set tabCount.
        if (tabCount == 0) return;
        // Integer division leaves leftover pixels unused at the right edge: 1000 / 3 gives 333
        // with 1 pixel left.
        tabWidth = getViewWidth() / tabCount;
        final int totalHeight = getHeight();
        // 图标的宽高
        int iconWidth = dpToPx(this.iconWidth);
        int iconHeight = dpToPx(this.iconHeight);
        // Only half the configured gap goes into the vertical centering.
        int gap = dpToPx(iconTextGap / 2f);
        // Uses density, not scaledDensity, so the label size ignores the system font scale.
        int textSpSize = dpToPx(textSize);
        paint.setTextSize(textSpSize);
        Rect rectTmp = new Rect();
        // The first title's height stands in for every label; with height 150, icon 60, gap 8 and
        // text 30, topGap is (150-60-8-30)/2 = 26 and the baseline is 150-26 = 124.
        paint.getTextBounds(titles.get(0), 0, titles.get(0).length(), rectTmp);
        // 上间距
        int topGap = (totalHeight - iconHeight - gap - rectTmp.height()) / 2;
        // 初始化文字的基线位置
        textBaseline = (totalHeight - topGap);
        // 起始位置到左边的间距，即在每个选项卡中图标的左间距
        int leftGap = (tabWidth - iconWidth) / 2;
        // 计算出每个图标的外边框矩形位置，用于绘制
        for (int i = 0; i < tabCount; i++) {
            // Icons are centered in their tab: index 2 with tabWidth 270 and a 60px icon starts at
            // 540 + 105 = 645.
            int left = i * tabWidth + leftGap;
            // Reuses the Rects created by build, so build must have run for every index below
            // tabCount.
            Rect iconBound = iconBounds.get(i);
            iconBound.left = left;
            iconBound.top = topGap;
            iconBound.right = left + iconWidth;
            iconBound.bottom = topGap + iconHeight;
        }
        // 提前计算好每个选项卡文字起始的x值
        labelCenterX.clear();
        for (int i = 0; i < tabCount; i++) {
            String label = titles.get(i);
            paint.getTextBounds(label, 0, label.length(), rectTmp);
            // drawText starts at this x with default left alignment, so subtracting the measured
            // width centers the label in its tab.
            labelCenterX.add(i * tabWidth + (tabWidth - rectTmp.width()) / 2);
        }
    }

    /**
     * 读取图片
     *
     * @param resourceId 图片id
     * @return  Bitmap对象
     */
    private Bitmap loadBitmap(int resourceId) {
        // Each icon resource must resolve to a BitmapDrawable for this cast to succeed.
        return ((BitmapDrawable) context.getResources().getDrawable(resourceId)).getBitmap();
    }

    /**
     * 点击坐标转换为item的点击索引
     *
     * @param x 触摸点x坐标
     * @return  对应项的索引
     */
    private int xToIndex(int x) {
        // A touch can arrive before calculateLayout has set tabWidth, so it is computed here.
        if (tabWidth == 0) {
            tabWidth = getViewWidth() / tabCount;
        }
        // Clamped so the leftover right-edge pixels map to the last tab: width 1000, 3 tabs, x 999
        // gives 999/333 = 3, clamped to 2.
        return Math.min(x / tabWidth, tabCount - 1);
    }

    /**
     * 宽度尚未测量时使用屏幕宽度
     *
     * @return  View的宽度
     */
    private int getViewWidth() {
        // Before the first layout getWidth is 0, so the screen width stands in.
        if (getWidth() <= 0) {
            return DensityUtils.getScreenWidth(context);
        }
        return getWidth();
    }

    /**
     * 设置用于承载的布局容器id
     *
     * @param containerId 容器的id
     * @return  GCBottomBar对象，支持链式调用
     */
    public GCBottomBar setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /**
     * 外部向底部导航添加一个tab
     *
     * @param fragmentClass     tab指向的Fragment的类
     * @param title             此tab显示的名称
     * @param icon              默认状态下的（不选中）图标
     * @param selectedIcon      此tab选中后的图标
     * @return  GCBottomBar对象，支持链式调用
     */
    public GCBottomBar addTab(Class fragmentClass, String title, int icon, int selectedIcon) {
        fragmentClasses.add(fragmentClass);
        titles.add(title);
        normalIconIds.add(icon);
        selectedIconIds.add(selectedIcon);
        return this;
    }

    /**
     * 设置文字默认颜色和选中之后的颜色
     *
     * @param normalRGB         默认颜色
     * @param selectedRGB       选中后的颜色
     * @return  GCBottomBar对象，支持链式调用
     */
    public GCBottomBar setColors(String normalRGB, String selectedRGB) {
        // If the second string cannot be parsed, parseColor throws after normalColor has already
        // changed.
        normalColor = Color.parseColor(normalRGB);
        selectedColor = Color.parseColor(selectedRGB);
        return this;
    }

    /**
     * 清除所有item列表的数据
     */
    public void clear() {
        // tabCount and currentFragment are not reset here; call build again before the bar draws
        // or takes touches.
        fragmentClasses.clear();
        titles.clear();
        labelCenterX.clear();
        normalIconIds.clear();
        selectedIconIds.clear();
        fragments.clear();
        normalBitmaps.clear();
        selectedBitmaps.clear();
        iconBounds.clear();
    }

    /**
     * 设置默认的第一项处于选中状态的索引位置
     *
     * @param index     初始化显示第几个items
     * @return  GCBottomBar对象，支持链式调用
     */
    public GCBottomBar setInitialIndex(int index) {
        initialIndex = index;
        return this;
    }

    /**
     * 是否已经创建过fragment列表
     */
    public boolean hasFragments() {
        return fragments != null && fragments.size() > 0;
    }

    /**
     * 创建所有的列表条目，包括图片资源、Fragment类、显示名称等
     */
    public void build() {
        // build appends to the bitmap, bounds and fragment lists without clearing them, so calling
        // it a second time needs clear() first.
        tabCount = fragmentClasses.size();
        for (int i = 0; i < tabCount; i++) {
            // 初始化未选中时候的图标
            int normalIconId = normalIconIds.get(i);
            Bitmap normalBitmap = loadBitmap(normalIconId);
            normalBitmaps.add(normalBitmap);
            // 初始化被选中的图标
            int selectedIconId = selectedIconIds.get(i);
            Bitmap selectedBitmap = loadBitmap(selectedIconId);
            selectedBitmaps.add(selectedBitmap);
            // 初始化奥每个图标的外边框，用于绘制
            Rect iconBound = new Rect();
            iconBounds.add(iconBound);
            // 创建本页面的fragment实例
            Class fragmentClass = fragmentClasses.get(i);
            try {
                // Needs a public no-argument constructor; on failure the fragment is only logged
                // and skipped, so fragments can be shorter than tabCount and later indices shift.
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                fragments.add(fragment);
            } catch (InstantiationException e) {
                Logger.error(e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.error(e.getMessage());
            }
        }
        // 默认状态下使用某一个页显示
        currentIndex = initialIndex;
        // Shown before drawing coordinates exist; calculateLayout below or onLayout fills them in.
        switchFragment(currentIndex);
        // labelCenterX is filled only by calculateLayout, so a size mismatch means layout has not
        // yet run for the current tabs.
        if (labelCenterX.size() != tabCount) {
            // 计算绘制坐标
            calculateLayout();
        }
        invalidate();
    }

    /**
     * 设置显示的Fragment的索引
     *
     * @param index 将要显示的Fragment的索引
     */
    public void setCurrentIndex(int index) {
        switchFragment(index);
        currentIndex = index;
        // Redraw so the new index gets the selected icon and color.
        invalidate();
    }

    /**
     * 每个fragment跳转的具体实现<br/>
     * 已添加过的fragment直接显示，否则添加到容器中；之前显示的fragment会被隐藏<br/>
     *
     * @param position  想使用第几个fragment
     */
    protected void switchFragment(int position) {
        // 要切换到的新的Fragment对象
        Fragment newFragment = fragments.get(position);
        // 传递过来的id
        int newFragmentContainerId = this.containerId;
        if (newFragment != null) {
            FragmentTransaction ft = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
            // Fragments are only hidden, never removed, so each tab keeps its state between
            // switches.
            if (newFragment.isAdded()) { // newFragment已经添加过
                if (currentFragment != null) {
                    ft.hide(currentFragment).show(newFragment);
                } else {
                    ft.show(newFragment);
                }
            } else {
                if (currentFragment != null) {
                    ft.hide(currentFragment).add(newFragmentContainerId, newFragment);
                } else {
                    ft.add(newFragmentContainerId, newFragment);
                }
            }
            currentFragment = newFragment;
            // Checked before commit, so this holds only for a fragment added in an earlier
            // transaction; the first showing of a tab skips the listener, and when it does run,
            // listener must already be set.
            if (newFragment.isAdded()) {
                listener.switchFragmentListener(position);
            }
            // Allows the switch even after the activity has saved its state, at the cost of the
            // change being lost on restore.
            ft.commitAllowingStateLoss();
        } else {
            ToastUtils.show(context, "跳转失败，初始化失败。");
        }
    }

    /**
     * 当前正在显示的碎片
     *
     * @return Fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw before build.
        if (tabCount == 0) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // 将各自对应的图标绘制到画布上
        for (int i = 0; i < tabCount; i++) {
            Bitmap bitmap;
            if (i == currentIndex) {
                bitmap = selectedBitmaps.get(i);
            } else {
                bitmap = normalBitmaps.get(i);
            }
            // A null source rect scales the whole bitmap into the dp-sized bound.
            canvas.drawBitmap(bitmap, null, iconBounds.get(i), paint);
        }
        paint.setAntiAlias(true);
        // 将各自对应的文字绘制到画布上
        for (int i = 0; i < tabCount; i++) {
            String label = titles.get(i);
            if (i == currentIndex) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
            }
            // All labels share the baseline; only the color set on the shared paint differs for
            // the selected tab.
            canvas.drawText(label, labelCenterX.get(i), textBaseline, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on every layout pass, so a size change moves icons and labels.
        super.onLayout(changed, left, top, right, bottom);
        // 计算绘制坐标
        calculateLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap counts only if the finger lifts over the same tab it went down on.
                pressedIndex = xToIndex(x);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting above the bar cancels the tap and returns before pressedIndex is reset.
                if (event.getY() < 0) return true;
                if (pressedIndex == xToIndex((int) event.getX())) {
                    // 点击和按下的同一项
                    Fragment fragment = fragments.get(pressedIndex);
                    // These three tabs need a login; otherwise the tapped index goes to the
                    // listener so the host can switch afterwards, and currentIndex stays
                    // unchanged.
                    if ((fragment instanceof GCNotifyFragment || fragment instanceof GCPersonalFragment || fragment instanceof GCMainOrderListFragment)
                            && !GCEngine.getInstance().isLogin()) {
                        listener.setCurrentFragmentIndex(pressedIndex);
                        GCEngine.getInstance().startLoginActivity();
                    } else {
                        setCurrentIndex(pressedIndex);
                    }
                }
                pressedIndex = -1;
                break;
            default:
                break;
        }
        // Consumes every event so the bar keeps receiving the gesture through ACTION_UP.
        return true;
    }

    /**
     * 设置切换fragment监听对象
     *
     * @param listener OnTabSwitchListener
     */
    public void setListener(OnTabSwitchListener listener) {
        this.listener = listener;
    }
}
