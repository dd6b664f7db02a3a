/*
 * Builds the home screen from two inflated layouts: an outer container with a bottom tab bar, and
 * a home view with the header, banner, activity grid, channel pager and floor tab pager. The home
 * view is stored as the tag of the bottom bar's fragment container, and the first tab,
 * HomeFragment, returns that tag as its view. initView must run before initData and onPause, which
 * use what it assigns, and it calls the abstract getFragmentManager, so a subclass must answer
 * that by then. initData fills the channel and floor pagers from two server queries.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.bean.GCFloorBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.QueryClassifyAction;
import com.mivaro.goldcloud.http.action.QueryFloorAction;
import com.mivaro.goldcloud.module.decorate.GCActivityView;
import com.mivaro.goldcloud.module.decorate.GCBanner;
import com.mivaro.goldcloud.module.decorate.GCChannelRecyclerView;
import com.mivaro.goldcloud.module.decorate.GCHeaderView;
import com.mivaro.goldcloud.module.decorate.GCTabLayout;
import com.mivaro.goldcloud.module.decorate.adapter.GCChannelAdapter;
import com.mivaro.goldcloud.ui.adapter.GCMainBasePagerAdapter;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.fragment.GCLimitBuyFragment;
import com.mivaro.goldcloud.ui.fragment.GCMainOrderListFragment;
import com.mivaro.goldcloud.ui.fragment.GCNotifyFragment;
import com.mivaro.goldcloud.ui.fragment.GCPersonalFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版首页的页面容器，由店铺装修组件拼成：顶部栏（分类、搜索、消息、购物车、更多），
 * 可滚动的轮播图、活动宫格和分类频道，楼层标签页（限时购商品列表），以及底部导航条
 * （首页、订单、消息、我的）。宿主提供 finish 和 getFragmentManager
 */
public abstract class BasePageContainer {

    /**
     * Host that supplies the context and is passed to the activity view and to both HTTP
     * callbacks.
     */
    private ActivityCallback lifeCycleHost;
    private Context mContext;
    private View mContentView;
    private View mHomeView;
    private GCHeaderView mHeaderView;
    private GCBanner mBanner;
    private GCActivityView mActivityView;
    private GCChannelAdapter mChannelAdapter;
    private GCMainBasePagerAdapter mFloorAdapter;

    /**
     * 底部导航条的首页标签：显示容器里的首页内容
     */
    public static class HomeFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The container is the bottom bar's fragment container, whose tag initView sets to the
            // home view; a container without that tag gives a null view.
            return (View) container.getTag();
        }
    }

    public BasePageContainer(ActivityCallback lifeCycleHost) {
        this.lifeCycleHost = lifeCycleHost;
        this.mContext = lifeCycleHost.getContext();
        // Inflated without a parent; getView returns this outer view for the host to attach.
        this.mContentView = LayoutInflater.from(mContext).inflate(R.layout.gc_page_container, null);
        this.mHomeView = LayoutInflater.from(mContext).inflate(R.layout.gc_page_home, null);
    }

    public View getView() {
        return mContentView;
    }

    public abstract void finish();

    public abstract FragmentManager getFragmentManager();

    public void initView() {
        mHeaderView = (GCHeaderView) mHomeView.findViewById(R.id.gc_page_header);
        mHeaderView.setGCContext(mContext);
        mHeaderView.addClassifyButton(mContext);
        mHeaderView.addSearchView(mContext, GCEngine.getInstance().getAllShopDecorationService().getSearchBoxBackground());
        mHeaderView.addNotifyButton(mContext);
        mHeaderView.addShoppingButton(mContext);
        mHeaderView.addMoreButton(mContext);

        mBanner = (GCBanner) mHomeView.findViewById(R.id.gc_page_banner);
        mBanner.setGCBannerStyle(1);
        mActivityView = (GCActivityView) mHomeView.findViewById(R.id.gc_page_activity);
        mActivityView.setBaseListener(lifeCycleHost);

        mChannelAdapter = new GCChannelAdapter();
        ((ViewPager) mHomeView.findViewById(R.id.gc_page_channels)).setAdapter(mChannelAdapter);
        ViewPager floorPager = (ViewPager) mHomeView.findViewById(R.id.gc_page_floors);
        // Starts with an empty floor map; setFloorFragments fills it once the floor query
        // succeeds.
        mFloorAdapter = new GCMainBasePagerAdapter(getFragmentManager(), new HashMap<GCFloorBean, Fragment>());
        floorPager.setAdapter(mFloorAdapter);
        ((GCTabLayout) mHomeView.findViewById(R.id.gc_page_tab)).setupWithViewPager(floorPager);

        // Must be set before the bottom bar builds its tabs, because HomeFragment returns this tag
        // as its view.
        mContentView.findViewById(R.id.gc_page_container).setTag(mHomeView);
        ((GCBottomBar) mContentView.findViewById(R.id.gc_page_bottom_bar)).setContainerId(R.id.gc_page_container)
                .addTab(HomeFragment.class, "首页", R.drawable.gc_tab_home, R.drawable.gc_tab_home_selected)
                .addTab(GCMainOrderListFragment.class, "订单", R.drawable.gc_tab_order, R.drawable.gc_tab_order_selected)
                .addTab(GCNotifyFragment.class, "消息", R.drawable.gc_tab_notify, R.drawable.gc_tab_notify_selected)
                .addTab(GCPersonalFragment.class, "我的", R.drawable.gc_tab_mine, R.drawable.gc_tab_mine_selected)
                .setListener(new GCBottomBar.OnTabSwitchListener() {
                    @Override
                    public void setCurrentFragmentIndex(int index) {
                    }

                    @Override
                    public void switchFragmentListener(int index) {
                    }
                });
        ((GCBottomBar) mContentView.findViewById(R.id.gc_page_bottom_bar)).build();
    }

    public void initData() {
        mBanner.loadBanners();
        // 建立活动宫格并加载活动
        mActivityView.setDisplayType(1, mContext);

        // 分类频道
        GCActionProcessor.execute(new QueryClassifyAction(), new HttpCallback<QueryClassifyAction, List<GCClassifyBean>>(lifeCycleHost) {
            @Override
            public void onSuccess(List<GCClassifyBean> channels) {
                super.onSuccess(channels);
                // All channels go into one GCChannelRecyclerView, which becomes the only page of
                // the channel pager.
                GCChannelRecyclerView channelView = new GCChannelRecyclerView(mContext);
                channelView.setChannel(channels, 1, 1);
                mChannelAdapter.setChannels(Collections.singletonList(channelView));
            }
        });

        // 楼层标签页
        GCActionProcessor.execute(new QueryFloorAction(), new HttpCallback<QueryFloorAction, List<GCFloorBean>>(lifeCycleHost) {
            @Override
            public void onSuccess(List<GCFloorBean> floors) {
                super.onSuccess(floors);
                // Each floor gets its own GCLimitBuyFragment, keyed by the floor bean, and the
                // whole map is handed to the floor adapter at once.
                Map<GCFloorBean, Fragment> floorFragments = new HashMap<>();
                for (GCFloorBean floor : floors) {
                    floorFragments.put(floor, GCLimitBuyFragment.newInstance(floor));
                }
                mFloorAdapter.setFloorFragments(floorFragments);
            }
        });
    }

    public void onPause() {
        // Closes the header's more popup when the host pauses, so it is not left open.
        mHeaderView.dismissMorePopup();
    }
}
