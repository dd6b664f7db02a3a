/*
 * Builds a version-check request. The constructor packs the current version code and app key into
 * the greeting, and the overrides report the CHECK_VERSION tag, POST as the method, true for open
 * API, and the address from ApiUrls.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCCheckVersionBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCCheckVersionGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 检查版本更新
 */
public class GCCheckVersionAction extends BaseAction<GCCheckVersionGreeting, GCHttpReply<GCCheckVersionBean>> {

    /**
     * @param versionCode 当前版本号
     * @param appKey      应用的 appKey，作为渠道
     */
    public GCCheckVersionAction(int versionCode, String appKey) {
        // The greeting is built once here and kept in the inherited mGreeting field, and nothing
        // in this class replaces it afterwards.
        mGreeting = new GCCheckVersionGreeting(versionCode, appKey);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.CHECK_VERSION;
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
        return ApiUrls.checkVersionAction();
    }
}
