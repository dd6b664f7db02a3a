/*
 * Builds the home screen from the gc_activity_home layout: a banner carousel, a tab strip bound to
 * a pager of floor fragments, a search box, toolbar icons and a pull-to-refresh layout. Callers
 * construct it, call initView to wire the views and create the pager adapter, and then call
 * initData. initData sends two requests: one fills the banner with image URLs, and the other
 * rebuilds the floor-to-fragment map and hands it to the adapter. Pull-to-refresh reruns initData,
 * and each floor fragment gets this object as its RefreshListener so it can control the spinner
 * through setRefreshing. Subclasses supply finish and the FragmentManager used by the adapter.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCBannerBean;
import com.mivaro.goldcloud.bean.GCFloorBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryBannerAction;
import com.mivaro.goldcloud.http.action.QueryFloorAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.GCCategoryActivity;
import com.mivaro.goldcloud.ui.GCSearchActivity;
import com.mivaro.goldcloud.ui.GCWebViewActivity;
import com.mivaro.goldcloud.ui.adapter.GCMainBasePagerAdapter;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.base.RefreshListener;
import com.mivaro.goldcloud.ui.fragment.GCHotGoodsFragment;
import com.mivaro.goldcloud.ui.fragment.GCLimiteBuyFragment;
import com.mivaro.goldcloud.ui.fragment.GCNewGoodsFragment;
import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.common.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HomeView implements RefreshListener {

	private Context mContext;
	private View mContentView;

	/**
	 * Its enabled state follows the app bar offset, and setRefreshing drives its spinner for the
	 * floor fragments and the floor callbacks.
	 */
	public GCSwipeRefreshLayout mRefreshLayout;
	private ImageView mIvMainUser;
	private GCSearchView mRlSearch;
	private AppBarLayout mMainAppbar;
	private TabLayout mMainTab;
    private GCNoScrollViewPager mMainViewpager;
	/**
	 * Keyed by floor bean. It is cleared and refilled on every floor response, and this same map
	 * instance is passed to the adapter in initView.
	 */
	private Map<GCFloorBean, Fragment> mFragmentMap = new HashMap<>();
    private Banner mMainBanner;
	private GCMainBasePagerAdapter adapter;
	/**
	 * Replaced on every banner response, in the same order as the image URLs, so a click at
	 * position n maps to the nth bean.
	 */
	private List<GCBannerBean> bannerBeans;
    private ImageView mNavigationLeftIcon;

	private ActivityCallback baseListener;
	private OverflowMenuPopup mPopupWindow;

	public HomeView(ActivityCallback baseListener) {
		this.baseListener = baseListener;
		this.mContext = baseListener.getContext();
		// Inflated without a parent, so the caller attaches the view returned by getView.
		this.mContentView = LayoutInflater.from(mContext).inflate(R.layout.gc_activity_home, null);

	}

	/**
	 * A pull reloads both banners and floors by running initData again.
	 */
	private void onRefreshData() {
        initData();
	}

	public View getView() {
		return mContentView;
	}

	public abstract void finish();
	public abstract android.support.v4.app.FragmentManager getFragmentManager();
    private void setBanner(List<String> images) {
        // Restarts the carousel with the given URLs in bean order, loading each through a
        // GCGlideImageLoader.
        mMainBanner
				.setImages(images)
				.setImageLoader(new GCGlideImageLoader())
				.start();
	}

	public void initData() {
		// The banner success callback casts the result to a list of GCBannerBean; failures fall to
		// ActionRequester's own handling.
		GCActionProcessor.execute(new QueryBannerAction(), new ActionRequester(baseListener) {
			public void onBannersLoaded(List<GCBannerBean> result, GCPageBean pageData) {
				bannerBeans = result;
				List<String> bannerUrls = new ArrayList<>();
				for (GCBannerBean bannerBean : result) {
					String bannerUrl = bannerBean.getBannerUrl();
					bannerUrls.add(bannerUrl);
				}
				setBanner(bannerUrls);
			}

			@Override
			public void onSuccess(Object result, GCPageBean pageData) {
				onBannersLoaded((List<GCBannerBean>) result, pageData);
			}
		});

		// On failure or an empty floor list the spinner is stopped here. Otherwise each new
		// fragment is given this view as its RefreshListener.
		GCActionProcessor.execute(new QueryFloorAction(), new ActionRequester(baseListener) {
			public void handleFailure(QueryFloorAction action, String errorCode, String errorMsg) {
				// Runs the base failure handling first, then stops the spinner.
				super.onFailure(action, errorCode, errorMsg);
				HomeView.this.setRefreshing(false);
			}
			public void handleFloors(List<GCFloorBean> floors, GCPageBean pageData) {
				// Cleared first so floors from an earlier load do not remain. On an empty result
				// the adapter still receives the now-empty map.
				mFragmentMap.clear();
				if (floors == null || floors.isEmpty()) {
					HomeView.this.setRefreshing(false);
				} else {
					for (GCFloorBean floor : floors) {
						// Floor names are compared, ignoring case, against two fixed names. The
						// first match builds a GCLimiteBuyFragment, the second a
						// GCNewGoodsFragment, and any other name a GCHotGoodsFragment.
						if (StringUtils.equalsIgnoreCase(floor.getFloorName(), "\u9650\u65f6")) {
							GCLimiteBuyFragment fragment = GCLimiteBuyFragment.newInstance(floor);
							fragment.setRefreshListener(HomeView.this);
							mFragmentMap.put(floor, fragment);
						} else if (StringUtils.equalsIgnoreCase(floor.getFloorName(), "\u65b0\u54c1")) {
							GCNewGoodsFragment fragment = GCNewGoodsFragment.newInstance(floor);
							fragment.setRefreshListener(HomeView.this);
							mFragmentMap.put(floor, fragment);
						} else {
							GCHotGoodsFragment fragment = GCHotGoodsFragment.newInstance(floor);
							fragment.setRefreshListener(HomeView.this);
							mFragmentMap.put(floor, fragment);
						}
					}
				}
				// Reached for empty and non-empty results alike, so the pager always gets the
				// latest map.
				adapter.setFloorFragments(mFragmentMap);
			}

			@Override
			public void onFailure(BaseAction action, String errorCode, String errorMsg) {
				handleFailure((QueryFloorAction) action, errorCode, errorMsg);
			}

			@Override
			public void onSuccess(Object result, GCPageBean pageData) {
				handleFloors((List<GCFloorBean>) result, pageData);
			}
		});
	}

	/**
	 * Must run before initData, because the request callbacks use mMainBanner and adapter set
	 * here. With isFullConfig true the toolbar navigation calls finish; with false the navigation
	 * icon is removed.
	 */
	public void initView(boolean isFullConfig) {
		mRlSearch = (GCSearchView) mContentView.findViewById(R.id.svSearchBox);
		mMainTab = (TabLayout) mContentView.findViewById(R.id.main_tab);
		mMainAppbar = (AppBarLayout) mContentView.findViewById(R.id.main_appbar);
        mMainBanner = (Banner) mContentView.findViewById(R.id.main_banner);
		mMainBanner.setIndicatorGravity(Banner.RIGHT);
        // The carousel advances every 3000 ms.
        mMainBanner.setDelayTime(3000);
		mMainViewpager = (GCNoScrollViewPager) mContentView.findViewById(R.id.main_viewpager);
        mNavigationLeftIcon = (ImageView) mContentView.findViewById(R.id.iv_main_left_icon);
		mIvMainUser = (ImageView) mContentView.findViewById(R.id.iv_main_user);
		mRefreshLayout = (GCSwipeRefreshLayout) mContentView.findViewById(R.id.hot_swipeRefresh_layout);
		Toolbar mainToolbar = (Toolbar) mContentView.findViewById(R.id.main_toolbar);
		if (isFullConfig) {
			mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			mainToolbar.setNavigationIcon(null);
		}

        mNavigationLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二级分类时退出当前首页，否则跳分类列表
                if(AppConfig.getInstance().isTwoLevelCategory()){
                    finish();
                }else{
                    GCCategoryActivity.start(mContext);
                }
            }
        });

		// 右上角菜单
		mIvMainUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap, so toggle finds it not showing and opens it.
				// The latest instance is kept so onPause can hide it.
				mPopupWindow = new OverflowMenuPopup(mContext);
				mPopupWindow.toggle(mIvMainUser);
			}
		});

        mMainBanner.setOnBannerClickListener(new com.mivaro.goldcloud.common.banner.listener.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // The click position indexes bannerBeans, which lines up with the URL list built
                // from the same beans.
                GCBannerBean bannerBean = bannerBeans.get(position);
                GCWebViewActivity.start(mContext, 3, bannerBean.getBannerId(), bannerBean.getJumpUrl());
            }
        });

		// The search box acts only as a tap target here: input is disabled, the clear button is
		// hidden, and onSearch opens the search screen.
		mRlSearch.setSearchEnable(false);
		mRlSearch.setSearchCleanVisible(View.GONE);
		mRlSearch.setSearchViewListener(new GCSearchView.SearchViewListener() {
			@Override
			public void onSearch(String searchKey) {
				GCSearchActivity.start(mContext);
			}

			@Override
			public void onClean() {

			}
		});
		// verticalOffset is 0 when the app bar is fully expanded and negative while it collapses,
		// so pulling to refresh is allowed only at the top.
		mMainAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				//用来标记SwipeRefreshLayout可否下拉
				if (verticalOffset >= 0) {
					mRefreshLayout.setEnabled(true);
				} else {
					mRefreshLayout.setEnabled(false);
				}
			}
		});
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshData();
			}
		});
		mMainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // A drag clears this flag and settling sets it, so an idle state reached straight
            // after a drag means the pager could not move.
            private boolean navigationArmed;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    navigationArmed = false;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    navigationArmed = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 在最后一页继续拖动时跳转分类列表
                    if (mMainViewpager.getCurrentItem() == adapter.getCount() - 1 && !navigationArmed) {
                        // On the last page a further drag cannot scroll, so the state goes from
                        // DRAGGING to IDLE with the flag false and the category list opens. A
                        // normal swipe onto the last page passes through SETTLING and does not
                        // open it.
                        GCCategoryActivity.start(mContext);
                    }
                    navigationArmed = true;
                }
            }

            /**
             * @param position             The current page
             * @param positionOffset       position offset, [0,1]
             * @param positionOffsetPixels pixels offset
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动过程中SwipeRefreshLayout应该禁止下拉刷新
                if (mRefreshLayout.isRefreshing()) {
                    // Stops the spinner while pages move, so a swipe cancels an ongoing refresh
                    // indicator.
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
		mMainTab.setupWithViewPager(mMainViewpager);
		// The adapter receives the same map instance that handleFloors later refills before
		// calling setFloorFragments.
		adapter = new GCMainBasePagerAdapter(getFragmentManager(), mFragmentMap);
		mMainViewpager.setAdapter(adapter);
	}

	/**
	 * Hides the overflow popup only if one was opened.
	 */
	public void onPause() {
		if (mPopupWindow != null) {
			mPopupWindow.hide();
		}
	}

	/**
	 * {@link RefreshListener}
	 */
	@Override
	public void onRefreshing() {
		// NOOP
	}

	@Override
	public void setRefreshing(boolean isRefreshing) {
		// Called by floor fragments and by the floor callbacks to show or hide the spinner.
		mRefreshLayout.setRefreshing(isRefreshing);
	}

}
