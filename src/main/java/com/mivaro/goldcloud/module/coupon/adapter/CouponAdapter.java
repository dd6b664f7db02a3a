/*
 * Binds one row of the user's coupon list for a single status given at construction: the status
 * decides which button, delete icon and stamp show, while each coupon's discount type decides how
 * the amount is shown. Money coupons show a currency sign and the coupon money. Other coupons show
 * text built by CouponStyleHelper, passing 2 as the type argument.
 */
package com.mivaro.goldcloud.module.coupon.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.adapter.ModulePageAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryCouponBean;
import com.mivaro.goldcloud.module.coupon.util.CouponStyleHelper;
import com.mivaro.goldcloud.utils.ParseUtils;

/**
 * 我的优惠券：一种状态（1 可使用，2 已使用，3 已过期）的优惠券列表。
 * Child clicks: the left part (detail), the status button (use) and delete.
 */
public class CouponAdapter extends ModulePageAdapter<GCQueryCouponBean> {

    private final String couponType;

    public CouponAdapter(Context context, int layoutResId, String couponType) {
        super(context, layoutResId);
        this.couponType = couponType;
    }

    @Override
    protected void convert(BaseViewHolder helper, GCQueryCouponBean item) {
        // Only status "1" counts as usable; any other value, including null, is handled as used or
        // expired.
        boolean available = "1".equals(couponType);
        // The discount type string is parsed with 1 as the fallback argument before isMoney is
        // asked.
        boolean money = CouponStyleHelper.isMoney(ParseUtils.parseInt(item.getDiscountType(), 1));
        helper.setText(R.id.gc_coupon_price_tag_item, money ? "¥" : "");
        helper.setText(R.id.gc_coupon_price_item, money ? ParseUtils.format((Object) item.getCouponMoney()) : CouponStyleHelper.amountText(context,
                2, ParseUtils.parseDouble(item.getDiscount(), 0)));
        // A threshold above zero fills the limit text; zero or below, parsed with 0 as the
        // fallback argument, shows the no-threshold text instead.
        double restrictive = ParseUtils.parseDouble(item.getRestrictive(), 0);
        helper.setText(R.id.gc_coupon_limit_item, restrictive > 0
                ? context.getString(R.string.gc_coupon_discount_limit_text, ParseUtils.format(restrictive))
                : context.getString(R.string.gc_discount_detail_limit_txt));
        helper.setText(R.id.coupon_apply_rang, item.getCouponName());
        helper.setGone(R.id.cb_coupon_check, false);
        helper.setText(R.id.gc_coupon_period_item,
                context.getString(R.string.gc_coupon_validity_period, item.getStartTime(), item.getEndTime()));
        // In this adapter library setGone(id, true) makes the view visible, so usable coupons get
        // the status button while the others get the delete button and the stamp.
        helper.setGone(R.id.gc_coupon_status_bt_item, available);
        helper.setGone(R.id.gc_coupon_delete, !available);
        helper.setGone(R.id.iv_coupon_status, !available);
        // Status "2" gets the used stamp; every other non-usable status, such as "3", gets the
        // expired one.
        if (!available) {
            helper.getView(R.id.iv_coupon_status).setBackgroundResource(
                    "2".equals(couponType) ? R.drawable.gc_ic_used : R.drawable.gc_ic_expire);
        }
        helper.itemView.setSelected(available);
        // The three clickable parts report through the item-child click listener, so the screen
        // tells them apart by view id.
        helper.addOnClickListener(R.id.gc_coupon_manager_left, R.id.gc_coupon_status_bt_item, R.id.gc_coupon_delete);
    }
}
