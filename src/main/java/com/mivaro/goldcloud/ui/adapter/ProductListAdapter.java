package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.GCResource;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;

public class ProductListAdapter extends AdapterListeners<GCProductBean, BaseViewHolder> {
    private Context context;

    public ProductListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;

    }

    @Override
    protected void a(BaseViewHolder helper, GCProductBean item) {
        final ImageView ivImg = (ImageView) helper.d(GCResource.IdRes.ivProductImg);
        helper.c(GCResource.IdRes.tvProductBuy);
        GCGlideImageLoader.load(context, item.getPicUrl(), ivImg);
        helper.a(GCResource.IdRes.tvProductName, item.getShopName());
        String price = item.getStandardPrice();
        if (item.getProductActivity() != null) {
            price = item.getProductActivity().getPrice();
        }
        if (PriceCalculator.calculateDiscount(item.getStandardPrice(), price) == 0) {
            helper.a(GCResource.IdRes.tvProductPrice, StringUtils.getPriceErrorText(null));
            helper.c(GCResource.IdRes.yuan, false);
        } else {
            helper.a(GCResource.IdRes.tvProductPrice, StringUtils.formatDecimal(PriceCalculator.calculateDiscount(item.getStandardPrice(), price)));
            helper.c(GCResource.IdRes.yuan, true);
        }
        helper.a(GCResource.IdRes.tvProductSpecial, item.getProductSpecial());
    }
}
