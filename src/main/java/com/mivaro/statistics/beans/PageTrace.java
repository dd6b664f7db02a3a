/*
 * Mutable pair of an activity name and page detail, used as one step of the page trail. Both
 * fields stay null until set.
 */
package com.mivaro.statistics.beans;

/**
 * 页面轨迹中的一页
 */
public final class PageTrace {
    private String activityName;
    private String pageInfo;

    public final String getActivityName() {
        return activityName;
    }

    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public final String getPageInfo() {
        return pageInfo;
    }

    public final void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }
}
