/*
 * Times each page load from onPageStarted to onPageFinished and stores the result as a PageTiming
 * in the current WebViewData. For a sampled share of loads, it adds that object to
 * SNInstrumentation.mWebViewInfoList and then starts a fresh one. bind resets the id, data and
 * finished flag for a WebView.
 */
package com.mivaro.statistics.tools;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.statistics.beans.PageTiming;
import com.mivaro.statistics.beans.WebViewData;

/**
 * 采集 WebView 页面加载耗时：页面开始加载到加载完成，采样命中时记入 SNInstrumentation.mWebViewInfoList。
 */
public class JSWebViewClient extends WebViewClient {

    private String webViewId = "";

    private WebViewData webViewInfo = new WebViewData();

    /**
     * Zero means no load is being timed. It is cleared after each recorded finish, so a second
     * onPageFinished without a new start records nothing.
     */
    private long pageStartTime = 0L;

    private boolean pageFinished = false;

    /**
     * 绑定到一个 WebView，id 用于区分上报数据
     */
    public final void bind(WebView webView, String id) {
        this.webViewId = id;
        this.webViewInfo = new WebViewData();
        this.pageFinished = false;
    }

    /**
     * 当前页面的采集数据，WebChromeClient 与之共用
     */
    public final WebViewData getWebViewInfo() {
        return webViewInfo;
    }

    /**
     * 已有页面加载完成时，退出页面前需通知页面脚本
     */
    public final boolean shouldNotifyQuit() {
        return pageFinished;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageStartTime = StatisticsUtil.nowMillis();
        pageFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished = true;
        // pageFinished is set before this early return, so shouldNotifyQuit reports true even when
        // nothing is recorded.
        if (pageStartTime <= 0L || !StatisticsUtil.needCollectWebview()) {
            return;
        }
        webViewInfo.setPageTiming(new PageTiming(webViewId, url, pageStartTime, StatisticsUtil.nowMillis()));
        pageStartTime = 0L;
        int percent = StatisticsService.getInstance().getSettings().getPerfPercentWebview();
        // nextInt(100) gives 0 to 99, so a percent of 30 keeps about 30 of every 100 loads; 0
        // keeps none and 100 or more keeps all.
        if (new java.util.Random().nextInt(100) < percent) {
            synchronized (SNInstrumentation.mWebViewInfoList) {
                SNInstrumentation.mWebViewInfoList.add(webViewInfo);
            }
        }
        // Replaced whether or not it was sampled, so an object already in the list is not changed
        // by later pages, and getWebViewInfo returns the new one.
        webViewInfo = new WebViewData();
    }
}
