/*
 * Requests freight for a delivery location and a set of shop items. The city, area, address and
 * item structure go into the greeting, and the reply is a list of GCQueryFreightReply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCProductSimpleBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryFreightGreeting;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;
import java.util.Map;

/**
 * 查询运费
 */
public class QueryFreightAction extends BaseAction<GCQueryFreightGreeting, GCHttpReply<List<GCQueryFreightReply>>> {

    /**
     * shopItems is a list of maps, each keyed by String to a list of GCProductSimpleBean. The same
     * reference is handed to the greeting, with no copy made in this constructor.
     */
    public QueryFreightAction(String cityId, String areaId, String address, List<Map<String, List<GCProductSimpleBean>>> shopItems) {
        mGreeting = new GCQueryFreightGreeting(cityId, areaId, address, shopItems);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_FREIGHT;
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
        return ApiUrls.queryFreightAction();
    }
}
