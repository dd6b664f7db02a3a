/*
 * Builds a POST request for one customer's organisation tree, and the reply data is a list of
 * GCOrgTreeBean. Unlike most actions in this package, isOpenApi returns false.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCOrgTreeBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryOrgTreeGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

public class QueryOrgTreeAction extends BaseAction<GCQueryOrgTreeGreeting, GCHttpReply<List<GCOrgTreeBean>>> {
    /**
     * 构造函数
     *
     * @param customerId 客户ID
     */
    public QueryOrgTreeAction(String customerId) {
        super();
        // customerId goes to the greeting unchanged, and nothing here checks it for null or empty.
        mGreeting = new GCQueryOrgTreeGreeting(customerId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_ORG_TREE;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryOrgTreeUrl();
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        // Each action in this group whose isOpenApi returns false takes its address from an
        // ApiUrls method ending in Url, and each open one takes it from a method ending in Action.
        return false;
    }
}
