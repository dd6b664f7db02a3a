/*
 * Lists an order's products grouped by supplier, mixing supplier header rows and product rows in
 * one list. getItemViewType uses each bean's order type title as the view type: 0 inflates the
 * supplier header layout and any other value the product detail layout, and convertProduct fills
 * the row through the matching branch. Product rows show the price, a struck-through original
 * price, a return tip and a distribution time looked up by SKU. They also show a factory-send icon
 * and, on the last product of each supplier group, a logistics support note.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderProductAdapter extends BaseQuickAdapter {

    private Context context;
    private boolean showReturnTag; // 是否显示退货标志
    /**
     * Maps a SKU id to its distribution time text and is replaced whole by setDistributionTimes;
     * it starts empty, so no time shows until it is set.
     */
    private Map<String, String> priceTimeMap = new HashMap<>();

    public OrderProductAdapter(Context context, List<GCOrderProductBean> data, boolean showReturnTag) {
        super(data);
        this.context = context;
        this.showReturnTag = showReturnTag;
    }

    protected void convertProduct(BaseViewHolder helper, GCOrderProductBean bean) {
        switch (helper.getItemViewType()) {
            case 0:
                // A header whose supplier name is empty falls back to the generic third-party
                // supplier label.
                if (TextUtils.isEmpty(bean.getIsvName())) {
                    helper.setText(R.id.gc_valid_shopping_text, context.getString(R.string.gc_supplier_third));
                } else {
                    helper.setText(R.id.gc_valid_shopping_text, bean.getIsvName());
                }
                break;

            default:
                ImageView mIvProduct = helper.getView(R.id.ivOrderProductImg);
                GCGlideImageLoader.load(context, bean.getPicUrl(), mIvProduct);

                helper.setText(R.id.tvOrderProductName, bean.getProductName());
                // When the item has no characters text, the product name fills the parameter line
                // as well.
                helper.setText(R.id.tvOrderProductParameter, (TextUtils.isEmpty(bean.getCharacters()) ? bean.getProductName() : bean.getCharacters()));

                helper.setText(R.id.tvOrderProductPrice, StringUtils.formatDecimal(PriceCalculator.calculateDiscount(bean.getPrice(), bean.getPromotionUnitPrice())));

                // A coupon price of -1 means there is no original price to strike through, so that
                // view is hidden.
                double couponPrice = PriceCalculator.calculateCouponPrice(bean.getPrice(), bean.getPromotionUnitPrice());
                if (couponPrice != -1) {
                    helper.setVisible(R.id.tvProductPrice_coupon, true);
                    helper.setText(R.id.tvProductPrice_coupon, StringUtils.formatDecimal(couponPrice));
                    TextView tv = helper.getView(R.id.tvProductPrice_coupon);
                    // The strike-through flag is OR'd onto the paint's existing flags so its other
                    // paint settings stay intact.
                    tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    helper.setVisible(R.id.tvProductPrice_coupon, false);
                }
                // The return tip shows only when extra info exists and allows returns; the item's
                // own tip text wins over the default seven-day text.
                if (bean.getStrproductExtrainfos() != null && bean.getStrproductExtrainfos().isReturnGoods()) {
                    helper.setVisible(R.id.tvOrderReturnSevenDay, true);
                    if (TextUtils.isEmpty(bean.getStrproductExtrainfos().getNoReasonTip())) {
                        helper.setText(R.id.tvOrderReturnSevenDay, context.getString(R.string.gc_order_return_seven_days));
                    } else {
                        helper.setText(R.id.tvOrderReturnSevenDay, bean.getStrproductExtrainfos().getNoReasonTip());
                    }

                } else {
                    helper.setVisible(R.id.tvOrderReturnSevenDay, false);
                }

                TextView tvNum = helper.getView(R.id.tvOrderProductNum);
                tvNum.setText(context.getString(R.string.gc_order_product_quantity, bean.getQuantity()));

                TextView distributionTime = helper.getView(R.id.product_item_time);
                // The time shows only when the map holds the SKU with a non-empty value; a missing
                // key, an empty value or a null map all hide it.
                if (priceTimeMap != null && priceTimeMap.containsKey(bean.getSkuId())) {
                    if (TextUtils.isEmpty(priceTimeMap.get(bean.getSkuId()))) {
                        distributionTime.setVisibility(View.GONE);
                    } else {
                        distributionTime.setVisibility(View.VISIBLE);
                        helper.setText(R.id.product_item_time, context.getString(R.string.gc_distribution_time, priceTimeMap.get(bean.getSkuId())));
                    }
                } else {
                    distributionTime.setVisibility(View.GONE);
                }

                // 显示厂送标志
                ImageView ivCS = helper.getView(R.id.gc_cs_icon);
                if (bean.getStrproductExtrainfos() != null && bean.getStrproductExtrainfos().isFactorySend()) {
                    ivCS.setVisibility(View.VISIBLE);
                } else {
                    ivCS.setVisibility(View.GONE);
                }

                // 显示供应商物流支持说明
                TextView tvDescription = helper.getView(R.id.tv_product_description);
                if (getData() != null) {
                    // The position comes from indexOf, so it depends on the bean's equality. The
                    // note closes a supplier group: it shows on the last row, or when the next row
                    // is a header of type 0. With rows [H, P1, P2, H, P3], P2 and P3 show the note
                    // and P1 does not.
                    int currentIndex = getData().indexOf(bean);
                    if (currentIndex == getData().size() - 1) {
                        tvDescription.setVisibility(View.VISIBLE); // 最后一个
                    } else if (currentIndex + 1 < getData().size() && getData().get(currentIndex + 1) != null && ((GCOrderProductBean) getData().get(currentIndex + 1)).getOrderTypeTitle() == 0) {
                        tvDescription.setVisibility(View.VISIBLE); // 下一项为三方供应商标题
                    } else {
                        tvDescription.setVisibility(View.GONE);
                        // Leaves the switch early so no note text is set on the hidden view.
                        break;
                    }

                    tvDescription.setText(context.getString(R.string.gc_supplier_logistics_support, TextUtils.isEmpty(bean.getIsvName()) ? context.getString(R.string.gc_supplier_third) : bean.getIsvName()));
                } else {
                    tvDescription.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertProduct(helper, (GCOrderProductBean) item);
    }

    /**
     * 设置配送时间
     */
    public void setDistributionTimes(Map<String, String> time) {
        // The map is kept as passed, not copied, and every row is redrawn so rows already on
        // screen pick up their times.
        this.priceTimeMap = time;
        notifyDataSetChanged(); // 刷新adapter
    }

    @Override
    public int getItemViewType(int position) {
        // Casts each element to GCOrderProductBean, so the list must hold only those beans.
        return ((GCOrderProductBean) getData().get(position)).getOrderTypeTitle();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sends every view creation straight to the type switch below.
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_item_valid_shopping_supplier, parent, false);
                break;

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_slice_order_product_detail_item, parent, false);
                break;
        }

        return new BaseViewHolder(view);
    }


}
