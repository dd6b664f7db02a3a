/*
 * Builds a POST request that applies for a return or refund of one order. It uses an open-API flag
 * of true and the address from ApiUrls.refundOrderAction, and the reply is a raw GCHttpReply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCReturnOrderGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

public class ReturnOrderAction extends BaseAction<GCReturnOrderGreeting, GCHttpReply> {
    /**
     * 构造函数
     *
     * @param type    申请类型
     * @param orderId 订单编号
     * */
    public ReturnOrderAction(int type, List<Integer> returnGoodSources, int returnPayType, int items, int storeType, String orderId) {
        super();
        // The Javadoc documents only type and orderId. returnGoodSources, returnPayType, items and
        // storeType also go to the greeting unchanged, in the order given.
        mGreeting = new GCReturnOrderGreeting(type, returnGoodSources, returnPayType, items, storeType,orderId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.RETURN_ORDER;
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
        return ApiUrls.refundOrderAction();
    }
}
