/*
 * Parameters for fetching home page activity image links and jump targets. It holds the same
 * request source and picture type codes as the activity query.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询获取首页活动图片链接和跳转地址
 */

public class GCQueryActivityUrlGreeting extends GCBaseGreeting {

    private int activitySource;//请求来源
    private int picType;//图片类型

    /**
     * Takes the source, then the picture type, and stores both without checks.
     */
    public GCQueryActivityUrlGreeting(int activitySource, int picType) {
        this.activitySource = activitySource;
        this.picType = picType;
    }

    public int getActivitySource() {
        return activitySource;
    }

    public int getPicType() {
        return picType;
    }

    public void setActivitySource(int activitySource) {
        this.activitySource = activitySource;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }
}
