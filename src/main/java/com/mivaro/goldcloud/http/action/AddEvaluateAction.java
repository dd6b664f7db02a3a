/*
 * Builds a request that submits an evaluation. The constructor wraps the given GCEvaluateBean in a
 * greeting held in mGreeting. The overrides supply the tag ADD_EVALUATE, POST as the method, an
 * open-API flag of true and the address from ApiUrls.addEvaluationAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCEvaluateBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCAddEvaluateGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 增加评论
 */
public class AddEvaluateAction extends BaseAction<GCAddEvaluateGreeting, GCHttpReply> {
    public AddEvaluateAction(GCEvaluateBean evaluateBean) {
        super();
        // The reply type is a raw GCHttpReply, so callers get no typed data back from this call.
        mGreeting = new GCAddEvaluateGreeting(evaluateBean);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.ADD_EVALUATE;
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
        return ApiUrls.addEvaluationAction();
    }
}
