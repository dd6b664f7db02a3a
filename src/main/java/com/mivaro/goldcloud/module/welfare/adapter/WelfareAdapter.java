/*
 * Binds GCWelfareBean rows of a paged list. In selection mode it keeps the chosen coupons in a map
 * keyed by coupon id, together with a running total. A click on a row adds or removes its coupon,
 * and the caller reads the outcome through getSelectedPrice and getSelectedWelfare.
 */
package com.mivaro.goldcloud.module.welfare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.adapter.ModulePageAdapter;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡券列表。type "0"：为订单选择（点一张选中或取消，选中的额度不能超过订单金额；从购物车打开时只读）；
 * "1" 可使用，"2" 已使用，"3" 已过期：我的卡券的一页。
 */
public class WelfareAdapter extends ModulePageAdapter<GCWelfareBean> {

    /** selected welfare by coupon id */
    private final Map<String, GCWelfareBean> selectedWelfare = new LinkedHashMap<>();
    private final String type;
    private double maxPrice;
    private double selectedPrice;
    /**
     * True only when the selection constructor built the adapter. The plain constructor leaves
     * every checkbox hidden.
     */
    private boolean selectable;
    private boolean readOnly;

    public WelfareAdapter(Context context, int layoutResId, String type) {
        super(context, layoutResId);
        this.type = type;
    }

    /**
     * selectedPrice should equal the total of the coupons in selected, because later clicks add to
     * it and subtract from it rather than recomputing it.
     */
    public WelfareAdapter(Context context, int layoutResId, String type, double maxPrice, double selectedPrice,
                          List<GCWelfareBean> available, List<GCWelfareBean> selected, boolean readOnly) {
        super(context, layoutResId, available);
        this.type = type;
        this.selectable = true;
        this.maxPrice = maxPrice;
        this.selectedPrice = selectedPrice;
        this.readOnly = readOnly;
        if (selected != null) {
            for (GCWelfareBean welfare : selected) {
                selectedWelfare.put(welfare.getCouponId(), welfare);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final GCWelfareBean welfare) {
        final CheckBox checkBox = helper.getView(R.id.cb_coupon_check);
        helper.setGone(R.id.gc_coupon_price_tag_item, true);
        // Type "2" shows the money used; every other type shows the available money.
        helper.setText(R.id.gc_coupon_price_item, "2".equals(type) ? welfare.getUsedMoney() : welfare.getAvailableMoney());
        helper.setText(R.id.gc_coupon_limit_item, welfare.getCouponName());
        helper.setText(R.id.gc_coupon_period_item,
                context.getString(R.string.gc_coupon_validity_period, welfare.getStartTime(), welfare.getEndTime()));
        boolean checkable = "0".equals(type) && selectable && !readOnly;
        checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // The checked state is read from the map on every bind, because recycled rows keep the box
        // state of earlier items.
        checkBox.setChecked(selectedWelfare.containsKey(welfare.getCouponId()));
        // The box only mirrors the map. Clicks go to the whole row, so the map and the box change
        // together.
        checkBox.setClickable(false);
        helper.itemView.setSelected("0".equals(type) || "1".equals(type));
        if (!checkable) {
            // Cleared because rows are recycled: without this, a row once bound as checkable would
            // keep a listener for an earlier coupon.
            helper.itemView.setOnClickListener(null);
            return;
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price = StringUtils.parseDoubleOr(welfare.getAvailableMoney(), 0d);
                if (selectedWelfare.containsKey(welfare.getCouponId())) {
                    selectedWelfare.remove(welfare.getCouponId());
                    selectedPrice = StringUtils.subtract(selectedPrice, price);
                    checkBox.setChecked(false);
                } else if (selectedPrice > maxPrice) {
                    ToastUtils.showToastRes(context, R.string.gc_error_coupon_out_of_range);
                } else {
                    selectedWelfare.put(welfare.getCouponId(), welfare);
                    selectedPrice = StringUtils.add(selectedPrice, price);
                    checkBox.setChecked(true);
                }
            }
        });
    }

    /** the amount the selected welfare takes off */
    public double getSelectedPrice() {
        return selectedPrice;
    }

    public ArrayList<GCWelfareBean> getSelectedWelfare() {
        // Returns a new list in the order coupons were first put into the map, so callers can
        // change it without touching the selection.
        return new ArrayList<>(selectedWelfare.values());
    }
}
