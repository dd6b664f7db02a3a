/*
 * Shows the details of a single coupon and lets the user jump to where it can be spent. onCreate
 * binds the views first, then reads the batch number and coupon id from the launching intent, then
 * sends one QueryDiscountDetailAction. The success callback fills every view from the response and
 * keeps the response in discountDetail. The use button reads that field later when clicked, so it
 * does nothing until a response has arrived. Callers should open the screen through start so the
 * intent extras use the keys that readIntentExtras expects.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCQueryDiscountDetailBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.QueryDiscountDetailAction;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponCenterBean;
import com.mivaro.goldcloud.module.coupon.util.CouponStyleHelper;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.ParseUtils;

/**
 * 优惠券详情界面
 */

public class GCCouponDetailActivity extends GCBaseTitleActivity {

    /**
     * The first four views are summary views; couponLimitView always receives exactly the same
     * text as limitDetailView, and couponPeriodView gets the same validity format as validityView
     * but on one line.
     */
    private TextView couponPriceView;//面值
    private TextView couponLimitView;//额度限制
    private TextView couponPeriodView;//有效期
    private TextView couponPriceTagView; //价格标记
    private TextView nameView;  //优惠券名字
    private TextView priceDetailView;  //当前优惠券金额
    private TextView limitDetailView;  //限制条件
    private TextView validityView; //有限时间
    private TextView rangeView; //适用范围
    private TextView terminalView; //终端类型
    private TextView otherLimitView;   //其他限制
    private TextView explainView; //优惠券说明
    private Button useButton;   //使用

    /**
     * Holds the last successful response and stays null until loadDetail succeeds; while it is
     * null the use button's click handler does nothing.
     */
    private GCQueryDiscountDetailBean discountDetail;

    /**
     * Both ids are copied from the intent and passed unchanged to the detail query; they stay null
     * if the intent lacks the extras.
     */
    private String batchNum;
    private String couponId;



    /**
     * Must run before loadDetail, because the response callback writes into these fields. The use
     * button starts hidden and is only made visible by a response whose status is "2", so a failed
     * request leaves it hidden.
     */
    private void initViews() {
        couponPriceView = (TextView) findViewById(R.id.gc_coupon_price_item);
        couponLimitView = (TextView) findViewById(R.id.gc_coupon_limit_item);
        couponPeriodView = (TextView) findViewById(R.id.gc_coupon_period_item);
        couponPriceTagView = (TextView) findViewById(R.id.gc_coupon_price_tag_item);
        nameView = (TextView) findViewById(R.id.gc_discount_detail_name);
        priceDetailView = (TextView) findViewById(R.id.gc_discount_detail_price);
        limitDetailView = (TextView) findViewById(R.id.gc_discount_detail_limit);
        validityView = (TextView) findViewById(R.id.gc_discount_detail_valid);
        rangeView = (TextView) findViewById(R.id.gc_discount_detail_range);
        terminalView = (TextView) findViewById(R.id.gc_discount_detail_terminal);
        otherLimitView = (TextView) findViewById(R.id.gc_discount_detail_other_limit);
        explainView = (TextView) findViewById(R.id.gc_discount_detail_explain);
        useButton = (Button) findViewById(R.id.gc_discount_detail_use);
        useButton.setVisibility(View.GONE);

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discountDetail != null){
                    // productType chooses the destination: 0 and 2 open the main screen, 1 opens
                    // the product list with false and 4 with true, each given a GCCouponCenterBean
                    // copied from the detail; any other value only logs an error.
                    if (discountDetail.getProductType()==0 || discountDetail.getProductType()==2){ //通用和全店
                        GCEngine.getInstance().startMainActivity(GCCouponDetailActivity.this);
                    }else if (discountDetail.getProductType()==1){ //品牌
                        GCCouponProductListActivity.launch(GCCouponDetailActivity.this,false,new GCCouponCenterBean().clone(discountDetail));
                    }else if (discountDetail.getProductType()==4){ //单品
                        GCCouponProductListActivity.launch(GCCouponDetailActivity.this,true,new GCCouponCenterBean().clone(discountDetail));
                    }else{
                        Logger.e("current coupon type unknow!");
                    }

                }

            }
        });

    }

    /**
     * The extra keys written here must match the ones read in readIntentExtras, or the detail
     * query is sent with null ids.
     */
    public static void start(Context context, String batchNum, String couponId) {
        Intent intent = new Intent(context, GCCouponDetailActivity.class);
        intent.putExtra("extra_discount_batch_num", batchNum);
        intent.putExtra("extra_discount_coupon_id", couponId);
        context.startActivity(intent);
    }

    /**
     * Sends one detail query per call with the current batchNum and couponId; all on-screen
     * content comes from the success callback, and nothing is retried on failure.
     */
    private void loadDetail() {
        doAction(new QueryDiscountDetailAction(batchNum, couponId), new HttpCallback<QueryDiscountDetailAction, GCQueryDiscountDetailBean>(this) {
            @Override
            public void onSuccess(GCQueryDiscountDetailBean discountDetailBean) {
                super.onSuccess(discountDetailBean);

                discountDetail = discountDetailBean;
                // discountType 1 shows the raw formatted amount next to the visible price tag; any
                // other type hides the tag and wraps the amount in gc_coupon_discount_per.
                if (discountDetailBean.getDiscountType() == 1) {
                    couponPriceTagView.setVisibility(View.VISIBLE);
                    couponPriceView.setText(ParseUtils.format(discountDetailBean.getDiscount()));
                } else {
                    couponPriceTagView.setVisibility(View.GONE);
                    couponPriceView.setText(getString(R.string.gc_coupon_discount_per,
                            ParseUtils.format(discountDetailBean.getDiscount())));
                }

                // Runs after the text is set, so the helper sees the value chosen by the branch
                // above.
                CouponStyleHelper.applyStyle(couponPriceView, GCCouponDetailActivity.this);
                couponPeriodView.setText(getString(R.string.gc_coupon_validity_period,
                        discountDetailBean.getCouponStartTime(), discountDetailBean.getCouponEndTime()));

                nameView.setText(discountDetailBean.getCouponName());
                // Same split as the summary, but for type 1 the price string resource goes through
                // Html.fromHtml, so any markup in it is rendered rather than shown literally.
                if (discountDetailBean.getDiscountType() == 1) {
                    priceDetailView.setText(Html.fromHtml(getString(R.string.gc_product_price_normal,
                            ParseUtils.format(discountDetailBean.getDiscount()))));
                } else {
                    priceDetailView.setText(getString(R.string.gc_coupon_discount_per,
                            ParseUtils.format(discountDetailBean.getDiscount())));
                }

                // Limit text is picked in three ways. With restrictiveType 1 and discountType 2, a
                // restrictive of 0 gives gc_discount_detail_limit_txt, and any other value fills
                // gc_discount_detail_limit_content with restrictive and discountAmount. Any other
                // discountType with restrictiveType 1 uses gc_coupon_discount_limit_text with
                // restrictive alone. For example, restrictiveType 1, discountType 1 and
                // restrictive 100 gives the third string with the formatted 100 inserted.
                if (discountDetailBean.getRestrictiveType() == 1) {
                    if (discountDetailBean.getDiscountType() == 2) {
                        if (discountDetailBean.getRestrictive() == 0) {
                            limitDetailView.setText(getString(R.string.gc_discount_detail_limit_txt));
                            couponLimitView.setText(getString(R.string.gc_discount_detail_limit_txt));
                        } else {
                            limitDetailView.setText(getString(R.string.gc_discount_detail_limit_content,
                                    ParseUtils.format(discountDetailBean.getRestrictive()),
                                    ParseUtils.format((Object) discountDetailBean.getDiscountAmount())));
                            couponLimitView.setText(getString(R.string.gc_discount_detail_limit_content,
                                    ParseUtils.format(discountDetailBean.getRestrictive()),
                                    ParseUtils.format((Object) discountDetailBean.getDiscountAmount())));
                        }
                    } else {
                        limitDetailView.setText(getString(R.string.gc_coupon_discount_limit_text,
                                ParseUtils.format(discountDetailBean.getRestrictive())));
                        couponLimitView.setText(getString(R.string.gc_coupon_discount_limit_text,
                                ParseUtils.format(discountDetailBean.getRestrictive())));
                    }
                } else {
                    limitDetailView.setText(getString(R.string.gc_discount_detail_limit_txt));
                    couponLimitView.setText(getString(R.string.gc_discount_detail_limit_txt));
                }

                // Reuses the period format but adds two spaces after the start time and a newline
                // before the end time, so the detail view shows the range on two lines.
                validityView.setText(getResources().getString(R.string.gc_coupon_validity_period,
                        discountDetailBean.getCouponStartTime()+"  ",
                        "\n" + discountDetailBean.getCouponEndTime()));
                rangeView.setText(discountDetailBean.getProductTypeStr());
                terminalView.setText(discountDetailBean.getClientTypeStr());
                otherLimitView.setText(getString(R.string.gc_discount_detail_limit_count, discountDetailBean.getUseCount()));
                explainView.setText(discountDetailBean.getDescription());
                // Status is compared as the string "2"; any other value, including null, keeps the
                // use button hidden.
                if (TextUtils.equals(discountDetailBean.getStatus(), String.valueOf(2))){
                    useButton.setVisibility(View.VISIBLE);
                }else{
                    useButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(QueryDiscountDetailAction action, String errCode, String errMsg) {
                // Delegates to the base callback's four-argument failure handler; the views keep
                // whatever they held before.
                super.onFailure(action, errCode, errMsg, false);
            }
        });
    }

    /**
     * Leaves both ids null when there is no intent.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            batchNum = getIntent().getStringExtra("extra_discount_batch_num");
            couponId = getIntent().getStringExtra("extra_discount_coupon_id");
        }
    }

    /**
     * The order matters: views must exist and the ids must be read before loadDetail sends the
     * query and its callback fills the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_discount_detail);
        initViews();
        readIntentExtras();
        loadDetail();
    }
}
