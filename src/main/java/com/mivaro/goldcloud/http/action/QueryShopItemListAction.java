/*
 * Builds a POST request for one page of products, returned as GCProductListBean, either for one
 * shop or for one floor within a city. Both constructors fill the same greeting type and share one
 * tag, an open-API flag of true and the address from ApiUrls.queryProductByFloorAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryShopItemListGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询门店商品列表
 */
public class QueryShopItemListAction extends BaseAction<GCQueryShopItemListGreeting, GCHttpReply<GCProductListBean>> {

    /**
     * 查询门店商品
     *
     * @param shopCode 门店编码
     * @param pageSize 每页的数量
     * @param page     页面
     */
    public QueryShopItemListAction(String shopCode, int pageSize, int page) {
        super();
        // The shop form takes pageSize before page, while the floor form takes pageNum before
        // pageSize. For example, (code, 20, 1) here means 20 items per page, page 1.
        mGreeting = new GCQueryShopItemListGreeting(shopCode, pageSize, page);
    }

    /**
     * 按城市查询楼层商品
     *
     * @param floorId  楼层id
     * @param pageNum  页码
     * @param pageSize 每页的数量
     * @param cityId   城市id
     */
    public QueryShopItemListAction(String floorId, int pageNum, int pageSize, String cityId) {
        // Java picks this form over the shop form by arity: four arguments here against three
        // there. The implicit super() still runs even though it is not written.
        mGreeting = new GCQueryShopItemListGreeting(floorId, pageNum, pageSize, cityId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_SHOP_ITEM_LIST;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public String getTo() {
        // Both constructors post to this same address, so the two requests differ only in the
        // fields their greetings carry.
        return ApiUrls.queryProductByFloorAction();
    }


}
