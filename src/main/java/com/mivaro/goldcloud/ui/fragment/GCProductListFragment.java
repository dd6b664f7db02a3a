/*
 * Shows one product category as a three-column grid, with a banner image and a header holding the
 * category name above the products, which are loaded one page at a time. newInstance packs the
 * category into the arguments; init binds the views, creates the adapter and then adds the header
 * to it; finishCreateView reads the category back and starts the first load. Each load-more
 * request from the adapter repeats the banner and name setup and asks for the next page, using the
 * page number and size the adapter keeps. Tapping a product opens its detail screen.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryClassifyDetailAction;
import com.mivaro.goldcloud.http.action.QueryShopItemListAction;
import com.mivaro.goldcloud.ui.GCProductDetailActivity;
import com.mivaro.goldcloud.ui.adapter.ProductGridAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

public class GCProductListFragment extends GCLazyLoadFragment {

    public static Fragment newInstance(GCClassifyBean classify) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("classify", classify);
        GCProductListFragment fragment = new GCProductListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Category read from the arguments in finishCreateView; its id, banner url and name drive
     * every load.
     */
    private GCClassifyBean classify;
    private TextView categoryName;
    private RecyclerView recyclerView;
    private ProductGridAdapter adapter;
    private ImageView bannerImage;

    /**
     * Must run after initRecyclerView, because the header is added to the adapter that method
     * creates.
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.gc_view_category_header, null);
        categoryName = (TextView) headerView.findViewById(R.id.tvCategoryName);
        adapter.addHeaderView(headerView);
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ProductGridAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The adapter decides when to ask for more; each call reloads the category header and then
        // requests the next page.
        adapter.setOnLoadMoreListener(recyclerView, new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCategoryInfo();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                GCProductBean item = (GCProductBean) adapter.getItem(position);
                // The real price is the activity price when the product has an activity, otherwise
                // the standard price; with a standard price of 100 and an activity price of 80,
                // the detail screen receives 100 and 80.
                String realPrice = item.getStandardPrice();
                if (item.getProductActivity() != null) {
                    realPrice = item.getProductActivity().getPrice();
                }
                GCProductDetailActivity.start(getActivity(), item.getProductId(),
                        item.getStandardPrice(), realPrice, item.getDetailUrl(), item.getParamUrl(), item.getCmmdtyType());
            }
        });
    }

    private void loadCategoryInfo() {
        GCGlideImageLoader.loadNonEmptyView(getActivity(), classify.getFileUrl(), bannerImage);
        categoryName.setText(classify.getText());
        loadProducts();
    }

    private void loadProducts() {
        // Page number and size come from the adapter, which tracks how many pages it already
        // holds.
        QueryClassifyDetailAction action = new QueryClassifyDetailAction(classify.getId(), adapter.getPageNum(), adapter.getPageSize());
        doAction(action, new ActionRequester<QueryClassifyDetailAction, GCProductListBean>(GCProductListFragment.this) {
            @Override
            public void onSuccess(GCProductListBean o, GCPageBean page) {
                if (o != null) {
                    // Copies the list bean's paging fields into a GCPageBean so the adapter can
                    // append the page data and know the page count and total; a null response
                    // leaves the adapter as it is.
                    GCPageBean pageBean = new GCPageBean();
                    pageBean.setPage(o.getPageNum());
                    pageBean.setSize(o.getPageSize());
                    pageBean.setCount(o.getTotal());
                    pageBean.setPageMax(o.getPageCount());
                    adapter.setPageData(o.getPageData(), pageBean);
                }
            }

            @Override
            public void onFailure(QueryClassifyDetailAction action, String errorNo, String errorMsg) {
                // Lets the adapter leave its loading state after a failed page request.
                adapter.onLoadFailed();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_right_category_content;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // The argument must be present; a fragment not built by newInstance has no category here.
        classify = (GCClassifyBean) getArguments().getSerializable("classify");
        loadCategoryInfo();
    }

    @Override
    protected void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_item_category);
        bannerImage = (ImageView) view.findViewById(R.id.iv_item_banner);
        initRecyclerView();
        initHeader();
    }

    @Override
    public void onRefresh() {

    }
}
