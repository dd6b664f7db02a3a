/*
 * Binds hot-selling products into rows with image, name, special tag, price and buy button. The
 * shown price is the activity price when an activity exists, else the standard price. It is passed
 * with the standard price through PriceCalculator.calculateDiscount, and a result of 0 shows the
 * price error text instead of a number.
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

/**
 * 热销商品项的Adapter <br>
 */
public class HotProductAdapter extends AdapterListeners<GCProductBean, BaseViewHolder> {
    private Context context;

    public HotProductAdapter(Context context) {
        super(R.layout.gc_item_product_hot);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GCProductBean item) {
        ImageView ivImg = helper.getView(R.id.ivProductImg);
        GCGlideImageLoader.load(context, item.getPicUrl(), ivImg);
        // setGone shows the special tag only when its text is not blank, and otherwise removes it
        // from the layout.
        helper.setGone(R.id.tvProductSpecial, StringUtils.isNotBlank(item.getProductSpecial()));
        helper.setText(R.id.tvProductName, item.getShopName());
        helper.setText(R.id.tvProductPrice, item.getStandardPrice());
        String price = item.getStandardPrice();
        if (item.getProductActivity() != null) {
            price = item.getProductActivity().getPrice();
        }
        // A zero result shows the error text and hides the currency symbol; setVisible(false)
        // keeps the symbol's space so the row does not shift.
        if (PriceCalculator.calculateDiscount(item.getStandardPrice(), price) == 0) {
            helper.setText(R.id.tvProductPrice, StringUtils.getPriceErrorText(null));
            helper.setVisible(R.id.yuan,false);
        } else {
            helper.setText(R.id.tvProductPrice, StringUtils.formatDecimal(PriceCalculator.calculateDiscount(item.getStandardPrice(), price)));
            helper.setVisible(R.id.yuan,true);
        }

        helper.setText(R.id.tvProductSpecial, item.getProductSpecial());
        // Registers the buy button as a child-click target of the adapter.
        helper.addOnClickListener(R.id.tvProductBuy);
    }

}
