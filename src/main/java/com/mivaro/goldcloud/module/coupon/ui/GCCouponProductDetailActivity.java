/*
 * Shows the coupons of one batch as a vertical list and lets a signed-in user claim one. onCreate
 * sets up the list and the close controls, reads the batch number from the launch intent, then
 * fetches the list. Tapping an item's claim button when that item has status 1 sends a receive
 * request. On success it shows a toast and fetches the whole list again, so the item's new status
 * comes from the server. Tapping the empty area or the complete button finishes the activity with
 * the slide-bottom animation pair.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.mivaro.goldcloud.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.module.coupon.adapter.CouponProductAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponProductDetailBean;
import com.mivaro.goldcloud.module.coupon.http.CouponProductsAction;
import com.mivaro.goldcloud.module.coupon.http.GCReceiveCouponAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 - 领取优惠券列表
 */

public class GCCouponProductDetailActivity extends GCBaseTitleActivity implements View.OnClickListener {
    private Button completeButton;
    private RecyclerView productRecycler;
    private List<GCCouponProductDetailBean> products = new ArrayList<>();
    private CouponProductAdapter adapter;
    private String batchNum;

    /**
     * The extra key must match the one readIntentExtras reads, or batchNum stays null and the list
     * request is built with a null batch number.
     */
    public static void launch(Context context, String batchNum) {
        Intent intent = new Intent(context, GCCouponProductDetailActivity.class);
        intent.putExtra("extra_coupon_product_detail", batchNum);
        startGCActivity(context, intent);
    }

    // 初始化信息
    private void readIntentExtras() {
        // With no intent, batchNum stays null and loadCouponProducts still runs with it.
        if (getIntent() != null) {
            batchNum = getIntent().getStringExtra("extra_coupon_product_detail");
        }
    }

    // 初始化view布局
    private void initViews() {
        productRecycler = (RecyclerView) findViewById(R.id.coupon_select_recycler);
        adapter = new CouponProductAdapter(R.layout.gc_item_get_coupon_product, this);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));
        productRecycler.setAdapter(adapter);
        // The blank area around the list shares onClick with the complete button, so tapping
        // outside the list closes the screen.
        findViewById(R.id.coupon_empty_space).setOnClickListener(this);
        completeButton = (Button) findViewById(R.id.gc_coupon_complete);
        completeButton.setOnClickListener(this);

        // 设置item里的按键监听
        adapter.setItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 判断是否已登录
                if (!GCEngine.getInstance().isLogin()) {
                    GCEngine.getInstance().startLoginActivityForFinish();
                    return;
                }
                // 如果是优惠券的按键，就触发领取优惠券的事件
                if (view.getId() == R.id.gc_coupon_status_bt_item) {
                    GCCouponProductDetailBean bean = (GCCouponProductDetailBean) adapter.getItem(position);
                    // Only items with status 1 send a claim request; a tap on an item with any
                    // other status does nothing.
                    if (bean.getStatus() == 1) {
                        doAction(new GCReceiveCouponAction(bean.getBatchNum()),
                                new HttpCallback<GCReceiveCouponAction, Object>(GCCouponProductDetailActivity.this) {
                                    @Override
                                    public void onSuccess(Object data) {
                                        super.onSuccess(data);
                                        ToastUtils.showToast(GCCouponProductDetailActivity.this,
                                                GCCouponProductDetailActivity.this.getString(R.string.gc_product_detail_coupon_receive_success));
                                        // The list is fetched again instead of editing the bean
                                        // locally, so the button state reflects what the server
                                        // recorded.
                                        loadCouponProducts();
                                    }
                                });
                    }
                }
            }
        });
    }

    // 加载优惠券列表
    public void loadCouponProducts() {
        doAction(new CouponProductsAction(batchNum), new HttpCallback<CouponProductsAction, List<GCCouponProductDetailBean>>(this) {
            @Override
            public void onBeforeRequest(CouponProductsAction action) {
                super.onBeforeRequest(action);
                adapter.showLoading();
            }

            @Override
            public void onSuccess(List<GCCouponProductDetailBean> list) {
                super.onSuccess(list);
                // A non-empty result replaces the products field with the returned list object. A
                // null or empty result clears the list held before and hands that empty list to
                // the adapter.
                if (list != null && list.size() > 0) {
                    products = list;
                    adapter.setData(products);
                } else {
                    products.clear();
                    adapter.setData(products);
                }
            }

            @Override
            public void onFailure(CouponProductsAction action, String errorNo, String errorMsg) {
                super.onFailure(action, errorNo, errorMsg);
                // The backing list is emptied, but the adapter gets no new data here; showError
                // decides what the user sees.
                products.clear();
                adapter.showError();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // This uses the same animation pair as onCreate, so the screen enters and leaves with the
        // same bottom slide.
        overridePendingTransition(R.anim.gc_slide_bottom_in,
                R.anim.gc_slide_bottom_out);
    }

    @Override
    public int getImmersiveStatusBarColor() {
        return getResources().getColor(R.color.gc_transparent);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.coupon_empty_space || i == R.id.gc_coupon_complete) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling this right after super.onCreate makes the opening transition use the
        // slide-bottom animations.
        overridePendingTransition(R.anim.gc_slide_bottom_in,
                R.anim.gc_slide_bottom_out);
        setContentView(R.layout.gc_activity_coupon_product_detail);
        // initViews must come first because the request callbacks use adapter. readIntentExtras
        // must run before loadCouponProducts so the request carries batchNum.
        initViews();
        readIntentExtras();
        loadCouponProducts();
    }
}
