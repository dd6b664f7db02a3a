/*
 * Builds the request that fetches a user's list of consignee (shipping) addresses. The reply is
 * parsed into a GCHttpReply holding a list of GCConsigneeDetailBean. The request is sent as a POST
 * and is marked as an open-API call.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryConsigneeDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 收货地址列表
 */
public class ConsigneeListAction extends
		BaseAction<GCQueryConsigneeDetailGreeting, GCHttpReply<List<GCConsigneeDetailBean>>> {

	public ConsigneeListAction(String userId, boolean isQueryDefaultAddress) {
		// Integer.MIN_VALUE is the sentinel that GCBaseGreeting.object2Value treats as unset. If
		// the greeting keeps this value in an Integer field, a false flag leaves the parameter out
		// of the request instead of sending 0.
		mGreeting = new GCQueryConsigneeDetailGreeting(userId, isQueryDefaultAddress ? 1 : Integer.MIN_VALUE);
	}

	@Override
	public GCWebAction getTag() {
		return GCWebAction.QUERY_CONSIGNEE_DETAIL;
	}

	@Override
	public String getTo() {
		return ApiUrls.queryConsigneeAction();
	}

	@Override
	public boolean isOpenApi() {
		return true;
	}

	@Override
	public boolean isPost() {
		return true;
	}

}
