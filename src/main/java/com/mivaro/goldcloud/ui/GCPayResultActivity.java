/*
 * Shows the outcome of a payment, or of an examine step when the mode is 7, above a list of
 * recommended products. start packs the success flag, the price and the mode into the Intent.
 * onCreate reads those extras before initViews, which needs them to choose the result image and
 * text. The product list is fed by loadRecommendProducts, which the adapter calls again on
 * load-more and, after a reset to page 1, on refresh. Back and both buttons leave for the order
 * list or the shopping entry and finish this screen.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.GCRecommendRequest;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.RecyclerViewUtils;

import java.util.List;

public class GCPayResultActivity extends GCBaseTitleActivity implements View.OnClickListener {

    /**
     * Keys under which start writes the extras and loadIntentExtras reads them back.
     */
    private static final String GC_PAY_RESULT = "gc_pay_result";
    private static final String GC_PAY_RESULT_PRICE = "gc_pay_result_price";
    private static final String GC_PAY_RESULT_MODE = "gc_pay_result_mode";
    /**
     * Comes only from the Intent and defaults to false when the extra is absent, so a missing flag
     * shows the failure image and Back opens the wait-pay order list.
     */
    private boolean paySuccess;
    private int payMode = 0;
    private String payPrice;
    private ImageView resultImage;
    private TextView resultText;
    private Button backHomeButton;
    private Button backListButton;
    private RecyclerView productList;
    private AdapterListeners productAdapter;

    private TextView priceText;
    private LinearLayout priceLayout;

    /**
     * Launches through startGCActivity rather than a plain startActivity. A payMode of 7 selects
     * the examine texts, and any other value selects the pay texts.
     */
    public static void start(Context act, boolean paySuccess, String payPrice,int payMode) {
        Intent starter = new Intent(act, GCPayResultActivity.class);
        starter.putExtra(GC_PAY_RESULT, paySuccess);
        starter.putExtra(GC_PAY_RESULT_PRICE, payPrice);
        starter.putExtra(GC_PAY_RESULT_MODE, payMode);
        startGCActivity(act, starter);
    }

    /**
     * Without an Intent the fields keep their defaults (paySuccess false, payMode 0, payPrice
     * null), which renders the ordinary pay-failure view.
     */
    private void loadIntentExtras() {
        if (getIntent() != null) {
            paySuccess = getIntent().getBooleanExtra(GC_PAY_RESULT, false);
            payPrice = getIntent().getStringExtra(GC_PAY_RESULT_PRICE);
            payMode = getIntent().getIntExtra(GC_PAY_RESULT_MODE,0);
        }
    }

    private void initViews() {

        resultImage = (ImageView) findViewById(R.id.gc_reform_pay_result_img);
        resultText = (TextView) findViewById(R.id.gc_reform_pay_result_txt);

        backHomeButton = (Button) findViewById(R.id.gc_reform_back_home);
        backHomeButton.setOnClickListener(this);

        backListButton = (Button) findViewById(R.id.gc_reform_back_list);
        backListButton.setOnClickListener(this);
        productList = (RecyclerView) findViewById(R.id.gc_pay_result_list);

        priceText = (TextView) findViewById(R.id.gc_pay_price);
        priceLayout = (LinearLayout) findViewById(R.id.gc_pay_price_layout);
        priceLayout.setVisibility(View.GONE);

        // mode 7: examine result instead of pay result
        if(payMode == 7){
            if (paySuccess) {
                resultImage.setImageResource(R.drawable.gc_reform_pay_result_success);
                resultText.setText(getString(R.string.gc_examine_success_dialog_title));
            } else {
                resultImage.setImageResource(R.drawable.gc_reform_pay_result_fail);
                resultText.setText(getString(R.string.gc_reform_examine_fail));
            }
        }else{
            if (paySuccess) {
                resultImage.setImageResource(R.drawable.gc_reform_pay_result_success);
                resultText.setText(getString(R.string.gc_pay_success));
            } else {
                resultImage.setImageResource(R.drawable.gc_reform_pay_result_fail);
                resultText.setText(getString(R.string.gc_pay_failed));
            }
        }
        // Runs after productList has been looked up, because the adapter is bound to that view
        // when it is created.
        setupProductAdapter();

    }

    /**
     * The empty-page refresh goes through reloadProductList, which resets the page index.
     * Load-more calls loadRecommendProducts directly and leaves the index as the adapter keeps it.
     */
    private void setupProductAdapter() {
        productAdapter = RecyclerViewUtils.createProductAdapter(this, productList, 0, false);
        productAdapter.setupEmptyPage(productList, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadProductList();
            }
        });
        productAdapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecommendProducts();
            }
        });
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is skipped, so the detail screen is never opened without a product
                // id.
                GCProductBean b = (GCProductBean) productAdapter.getItem(position);
                if (b != null) {
                    GCNewProductDetailActivity.startProductDetail(GCPayResultActivity.this, b.getProductId(), b.getCmmdtyType());
                }
            }
        });
        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a child view of a row opens the parameter screen for the same product
                // instead of the detail page.
                GCProductBean b = (GCProductBean) productAdapter.getItem(position);
                if (b != null) {
                    GCParameterActivity.startFromProduct(GCPayResultActivity.this, b.getProductId());
                }
            }
        });
    }

    private void loadRecommendProducts() {
        // The whole page bean is handed to setPageData. The request itself carries no page number
        // here.
        doAction(new GCRecommendRequest(), new HttpCallback<GCRecommendRequest, GCPageBean<List<GCProductBean>>>(this) {
            @Override
            public void onSuccess(GCPageBean<List<GCProductBean>> page) {
                super.onSuccess(page);
                productAdapter.setPageData(page);
            }

            @Override
            public void onFailure(GCRecommendRequest action, String errorCode, String errorDesc) {
                // False is passed to the base failure handler. The adapter is then marked failed
                // and ended, so the list shows its end state until a refresh.
                super.onFailure(action, errorCode, errorDesc, false);
                productAdapter.loadMoreFail();
                productAdapter.loadMoreEnd();
            }
        });
    }

    public void reloadProductList() {
        productAdapter.setPageIndex(1);// 刷新pager为1
        loadRecommendProducts();
    }

    @Override
    public void onBackPressed() {
        // Back is routed by outcome: the full order list after success, the wait-pay list after
        // failure. finish removes this screen from the stack.
        GCOrderListActivity.start(this,
                paySuccess ? GCOrderType.ORDER_ALL : GCOrderType.ORDER_WAIT_PAY);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Home goes through GCEngine.continueShopping and the list button opens all orders. In
        // both cases this screen then finishes.
        if (id == R.id.gc_reform_back_home) {
            GCEngine.getInstance().continueShopping(this);
            finish();
        } else if (id == R.id.gc_reform_back_list) {
            GCOrderListActivity.start(this, GCOrderType.ORDER_ALL);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_pay_result);
        loadIntentExtras();
        initViews();
        // Starts only once the views and the adapter exist, because the callback writes into
        // productAdapter.
        loadRecommendProducts();
    }
}
