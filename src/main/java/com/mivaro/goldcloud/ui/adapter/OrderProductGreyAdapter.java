/*
 * Binds order products into a grey variant of the product row, with image, name, parameters,
 * discounted price, struck-through coupon price, a return tag and a comment button. The return tag
 * follows one flag for the whole list. The comment button needs both the list-wide flag and a bean
 * whose evaluation is 0.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.List;

public class OrderProductGreyAdapter extends AdapterListeners<GCOrderProductBean, BaseViewHolder> {

    private Context context;
    private boolean showReturnTag; // 是否显示退货标志
    private boolean showComment; // 是否显示评价按钮

    public OrderProductGreyAdapter(Context context, List<GCOrderProductBean> orderProductBeans, boolean showReturnTag, boolean showComment) {
        super(R.layout.gc_slice_order_product_detail_item_grey, orderProductBeans);
        this.context = context;
        this.showReturnTag = showReturnTag;
        this.showComment = showComment;
    }

    @Override
    protected void convert(BaseViewHolder helper, GCOrderProductBean bean) {
        ImageView mIvProduct = helper.getView(R.id.ivOrderProductImg);
        GCGlideImageLoader.load(context, bean.getPicUrl(), mIvProduct);

        helper.setText(R.id.tvOrderProductName, bean.getProductName());
        helper.setText(R.id.tvOrderProductParameter, bean.getCharacters());
        helper.setText(R.id.tvOrderProductPrice, StringUtils.formatDecimal(PriceCalculator.calculateDiscount(bean.getPrice(), bean.getPromotionUnitPrice())));

        double couponPrice = PriceCalculator.calculateCouponPrice(bean.getPrice(), bean.getPromotionUnitPrice());
        // A coupon price of -1 means there is no coupon price, so the struck-through text is
        // hidden.
        if (couponPrice != -1) {
            helper.setVisible(R.id.tvProductPrice_coupon, true);
            helper.setText(R.id.tvProductPrice_coupon, StringUtils.formatDecimal(couponPrice));
            TextView tv = helper.getView(R.id.tvProductPrice_coupon);
            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setVisible(R.id.tvProductPrice_coupon, false);
        }

        // Every row shares the same return tag visibility, set at construction.
        helper.setVisible(R.id.tvOrderReturnSevenDay,showReturnTag);

        // With showComment true, a bean with evaluation 0 shows the button and one with evaluation
        // 1 hides it; with showComment false no row shows it. The button's click is registered
        // whether or not it is visible.
        if (showComment && bean.getEvaluation() == 0) {
            helper.setVisible(R.id.tvOrderComment, true);
        } else {
            helper.setVisible(R.id.tvOrderComment, false);
        }

        // 评价按钮点击事件
        helper.addOnClickListener(R.id.tvOrderComment);

        TextView tvNum = helper.getView(R.id.tvOrderProductNum);
        tvNum.setText(context.getString(R.string.gc_order_product_quantity, bean.getQuantity()));
    }

    public void setShowComment(boolean showComment) {
        // The new flag applies only to rows bound afterwards, because this method does not refresh
        // the list; callers must notify the adapter themselves.
        this.showComment = showComment;
    }

}
