/*
 * Binds one coupon of a batch: amount and style from CouponStyleHelper by discount type, the
 * coupon name in the limit line, the fixed validity dates, and a receive button.
 */
package com.mivaro.goldcloud.module.coupon.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.adapter.ModulePageAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponProductDetailBean;
import com.mivaro.goldcloud.module.coupon.util.CouponStyleHelper;

/**
 * 一批次的优惠券，每张带一个领取按钮（status 1 = 可领取）。
 */
public class CouponProductAdapter extends ModulePageAdapter<GCCouponProductDetailBean> {

    public CouponProductAdapter(int layoutResId, Context context) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GCCouponProductDetailBean item) {
        helper.setGone(R.id.gc_coupon_price_tag_item, CouponStyleHelper.isMoney(item.getDiscountType()));
        helper.setText(R.id.gc_coupon_price_item, CouponStyleHelper.amountText(context, item.getDiscountType(), item.getDiscount()));
        CouponStyleHelper.applyStyle((TextView) helper.getView(R.id.gc_coupon_price_item), context);
        helper.setText(R.id.gc_coupon_limit_item, item.getCouponName());
        helper.setText(R.id.gc_coupon_period_item, context.getString(R.string.gc_coupon_validity_period,
                item.getCouponStartTime(), item.getCouponEndTime()));
        // Only status 1 is receivable. Any other status shows the received text and disables the
        // button. A disabled view delivers no clicks, so the child click registered below fires
        // only for receivable coupons.
        boolean receivable = item.getStatus() == 1;
        helper.setText(R.id.gc_coupon_status_bt_item, context.getString(receivable
                ? R.string.gc_coupon_receive : R.string.gc_coupon_received));
        helper.getView(R.id.gc_coupon_status_bt_item).setEnabled(receivable);
        helper.addOnClickListener(R.id.gc_coupon_status_bt_item);
    }
}
