/*
 * Immutable page script error, stamped with the current time when it is constructed, not when it
 * is reported.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtil;

/**
 * 页面 JS 错误
 */
public final class JsErrorInfo {
    private final String time;
    private final String pageUrl;
    private final String message;
    private final String source;
    private final int line;

    public JsErrorInfo(String pageUrl, String message, String source, int line) {
        this.time = StatisticsUtil.currentTimeText();
        this.pageUrl = pageUrl;
        this.message = message;
        this.source = source;
        this.line = line;
    }

    @Override
    public final String toString() {
        // Only message is base64-encoded. The page URL and source are joined raw, and line prints
        // as a number.
        return time + "|" + pageUrl + "|" + StatisticsUtil.base64Encode(message) + "|" + source + "|" + line;
    }
}
