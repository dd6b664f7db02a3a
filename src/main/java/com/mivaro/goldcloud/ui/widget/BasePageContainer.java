package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.module.decorate.GCActivityView;
import com.mivaro.goldcloud.module.decorate.GCBanner;
import com.mivaro.goldcloud.module.decorate.GCHeaderView;
import com.mivaro.goldcloud.ui.base.ActivityCallback;

/**
 * 新版首页的页面容器，由店铺装修组件拼成：顶部栏（分类、搜索、消息、购物车、更多），
 * 下面可滚动的轮播图和活动宫格。宿主提供 finish 和 getFragmentManager
 */
public abstract class BasePageContainer {

    private ActivityCallback lifeCycleHost;
    private Context mContext;
    private LinearLayout mContentView;
    private GCHeaderView mHeaderView;
    private GCBanner mBanner;
    private GCActivityView mActivityView;

    public BasePageContainer(ActivityCallback lifeCycleHost) {
        this.lifeCycleHost = lifeCycleHost;
        this.mContext = lifeCycleHost.getContext();
        this.mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.VERTICAL);
    }

    public View getView() {
        return mContentView;
    }

    public abstract void finish();

    public abstract FragmentManager getFragmentManager();

    public void initView() {
        mHeaderView = new GCHeaderView(mContext);
        mHeaderView.setGCContext(mContext);
        mHeaderView.addClassifyButton(mContext);
        mHeaderView.addSearchView(mContext, GCEngine.getInstance().getAllShopDecorationService().getSearchBoxBackground());
        mHeaderView.addNotifyButton(mContext);
        mHeaderView.addShoppingButton(mContext);
        mHeaderView.addMoreButton(mContext);
        mContentView.addView(mHeaderView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        NestedScrollView scrollView = new NestedScrollView(mContext);
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(body, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // 轮播图按样式设置高度，需先加入 LinearLayout
        mBanner = new GCBanner(mContext);
        body.addView(mBanner, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBanner.setGCBannerStyle(1);

        mActivityView = new GCActivityView(mContext);
        mActivityView.setBaseListener(lifeCycleHost);
        body.addView(mActivityView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initData() {
        mBanner.loadBanners();
        // 建立活动宫格并加载活动
        mActivityView.setDisplayType(1, mContext);
    }

    public void onPause() {
        mHeaderView.dismissMorePopup();
    }
}
