/*
 * Opens the product detail screen from just a product id and an optional commodity type, reusing
 * the screen of the parent GCProductDetailActivity and then querying more product info. The query
 * is scoped to the city and area of the user's saved address. Its only use here is to fill the
 * inherited cmmdtyType field when the caller passed a blank one.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCNewProductDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryWebProductDetailAction;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 商品详情页（只知道商品id和商品类型时打开）：标签与按钮同 GCProductDetailActivity，
 * 商品信息按用户保存的收货地区查询，补全商品类型后用于加入购物车。
 */
public class GCNewProductDetailActivity extends GCProductDetailActivity {

    /**
     * 打开商品详情
     *
     * @param productId  商品id
     * @param cmmdtyType 商品类型，不知道时传空串
     */
    public static void startProductDetail(Context context, String productId, String cmmdtyType) {
        Intent intent = new Intent(context, GCNewProductDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("cmmdtyType", cmmdtyType);
        startGCActivity(context, intent);
    }

    /**
     * 按用户保存的收货地区查询商品信息
     */
    private void loadProductInfo() {
        // Without a saved address, or with null ids in it, both ids are sent as empty strings.
        String cityId = "";
        String areaId = "";
        GCConsigneeDetailBean savedAddress = CartCacheUtils.parse(
                GCEngine.getInstance().getUserService().getSavedAddress(), GCConsigneeDetailBean.class);
        if (savedAddress != null) {
            cityId = StringUtils.nullToEmpty(savedAddress.getCityId());
            areaId = StringUtils.nullToEmpty(savedAddress.getAreaId());
        }
        doAction(new QueryWebProductDetailAction(getIntent().getStringExtra("productId"), cityId, areaId, ""),
                new ActionRequester<QueryWebProductDetailAction, GCNewProductDetailBean>(this) {
                    @Override
                    public void onSuccess(GCNewProductDetailBean result, GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);
                        // A type supplied by the caller is kept. The queried type only fills a
                        // blank value, and a null result or null product info leaves it unchanged.
                        if (result != null && result.getProductInfo() != null && StringUtils.isBlank(cmmdtyType)) {
                            cmmdtyType = result.getProductInfo().getCmmdtyType();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent onCreate runs first so its screen is set up before the query starts.
        super.onCreate(savedInstanceState);
        loadProductInfo();
    }
}
