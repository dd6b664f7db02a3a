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

/**
 * 热销商品项的Adapter <br>
 */
public class HotProductAdapter extends AdapterListeners<GCProductBean, BaseViewHolder> {
    private Context context;

    public HotProductAdapter(Context context) {
        super(GCResource.LayoutRes.gc_item_product_hot);
        this.context = context;
    }

    @Override
    protected void a(BaseViewHolder helper, GCProductBean item) {
        ImageView ivImg = helper.d(GCResource.IdRes.ivProductImg);
        GCGlideImageLoader.load(context, item.getPicUrl(), ivImg);
        helper.b(GCResource.IdRes.tvProductSpecial, StringUtils.isNotBlank(item.getProductSpecial()));
        helper.a(GCResource.IdRes.tvProductName, item.getShopName());
        helper.a(GCResource.IdRes.tvProductPrice, item.getStandardPrice());
        String price = item.getStandardPrice();
        if (item.getProductActivity() != null) {
            price = item.getProductActivity().getPrice();
        }
        if (PriceCalculator.calculateDiscount(item.getStandardPrice(), price) == 0) {
            helper.a(GCResource.IdRes.tvProductPrice, StringUtils.getPriceErrorText(null));
            helper.c(GCResource.IdRes.yuan,false);
        } else {
            helper.a(GCResource.IdRes.tvProductPrice, StringUtils.formatDecimal(PriceCalculator.calculateDiscount(item.getStandardPrice(), price)));
            helper.c(GCResource.IdRes.yuan,true);
        }

        helper.a(GCResource.IdRes.tvProductSpecial, item.getProductSpecial());
        helper.c(GCResource.IdRes.tvProductBuy);
    }

}
