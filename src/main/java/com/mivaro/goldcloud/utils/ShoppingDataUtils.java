/*
 * Pushes the locally cached shopping cart to the server: the cached JSON is parsed into beans,
 * sent through the sync service, and the local cache is cleared only inside the success callback,
 * so a failed upload leaves the cache in place.
 */
package com.mivaro.goldcloud.utils;

import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.MergeShoppingCartAction;

import java.util.List;

/**
 * 购物车信息管理
 *
 */
public class ShoppingDataUtils {

    /**
     * 上传本地的购物车数据
     */
    public static void uploadLocalShoppingCart() {
        String shopCartDataStr = GCEngine.getInstance().getUserService().getLocalShoppingCart();
        List<GCShoppingDetailBean> shoppingDetail = CartCacheUtils.parseShoppingDetails(shopCartDataStr);
        // Empty cache text gives null and a list with no entries is empty; both skip the upload.
        if (shoppingDetail != null && shoppingDetail.size() > 0) {
            GCEngine.getInstance().getSyncShoppingService().addToCart(shoppingDetail, new ActionRequester<MergeShoppingCartAction, Void>() {

                @Override
                public void onSuccess(Void object, GCPageBean pageBean) {
                    // The super call runs first, then the cache is cleared.
                    super.onSuccess(object, pageBean);

                    //清空本地购物车数据
                    GCEngine.getInstance().getUserService().clearLocalShoppingCart();
                }
            });
        } else {
            Logger.logDebug("current shopping cart data is null!");
        }
    }
}
