/*
 * Shows one coupon's face value, usage threshold and validity period above a list of the products
 * it applies to. It can start from a bare batch number or from a GCCouponCenterBean in the intent;
 * either way onCreate settles on one batch number. loadDiscountDetail fetches the detail, copies
 * it into discountDetail and calls bindDiscountDetail to fill the header. When the product type is
 * 4, the batch's classifications are loaded and flattened into a horizontal row of tabs with the
 * first one selected. A GCCouponProductFragment for that category then fills the product
 * container, and picking another tab replaces it. Any other product type shows one fragment with
 * no category.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.bean.GCQueryDiscountDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.http.action.ClassifyAction;
import com.mivaro.goldcloud.http.action.QueryDiscountDetailAction;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.module.coupon.adapter.CouponClassifyAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponCenterBean;
import com.mivaro.goldcloud.module.coupon.util.CouponStyleHelper;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.SpaceItemDecoration;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 : 支持该优惠券的商品列表页面
 */

public class GCCouponProductListActivity extends GCBaseTitleActivity {

    /**
     * Filled from the intent at first and replaced by the server copy once loadDiscountDetail
     * succeeds; bindDiscountDetail only ever sees the server copy.
     */
    private GCCouponCenterBean discountDetail;
    /**
     * The intent value is overwritten in loadDiscountDetail's success callback before
     * bindDiscountDetail reads it. So the product type from the server, not the intent flag,
     * decides the layout.
     */
    private boolean showClassification;
    private String batchNum;
    private CouponClassifyAdapter classificationAdapter;

    private TextView priceText;
    private TextView limitText;
    private TextView periodText;
    private TextView priceTagText;
    private View productView;
    private FrameLayout productContainer;
    private RecyclerView classificationList;

    /**
     * 二级分类存为一级分类
     */
    private List<GCClassifyBean> flattenChildren(List<GCClassifyBean> beans) {
        // Only second-level entries are collected, and first-level entries themselves are dropped.
        // For example, [A{a1, a2}, B{}] gives [a1, a2] with a1 marked selected, and a list with no
        // children at all gives an empty list.
        List<GCClassifyBean> children = new ArrayList<>();
        for (GCClassifyBean bean : beans) {
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                List<GCClassifyBean> grandChildren = bean.getChildren();
                children.addAll(grandChildren);
            }
        }
        if (children.size() > 0) {
            GCClassifyBean selected = children.get(0);
            // Marking the first child selected keeps the tab row consistent with
            // loadClassifications, which also uses the first child as the initial category.
            selected.setSelect(true);
        }
        return children;
    }

    // 初始化控件
    private void initViews() {
        priceText = (TextView) findViewById(R.id.gc_coupon_price_item);
        limitText = (TextView) findViewById(R.id.gc_coupon_limit_item);
        periodText = (TextView) findViewById(R.id.gc_coupon_period_item);
        priceTagText = (TextView) findViewById(R.id.gc_coupon_price_tag_item);
        classificationList = (RecyclerView) findViewById(R.id.gc_discount_classification_layout);
        productContainer = (FrameLayout) findViewById(R.id.gc_discount_product_list);
        productView = findViewById(R.id.gc_discount_product_view);
        // Both product areas start hidden; bindDiscountDetail or the classification callback
        // decides which ones become visible.
        productView.setVisibility(View.GONE);
        productContainer.setVisibility(View.GONE);
        classificationAdapter = new CouponClassifyAdapter();
        // DensityUtils.dipToPx turns 800 dp into pixels for this device; that pixel value is the
        // second argument of the item decoration.
        int space = DensityUtils.dipToPx(this, 800.0F);
        classificationList.addItemDecoration(new SpaceItemDecoration(0, space));
        classificationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 启动类:展示批量优惠券支持的商品
     */
    public static void launchByBatch(Context context, String batchNum) {
        // Only the batch number is set, so readIntentExtras leaves showClassification false and
        // discountDetail null, and onCreate keeps this batch number.
        Intent intent = new Intent(context, GCCouponProductListActivity.class);
        intent.putExtra("extra_discount_batch_num", batchNum);
        context.startActivity(intent);
    }

    /**
     * 启动类:展示优惠券支持的商品
     */
    public static void launch(Context context, boolean isClassification, GCCouponCenterBean data) {
        // The bean is read back with getSerializableExtra and a cast, so it has to travel through
        // the intent as a Serializable of this exact type.
        Intent intent = new Intent(context, GCCouponProductListActivity.class);
        intent.putExtra("extra_show_classification", isClassification);
        intent.putExtra("extra_discount_detail", data);
        context.startActivity(intent);
    }

    // 加载优惠券分类信息
    private void loadClassifications(final String batchNum) {
        // The parameter hides the batchNum field; callers pass discountDetail's batch number,
        // which onCreate has already copied into the field.
        ClassifyAction action = new ClassifyAction(batchNum);
        doAction(action, new HttpCallback<ClassifyAction, List<GCClassifyBean>>(this) {
            @Override
            public void onSuccess(List<GCClassifyBean> gcClassifications) {
                super.onSuccess(gcClassifications);
                productContainer.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                // If no usable children come back, the category stays an empty string, and the
                // fragment below is created with "" rather than null.
                String category = "";
                if (gcClassifications != null) {
                    classificationList.setVisibility(View.VISIBLE);
                    List<GCClassifyBean> children = flattenChildren(gcClassifications);
                    if (children.size() > 0) {
                        classificationAdapter.setNewData(children);
                        category = children.get(0).getId();
                    } else {
                        classificationList.setVisibility(View.GONE);
                    }
                } else {
                    classificationList.setVisibility(View.GONE);
                }
                // Every successful response puts a product fragment in the container, even when
                // the tab row was hidden because no children came back.
                GCCouponProductFragment fragment = GCCouponProductFragment.newInstance(category, batchNum);
                // 加载优惠券支持的商品
                getSupportFragmentManager().beginTransaction().replace(R.id.gc_discount_product_list, fragment).commit();
            }

            @Override
            public void onFailure(ClassifyAction action, String errorNo, String msg) {
                super.onFailure(action, errorNo, msg);
                // On failure only the tab adapter shows an error. The product container was hidden
                // in initViews and is only shown on success, so it stays hidden.
                if (classificationAdapter != null) {
                    classificationAdapter.showError();
                }
            }
        });
    }

    // load discount detail
    private void loadDiscountDetail() {
        QueryDiscountDetailAction action = new QueryDiscountDetailAction(batchNum, null);
        doAction(action, new HttpCallback<QueryDiscountDetailAction, GCQueryDiscountDetailBean>(this) {
            @Override
            public void onSuccess(GCQueryDiscountDetailBean bean) {
                super.onSuccess(bean);
                // The query result is copied into the same type the intent carries, so the rest of
                // the screen reads only GCCouponCenterBean.
                discountDetail = new GCCouponCenterBean().clone(bean);
                // 如果支持商品列表为分类，为一级展示出加载一级分类
                showClassification = discountDetail.getProductType() == 4;
                bindDiscountDetail();
            }

            @Override
            public void onFailure(QueryDiscountDetailAction action, String errorNo, String msg) {
                // On failure nothing is bound, so the header keeps its layout defaults and no
                // product list is shown.
                super.onFailure(action, errorNo, msg);
            }
        });
    }

    private void bindDiscountDetail() {
        if (discountDetail == null) {
            return;
        }

        // Discount type 1 shows the extra price tag view and the bare formatted discount. Any
        // other type hides the tag and puts the formatted discount into the gc_coupon_discount_per
        // string.
        if (discountDetail.getDiscountType() == 1) {
            priceTagText.setVisibility(View.VISIBLE);
            priceText.setText(ParseUtils.formatPrice(discountDetail.getDiscount()));
        } else {
            priceTagText.setVisibility(View.GONE);
            priceText.setText(getString(R.string.gc_coupon_discount_per,
                    ParseUtils.formatPrice(discountDetail.getDiscount())));
        }
        CouponStyleHelper.applyStyle(priceText, this);


        // 使用门槛
        if (discountDetail.getRestrictiveType() == 1) {
            if (discountDetail.getDiscountType() == 2) {
                if (discountDetail.getRestrictive() == 0) {
                    limitText.setText(getString(R.string.gc_discount_detail_limit_txt));
                } else {
                    String limit = getString(R.string.gc_discount_detail_limit_content,
                            ParseUtils.formatPrice(discountDetail.getRestrictive()),
                            ParseUtils.formatPrice((Object) discountDetail.getDiscountAmount()));
                    limitText.setText(limit);
                }
            } else {
                String limit = getString(R.string.gc_coupon_discount_limit_text,
                        ParseUtils.formatPrice(discountDetail.getRestrictive()));
                limitText.setText(limit);
            }
        } else {
            limitText.setText(getString(R.string.gc_discount_detail_limit_txt));
        }

        // 有效期
        if (discountDetail.getEffectiveRules() == 2) {
            periodText.setText(getString(R.string.gc_coupon_current_period,
                    String.valueOf(discountDetail.getCouponDayNum())));
        } else if (discountDetail.getEffectiveRules() == 3) {
            periodText.setText(getString(R.string.gc_coupon_next_period,
                    String.valueOf(discountDetail.getCouponDayNum())));
        } else {
            periodText.setText(getString(R.string.gc_coupon_validity_period,
                    discountDetail.getCouponStartTime(),
                    discountDetail.getCouponEndTime()));
        }

        // 如果支持商品列表为分类，展示出一级分类例表
        if (showClassification) {
            // A refresh and a load-more on the tab list both request the full classification list
            // again for the same batch.
            classificationAdapter.setLoadMoreListener(classificationList, new AdapterListeners.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (discountDetail != null) {
                        loadClassifications(discountDetail.getBatchNum());
                    }
                }
            });

            classificationAdapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (discountDetail != null) {
                        loadClassifications(discountDetail.getBatchNum());
                    }
                }
            });

            classificationAdapter.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                    // The selection is changed first and the whole adapter is then redrawn, so the
                    // old tab loses its highlight. The fragment is then replaced with one for the
                    // tapped category.
                    classificationAdapter.setSelected(i);
                    GCClassifyBean bean = (GCClassifyBean) quickAdapter.getItem(i);
                    classificationAdapter.notifyDataSetChanged();
                    GCCouponProductFragment fragment = GCCouponProductFragment.newInstance(bean.getId(), discountDetail.getBatchNum());
                    getSupportFragmentManager().beginTransaction().replace(R.id.gc_discount_product_list, fragment).commit();
                }
            });

            // The request is asynchronous; the row is shown now, and the success callback may hide
            // it again if no children come back.
            loadClassifications(discountDetail.getBatchNum());
            classificationList.setVisibility(View.VISIBLE);
        } else {
            classificationList.setVisibility(View.GONE);
            // Without categories the container is shown but productView stays hidden. The fragment
            // is created with a null category, unlike the empty string used when the
            // classification request returns no children.
            productContainer.setVisibility(View.VISIBLE);
            productView.setVisibility(View.GONE);
            GCCouponProductFragment fragment = GCCouponProductFragment.newInstance(null, discountDetail.getBatchNum());
            getSupportFragmentManager().beginTransaction().replace(R.id.gc_discount_product_list, fragment).commit();
        }
    }

    // read intent extras
    private void readIntentExtras() {
        if (getIntent() != null) {
            // If the extras are missing, showClassification becomes false and discountDetail and
            // batchNum stay null.
            showClassification = getIntent().getBooleanExtra("extra_show_classification", false);
            discountDetail = (GCCouponCenterBean) getIntent().getSerializableExtra("extra_discount_detail");
            batchNum = getIntent().getStringExtra("extra_discount_batch_num");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_discount_product_list);
        initViews();
        readIntentExtras();

        // When a bean was passed, its batch number replaces the batch-number extra, so
        // loadDiscountDetail queries the bean's batch.
        if (discountDetail != null) {
            batchNum = discountDetail.getBatchNum();
        }

        // load discount detail
        loadDiscountDetail();
    }
}
