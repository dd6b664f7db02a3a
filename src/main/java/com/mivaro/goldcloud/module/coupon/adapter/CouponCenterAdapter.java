/*
 * Binds one row of the coupon center list. Amount and style come from CouponStyleHelper using the
 * item's discount type. The validity line depends on the effective rule, and the button text
 * depends on whether the coupon has already been received. The only clickable child is the status
 * button, handled by the screen's child-click listener.
 */
package com.mivaro.goldcloud.module.coupon.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.adapter.ModulePageAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponCenterBean;
import com.mivaro.goldcloud.module.coupon.util.CouponStyleHelper;

/**
 * 领券中心：可领取的优惠券，每张带一个领取按钮（status 2 = 已领取：按钮去使用）。
 */
public class CouponCenterAdapter extends ModulePageAdapter<GCCouponCenterBean> {

    public CouponCenterAdapter(int layoutResId, Context context) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GCCouponCenterBean item) {
        helper.setGone(R.id.gc_coupon_price_tag_item, CouponStyleHelper.isMoney(item.getDiscountType()));
        helper.setText(R.id.gc_coupon_price_item, CouponStyleHelper.amountText(context, item.getDiscountType(), item.getDiscount()));
        CouponStyleHelper.applyStyle((TextView) helper.getView(R.id.gc_coupon_price_item), context);
        helper.setText(R.id.gc_coupon_limit_item, item.getRestrictiveStr());
        // Rules 2 and 3 show a day count with the current- or next-period text; any other rule
        // shows the fixed start and end times. E.g. rule 3 with 7 days fills the next-period text
        // with "7".
        if (item.getEffectiveRules() == 2 || item.getEffectiveRules() == 3) {
            helper.setText(R.id.gc_coupon_period_item, context.getString(item.getEffectiveRules() == 2
                    ? R.string.gc_coupon_current_period : R.string.gc_coupon_next_period, String.valueOf(item.getCouponDayNum())));
        } else {
            helper.setText(R.id.gc_coupon_period_item, context.getString(R.string.gc_coupon_validity_period,
                    item.getCouponStartTime(), item.getCouponEndTime()));
        }
        // Only status 2 shows the received text; every other status shows receive.
        boolean received = item.getStatus() == 2;
        helper.setText(R.id.gc_coupon_status_bt_item, context.getString(received
                ? R.string.gc_coupon_received : R.string.gc_coupon_receive));
        helper.addOnClickListener(R.id.gc_coupon_status_bt_item);
    }
}
