/*
 * Fetches product details for one product at a city and area, along with a caller IP, and reads
 * the reply as GCNewProductDetailBean. The four Strings go into the greeting, and the tag is
 * QUERY_PARAMETER_DETAIL_FOR_WEB.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCNewProductDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryWebProductDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询商品详情（商品信息、价格、配送、附加信息）
 */
public class QueryWebProductDetailAction extends BaseAction<GCQueryWebProductDetailGreeting, GCHttpReply<GCNewProductDetailBean>> {

    public QueryWebProductDetailAction(String productId, String cityId, String areaId, String ip) {
        // The arguments keep the order productId, cityId, areaId, ip. All four are Strings, so
        // only the caller can ensure the order is right.
        mGreeting = new GCQueryWebProductDetailGreeting(productId, cityId, areaId, ip);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_PARAMETER_DETAIL_FOR_WEB;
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
        return ApiUrls.queryWebProductDetailAction();
    }
}
