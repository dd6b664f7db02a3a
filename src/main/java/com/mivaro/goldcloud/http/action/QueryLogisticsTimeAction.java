/*
 * Asks for the expected ship time of one SKU at a delivery address, with the reply read as a list
 * of GCQueryDistributionBean. Five String location and item values go into
 * GCQueryDistributionTimeGreeting.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCQueryDistributionBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryDistributionTimeGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 查询物流预计发货时间
 */
public class QueryLogisticsTimeAction extends BaseAction<GCQueryDistributionTimeGreeting, GCHttpReply<List<GCQueryDistributionBean>>> {

    public QueryLogisticsTimeAction(String addrDetail, String cityId, String districtId, String skuId, String townId) {
        // The order is addrDetail, cityId, districtId, skuId, townId, matching the parameters.
        // skuId sits between the district and town ids, and because all five are Strings, a
        // misorder still compiles.
        mGreeting = new GCQueryDistributionTimeGreeting(addrDetail, cityId, districtId, skuId, townId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.LOGISTICS_TIME;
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
        return ApiUrls.queryLogisticsShipTimeAction();
    }
}
