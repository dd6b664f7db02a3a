/*
 * Describes the phone-number change request. The constructor builds a GCResetPhoneNumberGreeting
 * from the new number and the verify code and stores it in the inherited mGreeting field. The
 * overrides supply the action tag, the target URL, the open-API flag and the POST flag.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 修改手机号Action
 */
public class GCResetPhoneNumberAction extends BaseAction<GCResetPhoneNumberGreeting, GCHttpReply<GCBaseBean>> {

    /**
     * Arguments are passed on in the same order, phoneNum then verifyCode.
     */
    public GCResetPhoneNumberAction(String phoneNum, String verifyCode) {
        this.mGreeting = new GCResetPhoneNumberGreeting(phoneNum,verifyCode);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.RESET_NUMBER;
    }

    @Override
    public String getTo() {
        return ApiUrls.updateCPhoneUrl();
    }

    @Override
    public boolean isOpenApi() {
        // Returns false unconditionally, so this action never reports itself as an open API
        // request.
        return false;
    }

    @Override
    public boolean isPost() {
        return true;
    }
}
