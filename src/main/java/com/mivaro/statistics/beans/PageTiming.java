/*
 * Immutable load timing of a hosted page. It is serialized with a normalized URL, both times
 * converted for the server, and the raw difference as the duration.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtil;

/**
 * 宿主页面加载耗时
 */
public final class PageTiming {
    private final String webViewId;
    private final String url;
    private final long startTime;
    private final long endTime;

    public PageTiming(String webViewId, String url, long startTime, long endTime) {
        this.webViewId = webViewId;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final String toString() {
        // The duration uses the raw inputs; for example, 1000 and 1450 give 450.
        return webViewId + "|" + StatisticsUtil.normalizeUrl(url) + "|" + StatisticsUtil.toServerTime(startTime) + "|"
                + StatisticsUtil.toServerTime(endTime) + "|" + (endTime - startTime);
    }
}
