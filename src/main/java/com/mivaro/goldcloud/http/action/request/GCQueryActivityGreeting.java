/*
 * Parameters of the home page activity query: an activity source and a picture type. Both are int
 * codes fixed at construction but can be changed through setters.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询首页活动
 */

public class GCQueryActivityGreeting extends GCBaseGreeting {

    private int activitySource;//活动来源
    private int picType;//图片类型

    /**
     * Source comes first and picture type second. Both are ints, so swapped arguments still
     * compile.
     */
    public GCQueryActivityGreeting(int activitySource, int picType) {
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
