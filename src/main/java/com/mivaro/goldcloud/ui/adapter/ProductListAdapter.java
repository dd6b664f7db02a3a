/*
 * Binds products into rows of a layout the caller chooses, with image, name, special text, price
 * and buy button. The price logic matches the hot product rows. The activity price replaces the
 * standard price when an activity exists, and a zero result from PriceCalculator.calculateDiscount
 * shows the price error text with the currency symbol hidden.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;

public class ProductListAdapter extends AdapterListeners<GCProductBean, BaseViewHolder> {
    private Context context;

    /**
     * The layout must contain every view id bound in convert, since it is passed in rather than
     * fixed.
     */
    public ProductListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, GCProductBean item) {
        final ImageView ivImg = (ImageView) helper.getView(R.id.ivProductImg);
        // Buy button clicks reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.tvProductBuy);
        GCGlideImageLoader.load(context, item.getPicUrl(), ivImg);
        helper.setText(R.id.tvProductName, item.getShopName());
        String price = item.getStandardPrice();
        if (item.getProductActivity() != null) {
            price = item.getProductActivity().getPrice();
        }
        if (PriceCalculator.calculateDiscount(item.getStandardPrice(), price) == 0) {
            helper.setText(R.id.tvProductPrice, StringUtils.getPriceErrorText(null));
            helper.setVisible(R.id.yuan, false);
        } else {
            helper.setText(R.id.tvProductPrice, StringUtils.formatDecimal(PriceCalculator.calculateDiscount(item.getStandardPrice(), price)));
            helper.setVisible(R.id.yuan, true);
        }
        helper.setText(R.id.tvProductSpecial, item.getProductSpecial());
    }
}
