/*
 * Loads the home-page floors as a list of GCFloorBean. The constructor takes no arguments and
 * builds the greeting with a fixed int, so every instance sends the same parameter.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCFloorBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryFloorGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 查询首页楼层
 */
public class QueryFloorAction extends BaseAction<GCQueryFloorGreeting, GCHttpReply<List<GCFloorBean>>> {

    public QueryFloorAction() {
        // The literal 1 is fixed here, so changing it changes what every floor query asks for.
        mGreeting = new GCQueryFloorGreeting(1);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_FLOOR;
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
        return ApiUrls.queryAllFloorsAction();
    }
}
