/*
 * Shows a product's reviews in five tabs, one per review type, with the review list for the
 * selected tab held in a child list fragment inside flEvaluateContent. onCreate takes the product
 * id from the arguments, init binds the views and builds the tabs, and finishCreateView asks the
 * server for per-type review counts, which are written into the tab titles. Each tab selection
 * replaces the child with a new list fragment for that type and product. A swipe refresh reloads
 * the counts and refreshes the current child, which can in turn start a refresh or drive the
 * spinner through the RefreshListener methods.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCEvaluateQuantityBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCEvaluateType;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryEvaluateQuantityAction;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.base.RefreshListener;

/**
 * 商品评价界面
 *
 */
public class GCProductEvaluateFragment extends GCLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshListener {

    private static final String KEY_PRODUCT_ID = "productId";
    private String productId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabLayout;
    private GCEvaluateListFragment evaluateListFragment;
    /**
     * Type of the selected tab; it starts at ALL and is kept so the same tab can be selected again
     * after the titles are rewritten.
     */
    private GCEvaluateType evaluateType = GCEvaluateType.ALL;
    /**
     * Tab position i maps to index i here, so this array and the tab-adding loop in initTabs must
     * keep the same order.
     */
    private GCEvaluateType[] evaluateTypes = new GCEvaluateType[]{GCEvaluateType.ALL, GCEvaluateType.HAS_IMG, GCEvaluateType.GOOD, GCEvaluateType.MID, GCEvaluateType.BAD};

    public static GCProductEvaluateFragment newInstance(String productId) {
        GCProductEvaluateFragment fragment = new GCProductEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRODUCT_ID, productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        if (getArguments() != null) {
            productId = getArguments().getString(KEY_PRODUCT_ID);
        }
    }

    /**
     * Rewrites every tab title as the type name followed by its count in parentheses; for example,
     * a type named X with a count of 12 becomes X(12).
     */
    private void updateTabTitles(GCEvaluateQuantityBean quantityBean) {
        for (int i = 0; i < evaluateTypes.length; i++) {
            GCEvaluateType evaluateType = evaluateTypes[i];
            String title = evaluateType.getName() + "(%s)";
            switch (evaluateType) {
                case ALL:
                    title = String.format(title, quantityBean.getEvaluateAll());
                    break;
                case HAS_IMG:
                    title = String.format(title, quantityBean.getEvaluateHaseImg());
                    break;
                case GOOD:
                    title = String.format(title, quantityBean.getEvaluateGood());
                    break;
                case MID:
                    title = String.format(title, quantityBean.getEvaluateMid());
                    break;
                case BAD:
                    title = String.format(title, quantityBean.getEvaluateBad());
                    break;
            }
            // Relies on initTabs having already added the tabs, in the same order as
            // evaluateTypes.
            tabLayout.getTabAt(i).setText(title);
        }
        // 重新选中当前评价类型对应的标签
        for (int i = 0; i < evaluateTypes.length; i++) {
            // Selecting the tab that is already selected only reaches onTabReselected, which does
            // nothing, so refreshing the titles does not reload the list.
            if (evaluateType == evaluateTypes[i]) {
                tabLayout.getTabAt(i).select();
            }
        }
    }

    private void loadData() {
        loadQuantity();
    }

    private void initTabs() {
        // The listener is registered before any tab exists, so the automatic selection of the
        // first tab added reaches onTabSelected and creates the first list fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes evaluateTypes directly.
                evaluateType = evaluateTypes[tab.getPosition()];
                evaluateListFragment = GCEvaluateListFragment.newInstance(evaluateType, productId);
                // Lets the child list fragment call back into this fragment to refresh or to show
                // the spinner.
                evaluateListFragment.setRefreshListener(GCProductEvaluateFragment.this);
                getFragmentManager().beginTransaction().replace(R.id.flEvaluateContent, evaluateListFragment).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (GCEvaluateType type : evaluateTypes) {
            tabLayout.addTab(tabLayout.newTab().setText(type.getName()));
        }
        // Selects the tab for the current type; for ALL, which is already selected once added,
        // this is a reselect and changes nothing.
        for (int i = 0; i < evaluateTypes.length; i++) {
            if (evaluateType == evaluateTypes[i]) {
                tabLayout.getTabAt(i).select();
            }
        }
    }

    private void loadQuantity() {
        QueryEvaluateQuantityAction evaluateQuantityAction = new QueryEvaluateQuantityAction(productId);
        // Only success is handled here; the counts change the tab titles and leave the selected
        // list untouched.
        doAction(evaluateQuantityAction, new ActionRequester<QueryEvaluateQuantityAction, GCEvaluateQuantityBean>(null) {
            @Override
            public void onSuccess(GCEvaluateQuantityBean response, GCPageBean page) {
                updateTabTitles(response);
            }
        });
    }

    @Override
    public void onRefreshing() {
        onRefresh();
    }

    @Override
    public void setRefreshing(boolean activity) {
        swipeRefreshLayout.setRefreshing(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_evaluate;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        loadData();
    }

    @Override
    protected void init(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tlEvaluateTab);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        initTabs();
    }

    /**
     * Refreshes both the counts and the current child list; the child exists once the first tab
     * selection in initTabs has run.
     */
    @Override
    public void onRefresh() {
        loadQuantity();
        evaluateListFragment.onRefresh();
    }
}
