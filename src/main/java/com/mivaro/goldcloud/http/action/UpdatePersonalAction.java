/*
 * Builds a POST request that updates a user's profile fields and the two image values. isOpenApi
 * returns false, the address comes from ApiUrls.updateCUrl, and the reply is a raw GCHttpReply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUpdatePersonalGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * @类描述：修改用户信息
 */

public class UpdatePersonalAction extends BaseAction<GCUpdatePersonalGreeting, GCHttpReply> {

    public UpdatePersonalAction(String telephone, String nickname, String description, String age, String sex, String smallImg, String originImg) {
        // All seven values are strings, including age and sex, and they go to the greeting in the
        // order given. The compiler cannot catch two swapped arguments, so call sites must keep
        // this order.
        mGreeting = new GCUpdatePersonalGreeting(telephone, nickname, description, age, sex, smallImg, originImg);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPDATE_PERSONAL;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public String getTo() {
        return ApiUrls.updateCUrl();
    }
}
