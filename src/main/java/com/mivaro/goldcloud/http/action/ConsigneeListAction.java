/*
 * Builds the request that fetches a user's list of consignee (shipping) addresses. The reply is
 * parsed into a GCHttpReply holding a list of GCConsigneeDetailBean. The request is sent as a POST
 * and is marked as an open-API call.
 */
package com.mivaro.goldcloud.http.action;

import com.google.gson.reflect.TypeToken;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.base.GCConsigneePageBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryConsigneeDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 收货地址列表
 */
public class ConsigneeListAction extends
		BaseAction<GCQueryConsigneeDetailGreeting, GCHttpReply<List<GCConsigneeDetailBean>>> {

	private static final int PAGE_SIZE = 20;
	private static final Type PAGE_REPLY_TYPE =
			new TypeToken<GCHttpReply<GCConsigneePageBean<List<GCConsigneeDetailBean>>>>() {
			}.getType();

	private boolean pageReply;

	public ConsigneeListAction(String userId, boolean isQueryDefaultAddress) {
		// Integer.MIN_VALUE is the sentinel that GCBaseGreeting.object2Value treats as unset. If
		// the greeting keeps this value in an Integer field, a false flag leaves the parameter out
		// of the request instead of sending 0.
		mGreeting = new GCQueryConsigneeDetailGreeting(userId, isQueryDefaultAddress ? 1 : Integer.MIN_VALUE);
	}

	/**
	 * 当前用户的收货地址，按页返回（reply 的 data 为 GCConsigneePageBean，见 getReplyClass）
	 */
	public ConsigneeListAction(boolean isQueryDefaultAddress) {
		this(null, 1, PAGE_SIZE, isQueryDefaultAddress);
	}

	/**
	 * 按关键字分页查询收货地址（reply 的 data 为 GCConsigneePageBean，见 getReplyClass）
	 */
	public ConsigneeListAction(String keyword, int pageNum, int pageSize, boolean isQueryDefaultAddress) {
		mGreeting = new GCQueryConsigneeDetailGreeting(keyword, pageNum, pageSize,
				isQueryDefaultAddress ? 1 : Integer.MIN_VALUE);
		pageReply = true;
	}

	/**
	 * 分页查询时 data 是一页收货地址（pageNum、pageSize、total、pageCount、pageData），否则是收货地址列表
	 */
	@Override
	protected Type getReplyClass() {
		return pageReply ? PAGE_REPLY_TYPE : super.getReplyClass();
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
