/*
 * Merges several cart additions in one call. The list of GCAddShoppingCartGreeting objects, the
 * same body type AddShoppingCartAction sends singly, is wrapped in a GCMergeShoppingGreeting. It
 * is posted to ApiUrls.mergeCartAction() under tag MERGE_SHOPPING_CART with isOpenApi true.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCAddShoppingCartGreeting;
import com.mivaro.goldcloud.http.action.request.GCMergeShoppingGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 合并购物车
 */
public class MergeShoppingCartAction extends BaseAction<GCMergeShoppingGreeting, GCHttpReply> {

    /**
     * The list goes to the greeting as received, with no null or empty check here.
     */
    public MergeShoppingCartAction(List<GCAddShoppingCartGreeting> addShoppingCartList) {
        mGreeting = new GCMergeShoppingGreeting(addShoppingCartList);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.MERGE_SHOPPING_CART;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.mergeCartAction();
    }
}
