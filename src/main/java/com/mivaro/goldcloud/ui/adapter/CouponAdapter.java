/*
 * Renders coupons whose display depends on one status string shared by the whole adapter. In
 * selectable mode, it also lets the user toggle coupons in and out of a selection. Each tap
 * updates both the selectedCoupons set and the running selectedAmount total. A new coupon is
 * refused only when the total already exceeds maxAmount. The host reads the outcome through
 * getSelectedAmount and getSelectedCoupons.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CouponAdapter extends AdapterListeners<GCCouponBean, BaseViewHolder> {
    /**
     * A hash set, so membership and removal depend on GCCouponBean's equals and hashCode.
     */
    private Set<GCCouponBean> selectedCoupons = new HashSet<>();
    private String status;
    private double maxAmount;
    /**
     * Running total of the chosen coupons' available money. It starts from the value the caller
     * passes in and is not recomputed from the set.
     */
    private double selectedAmount;
    private boolean selectable;
    private Context context;
    private boolean readOnly;

    /**
     * Selection constructor. It seeds the set and total from the caller's previous choice, and
     * readOnly can still disable the taps.
     */
    public CouponAdapter(final Context context, int itemId, String status, double maxAmount, double selectedAmount, List<GCCouponBean> availableCoupons, List<GCCouponBean> selectedCoupons, boolean readOnly) {
        super(itemId, availableCoupons);
        this.selectable = true;
        this.readOnly = readOnly;
        this.context = context;
        this.status = status;
        //已经选中的优惠券
        this.selectedCoupons.addAll(selectedCoupons);
        this.maxAmount = maxAmount;
        this.selectedAmount = selectedAmount;
    }

    /**
     * Display-only constructor. selectable stays false, so rows get no click handler, and both
     * amounts stay 0.
     */
    public CouponAdapter(Context context, int contentId, String status) {
        super(contentId);
        this.context = context;
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GCCouponBean coupon) {

        TextView tvPrice = (TextView) baseViewHolder.itemView.findViewById(R.id.coupon_price);
        TextView tvApplyRange = (TextView) baseViewHolder.itemView.findViewById(R.id.coupon_apply_rang);
        TextView tvPeriod = (TextView) baseViewHolder.itemView.findViewById(R.id.coupon_validity_period);
        ImageView ivStatus = (ImageView) baseViewHolder.itemView.findViewById(R.id.iv_coupon_status);
        final CheckBox cbCheck = (CheckBox) baseViewHolder.itemView.findViewById(R.id.cb_coupon_check);

        // The listener is attached on each bind and captures this bind's coupon and checkbox.
        // Rebinding the row replaces it.
        if (selectable && !readOnly) {
            baseViewHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedCoupons.contains(coupon)) {
                        // Money strings that cannot be parsed count as 0, so both removing and
                        // adding such a coupon leave the total unchanged.
                        selectedAmount = StringUtils.subtract(selectedAmount,
                                StringUtils.parseDoubleOr(coupon.getAvailableMoney(), 0d));
                        cbCheck.setChecked(false);
                        selectedCoupons.remove(coupon);
                    } else {
                        // The check happens before the new value is added, so one coupon can push
                        // the total past the limit. For example, with a maximum of 50 and 40
                        // already chosen, a 20 coupon is accepted and the total becomes 60; the
                        // next tap is refused with a toast.
                        if (selectedAmount > maxAmount) {
                            ToastUtils.showToastRes(context, R.string.gc_error_coupon_out_of_range);
                        } else {
                            cbCheck.setChecked(true);
                            selectedCoupons.add(coupon);
                            selectedAmount = StringUtils.add(selectedAmount,
                                    StringUtils.parseDoubleOr(coupon.getAvailableMoney(), 0d));
                        }
                    }
                }
            });
        }

        switch (status) {
            // Only this status shows the checkbox, unless the adapter is read-only, and its
            // checked state mirrors the set on each bind.
            case "0":
                tvPrice.setText("¥ " + coupon.getAvailableMoney());
                if (!readOnly) {
                    cbCheck.setVisibility(View.VISIBLE);
                }
                cbCheck.setChecked(selectedCoupons.contains(coupon));
                baseViewHolder.itemView.setSelected(true);
                break;
            case "1":
                tvPrice.setText("¥ " + coupon.getAvailableMoney());
                baseViewHolder.itemView.setSelected(true);
                break;
            // Shows the "used" stamp and the used amount rather than the available amount.
            case "2":
                ivStatus.setBackgroundResource(R.drawable.gc_ic_used);
                ivStatus.setVisibility(View.VISIBLE);
                tvPrice.setText("¥ " + coupon.getUsedMoney());
                baseViewHolder.itemView.setSelected(false);
                break;
            // Shows the "expired" stamp. Like statuses "0" and "1", it still shows the available
            // amount.
            case "3":
                ivStatus.setBackgroundResource(R.drawable.gc_ic_expire);
                ivStatus.setVisibility(View.VISIBLE);
                tvPrice.setText("¥ " + coupon.getAvailableMoney());
                baseViewHolder.itemView.setSelected(false);
                break;
        }
        //使用范围
        tvApplyRange.setText(coupon.getCouponName());
        tvPeriod.setText(this.mContext.getString(R.string.gc_coupon_validity_period, coupon.getStartTime(), coupon.getEndTime()));
    }


    public double getSelectedAmount() {
        return selectedAmount;
    }

    public ArrayList<GCCouponBean> getSelectedCoupons() {
        // Returns a fresh list, so the caller can change it without touching the adapter's set.
        // The order follows the hash set's iteration order.
        return new ArrayList<>(selectedCoupons);
    }
}
