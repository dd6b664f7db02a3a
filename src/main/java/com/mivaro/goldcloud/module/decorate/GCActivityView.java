/*
 * Loads promotional activities from the server and shows them in one of three layouts chosen by
 * setDisplayType. Type 1 builds a two-column grid, type 2 builds a GCBanner carousel, type 3
 * builds a stacked pair of grids, and any other value builds a banner through initViews. Each path
 * first builds its child views and then calls loadActivities. That callback hides the whole view
 * on failure or on an empty list; otherwise it passes the list to bindActivities and keeps it in
 * activityInfos. Every click, whether on a grid item or a banner page, ends in openActivity, which
 * picks a web page URL and opens it.
 */
package com.mivaro.goldcloud.module.decorate;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCActivityInfoBean;
import com.mivaro.goldcloud.common.banner.listener.OnBannerClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.GCQueryActivityAction;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.ui.GCWebViewActivity;
import com.mivaro.goldcloud.ui.adapter.GCActivityAdapter;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.widget.GCSpaceItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GCActivityView extends LinearLayout {

    private Context context;
    private RecyclerView topRecyclerView, leftRecyclerView, rightRecyclerView;
    /**
     * Chooses the layout and is also sent with the activity query. setDisplayType assigns it
     * before it triggers loadActivities.
     */
    private int displayType = 1;
    private GCActivityAdapter gridAdapter, leftAdapter, rightAdapter;
    private GCBanner banner;
    /**
     * Handed to the HttpCallback in loadActivities. setBaseListener must therefore run before
     * setDisplayType for the listener to reach that request.
     */
    private ActivityCallback baseListener;
    /**
     * Holds the full list from the last successful load. Banner clicks index into it by page
     * position.
     */
    private List<GCActivityInfoBean> activityInfos;

    public GCActivityView(Context context) {
        this(context, null);
    }

    public GCActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Used for unknown display types: it builds the banner and loads activities, the same steps as
     * type 2.
     */
    private void initViews(Context context) {
        initBanner(context);
        loadActivities();
    }



    /**
     * Starts from the activity's own URL. It swaps in a server page built from the app key and
     * activity id when the H5 activity flag is set, or when the H5 coupon flag is set, in which
     * case the user id is added too. If both flags are set, the H5 activity flag wins.
     */
    private void openActivity(GCActivityInfoBean activityBean) {
        String activityUrl = activityBean.getActivityUrl();
        //活动是否是H5
        if (activityBean.isStartH5()) {
            //活动列表页面
            activityUrl = ApiUrls.getActivitiesActivityUrl(GCEngine.getInstance().getAppKey(), activityBean.getActivityId());

        }
        //优惠券是否是H5
        else if (activityBean.isStartCouponH5()) {
            //优惠券列表页面
            activityUrl = ApiUrls.getCouponsActivityUrl(GCEngine.getInstance().getAppKey(), activityBean.getActivityId(),
                    GCEngine.getInstance().getUserService().getUserId());
        }
        GCWebViewActivity.start(context, 4, null, activityUrl, activityBean.getName());

    }

    /**
     * The image list feeds the banner. A single activity is added twice so the carousel has two
     * pages, and the banner click handler maps any page back to index 0.
     */
    private void bindActivities(List<GCActivityInfoBean> activities) {
        //针对轮播填充进入轮播集合
        List<String> images = new ArrayList<>();
        if(activities.size() == 1){
            images.add(activities.get(0).getImageUrl());
            images.add(activities.get(0).getImageUrl());
        }else{
            for (GCActivityInfoBean activity : activities) {
                images.add(activity.getImageUrl());
            }
        }

        // Cases 1 and 2 and the default return before binding when setDisplayType did not create
        // their views.
        switch (displayType) {
            case 1:
                if (gridAdapter == null)
                    return;
                int imageWidth = getImageViewWidth();
                // Height is rows × (half the image width + the gc_dp_50 dimension), where rows =
                // ceil(count / 2). For 5 activities on a 1080-pixel-wide screen, the image width
                // is (1080 − 40) / 2 = 520. Each row is then 260 plus the dimension, and there are
                // 3 rows.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.ceil(Double.parseDouble(activities.size() + "") / 2) * (imageWidth / 2 + (int) (context.getResources().getDimension(R.dimen.gc_dp_50))));
                setLayoutParams(params);
                gridAdapter.setNewData(activities);
                gridAdapter.setModel(1);
                break;
            case 2:
                if (banner == null)
                    return;
                break;
            case 3:

                // Type 3 shows at most six activities. Only this local variable is narrowed, so
                // activityInfos still receives the full list.
                if (activities.size() > 6) {
                    activities = activities.subList(0,6);
                }

                // With more than two activities, the first two go to the two-column grid in model
                // 1 and the rest (up to four) go to the four-column grid in model 3. With two or
                // fewer, the second grid is hidden and everything goes to the first.
                if (activities.size() > 2) {
                    rightRecyclerView.setVisibility(VISIBLE);
                    List<GCActivityInfoBean> leftActivities = activities.subList(0, 2);
                    List<GCActivityInfoBean> rightActivities = activities.subList(2, activities.size());
                    leftAdapter.setNewData(leftActivities);
                    leftAdapter.setModel(1);
                    rightAdapter.setNewData(rightActivities);
                    rightAdapter.setModel(3);
                } else {
                    rightRecyclerView.setVisibility(GONE);
                    leftAdapter.setModel(1);
                    leftAdapter.setNewData(activities);
                }
                break;
            default:
                if (banner == null)
                    return;
                break;
        }
        // Only the banner-based types (2 and unknown values) receive the image list; types 1 and 3
        // have already filled their adapters above.
        switch (displayType) {
            case 1:
            case 3:
                break;
            default:
                //为无法识别样式跟轮播样式赋值
                banner.setImages(images);
                break;

        }

    }

    private void initBanner(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        banner = new GCBanner(context);
        banner.setAutoPlay(true);
        banner.setIndicatorGravity(3);
        banner.setBannerStyle(0);
        // The banner's height comes from computeHeight, using the screen width minus 50 pixels and
        // the fixed ratio.
        banner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, computeHeight(getScreenWidth(context) - 50, 0.29411764705882354)));

        //设置圆角
        banner.setRoundBackground(2);
        //设置边距和动画
        banner.setPageTransformerAndMargin();

        //设置banner点击事件
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                GCActivityInfoBean activityBean = null;
                // With one activity the banner shows two identical pages, so any position maps to
                // the single entry. Otherwise the position indexes activityInfos directly,
                // matching the order in which the images were added.
                if (activityInfos.size() == 1) {
                    activityBean = activityInfos.get(0);
                } else {
                    activityBean = activityInfos.get(position);
                }
                openActivity(activityBean);
            }
        });
        addView(banner);
    }

    private void initGridView(final Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        topRecyclerView = new RecyclerView(context);
        // 8 dp converted to pixels, passed as both spacing arguments of the decoration.
        int spacing = DensityUtils.dp2px(context, 8);
        topRecyclerView.addItemDecoration(new GCSpaceItemDecoration(spacing, spacing));
        topRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off here; the height of the enclosing view is set in
        // bindActivities from the row count.
        topRecyclerView.setNestedScrollingEnabled(false);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        topRecyclerView.setLayoutManager(gridLayoutManager);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not dp.
        params.setMargins(10, 0, 10, 10);
        topRecyclerView.setLayoutParams(params);
        gridAdapter = new GCActivityAdapter(context);
        topRecyclerView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter by position, so clicks follow whatever
                // setNewData last supplied.
                GCActivityInfoBean activityBean = (GCActivityInfoBean) gridAdapter.getItem(position);
                openActivity(activityBean);
            }
        });
        addView(topRecyclerView);

    }

    /**
     * Builds the type 3 layout: a two-column grid added above a four-column grid, each with its
     * own adapter. The second adapter uses style 2.
     */
    private void initDoubleGrid(final Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        leftRecyclerView = new RecyclerView(context);
        rightRecyclerView = new RecyclerView(context);
        int spacing = DensityUtils.dp2px(context, 1);
        leftRecyclerView.addItemDecoration(new GCSpaceItemDecoration(spacing, spacing));
        rightRecyclerView.addItemDecoration(new GCSpaceItemDecoration(spacing, spacing));
        leftRecyclerView.setHasFixedSize(true);
        leftRecyclerView.setNestedScrollingEnabled(false);
        rightRecyclerView.setHasFixedSize(true);
        rightRecyclerView.setNestedScrollingEnabled(false);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        leftRecyclerView.setLayoutManager(gridLayoutManager);

        final GridLayoutManager grid4layoutManager = new GridLayoutManager(context, 4);
        grid4layoutManager.setAutoMeasureEnabled(true);
        rightRecyclerView.setLayoutManager(grid4layoutManager);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(10, 0, 10, 10);

        rightRecyclerView.setLayoutParams(params);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        leftParams.setMargins(10, 0, 10, 1);
        leftRecyclerView.setLayoutParams(leftParams);
        leftAdapter = new GCActivityAdapter(context);
        rightAdapter = new GCActivityAdapter(context);
        rightAdapter.setStyle(2);
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCActivityInfoBean activityBean = (GCActivityInfoBean) leftAdapter.getItem(position);
                openActivity(activityBean);
            }
        });

        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCActivityInfoBean activityBean = (GCActivityInfoBean) rightAdapter.getItem(position);
                openActivity(activityBean);
            }
        });
        addView(leftRecyclerView);
        addView(rightRecyclerView);
    }

    private int getScreenWidth(Context context) {

        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Reads the default display's metrics through WindowManager; here they only supply the banner
     * width.
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Half the screen width after 40 pixels are removed, e.g. a 1080-pixel-wide screen gives 520.
     */
    private int getImageViewWidth() {
        Point screenSize = DensityUtils.getScreenSize(context);
        int displayWidth = screenSize.x;
        return (displayWidth - 40) / 2;
    }

    /**
     * The cast truncates toward zero, e.g. width 1000 with ratio 0.5 gives 500.
     */
    public int computeHeight(int width, double ratio) {

        return (int) (ratio * width);
    }

    public void loadActivities() {
        // The query carries 1 and the current displayType, and the callback gets whatever
        // baseListener holds at call time.
        GCActionProcessor.execute(new GCQueryActivityAction(1, displayType), new HttpCallback<GCQueryActivityAction, List<GCActivityInfoBean>>(baseListener) {

            @Override
            public void onSuccess(List<GCActivityInfoBean> activities) {
                super.onSuccess(activities);
                //没有活动，则隐藏布局
                if (activities == null || activities.isEmpty()) {
                    setVisibility(GONE);
                    return;
                }
                setVisibility(VISIBLE);
                bindActivities(activities);
                // Assigned after binding. A later empty or failed load hides the view but leaves
                // the previous list in place.
                activityInfos = activities;
            }

            @Override
            public void onFailure(GCQueryActivityAction action, String errorCode, String msg) {
                super.onFailure(action, errorCode, msg);
                //得到活动失败，也隐藏布局
                setVisibility(GONE);
            }
        });
    }

    /**
     * Builds the child views for the given type and triggers the load. Each call adds another set
     * of child views to this layout.
     */
    public void setDisplayType(int type, Context context) {

        this.displayType = type;
        switch (displayType) {
            case 1:

                //宫格的构造图
                initGridView(context);
                loadActivities();
                break;


            case 2:
                //banner
                initBanner(context);
                loadActivities();

                break;

            case 3:

                //复合宫格的构造图
                initDoubleGrid(context);
                loadActivities();
                break;
            default:
                initViews(context);
        }


    }

    public void setBaseListener(ActivityCallback baseListener) {
        this.baseListener = baseListener;
    }
}
