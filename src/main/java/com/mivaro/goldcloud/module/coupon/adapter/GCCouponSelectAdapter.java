/*
 * Binds the coupons valid for an order and keeps the user's choice. Selected coupons live in a map
 * keyed by coupon id, preloaded from the list passed in, and a running deduction total starts from
 * the given selected price. Tapping a row adds or removes its coupon and adjusts the total. The
 * screen reads the result back through getSelectedCouponPrice and getSelectedCoupons, and in
 * read-only mode rows show but ignore taps.
 */
package com.mivaro.goldcloud.module.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.adapter.ModulePageAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryValidCouponBean;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择订单可用的优惠券：点一张选中或取消，选中的抵扣金额不能超过订单金额。
 * 从购物车打开时只展示已抵扣的券，不能改。
 */
public class GCCouponSelectAdapter extends ModulePageAdapter<GCQueryValidCouponBean> {

    /** selected coupons by coupon id */
    private final Map<String, GCQueryValidCouponBean> selectedCoupons = new LinkedHashMap<>();
    /**
     * Only "0" shows the checkboxes, and only when not read-only.
     */
    private final String status;
    /**
     * Compared with the running total before a coupon is added.
     */
    private final double maxPrice;
    /**
     * Changed only by taps; never recomputed from the map.
     */
    private double selectedPrice;
    private final boolean readOnly;

    public GCCouponSelectAdapter(Context context, int layoutResId, String status, double maxPrice, double selectedPrice,
                                 List<GCQueryValidCouponBean> availableCoupons,
                                 List<GCQueryValidCouponBean> selectedCoupons, boolean readOnly) {
        super(context, layoutResId, availableCoupons);
        this.status = status;
        this.maxPrice = maxPrice;
        this.selectedPrice = selectedPrice;
        this.readOnly = readOnly;
        // A repeated coupon id keeps the later coupon, in the position where the id was first
        // inserted.
        if (selectedCoupons != null) {
            for (GCQueryValidCouponBean coupon : selectedCoupons) {
                this.selectedCoupons.put(coupon.getCouponId(), coupon);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final GCQueryValidCouponBean coupon) {
        final CheckBox checkBox = helper.getView(R.id.cb_coupon_check);
        helper.setGone(R.id.gc_coupon_price_tag_item, true);
        helper.setText(R.id.gc_coupon_price_item, coupon.getFinalDiscountAmount());
        helper.setText(R.id.gc_coupon_limit_item, coupon.getCouponName());
        helper.setText(R.id.gc_coupon_period_item,
                context.getString(R.string.gc_coupon_validity_period, coupon.getStartTime(), coupon.getEndTime()));
        // The checkbox mirrors the map but is not clickable, so every toggle goes through the
        // row's click listener below.
        checkBox.setVisibility("0".equals(status) && !readOnly ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selectedCoupons.containsKey(coupon.getCouponId()));
        checkBox.setClickable(false);
        helper.itemView.setSelected(true);
        if (readOnly) {
            // Rows are recycled, so the listener set on an earlier bind must be cleared here or
            // taps would still change the selection.
            helper.itemView.setOnClickListener(null);
            return;
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is parsed with 0 as the fallback argument, while the row shows the
                // raw text.
                double price = StringUtils.parseDoubleOr(coupon.getFinalDiscountAmount(), 0d);
                if (selectedCoupons.containsKey(coupon.getCouponId())) {
                    selectedCoupons.remove(coupon.getCouponId());
                    selectedPrice = StringUtils.subtract(selectedPrice, price);
                    checkBox.setChecked(false);
                } else if (selectedPrice > maxPrice) {
                    ToastUtils.showToastRes(context, R.string.gc_error_coupon_out_of_range);
                } else {
                    selectedCoupons.put(coupon.getCouponId(), coupon);
                    selectedPrice = StringUtils.add(selectedPrice, price);
                    checkBox.setChecked(true);
                }
            }
        });
    }

    /** the amount the selected coupons take off */
    public double getSelectedCouponPrice() {
        return selectedPrice;
    }

    public ArrayList<GCQueryValidCouponBean> getSelectedCoupons() {
        // Returns a new list in selection order, so changing it does not touch the adapter's map.
        return new ArrayList<>(selectedCoupons.values());
    }
}
