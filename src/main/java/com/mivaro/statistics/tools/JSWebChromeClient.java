/*
 * WebChromeClient that, when WebView collection is on, turns each ERROR-level console message into
 * a JsErrorInfo. Each record is tagged with the page URL read from the data store and added to the
 * shared SNInstrumentation.mJsErrorList.
 */
package com.mivaro.statistics.tools;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.mivaro.statistics.beans.JsErrorInfo;
import com.mivaro.statistics.beans.WebViewData;

/**
 * 采集页面 JS 错误：控制台的错误信息记入 SNInstrumentation.mJsErrorList。
 */
public class JSWebChromeClient extends WebChromeClient {

    private WebViewData webViewInfo;

    /**
     * 与 JSWebViewClient 共用当前页面的采集数据
     */
    public final void setWebViewInfo(WebViewData webViewInfo) {
        this.webViewInfo = webViewInfo;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                && StatisticsUtil.needCollectWebview()) {
            // Uses an empty page URL when the data store is not set yet; the store is looked up
            // twice.
            String pageUrl = StatisticsService.getInstance().getDataStore() == null ? ""
                    : StatisticsService.getInstance().getDataStore().getString("pageUrl", "");
            // Locks on the list object itself, so any other code that locks the same list sees a
            // consistent list.
            synchronized (SNInstrumentation.mJsErrorList) {
                SNInstrumentation.mJsErrorList.add(new JsErrorInfo(pageUrl, consoleMessage.message(),
                        consoleMessage.sourceId(), consoleMessage.lineNumber()));
            }
        }
        // Always returns the superclass result, so collection does not change how the message is
        // handled.
        return super.onConsoleMessage(consoleMessage);
    }
}
