/*
 * Shows a banner's web content and turns in-page links that use the "app" scheme into native
 * product screens. Callers open it through one of the two start overloads, which pack the banner
 * id, jump URL and optional title into Intent extras. onCreate then reads those extras, applies
 * the title and calls initWebView. initWebView builds the page URL from the engine's app key and
 * the banner id, enables JavaScript and pop-up windows, and starts loading. Navigations then pass
 * through AppUrlClient, which handles "app" links itself and hands every other URL back to the
 * default WebView handling.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * banner 跳转页面
 */

public class GCWebViewActivity extends GCBaseTitleActivity {
    private static final String TAG = GCWebViewActivity.class.getSimpleName();

    /**
     * 打开页面，参数通过 Intent 传入
     */
    public static void start(Context ctx, int webPageType, String bannerId, String jumpUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("webPageType", webPageType);
        bundle.putString("bannerId", bannerId);
        bundle.putString("jumpUrl", jumpUrl);
        Intent intent = new Intent(ctx, GCWebViewActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 打开页面并设置标题
     */
    public static void start(Context ctx, int webPageType, String bannerId, String jumpUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("webPageType", webPageType);
        bundle.putString("bannerId", bannerId);
        bundle.putString("jumpUrl", jumpUrl);
        bundle.putString("title", title);
        Intent intent = new Intent(ctx, GCWebViewActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    private String bannerId;
    private String jumpUrl;

    /**
     * Leaves both fields null when there is no Intent. initWebView then builds the URL from a null
     * banner id.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            bannerId = getIntent().getStringExtra("bannerId");
            jumpUrl = getIntent().getStringExtra("jumpUrl");
        }
    }

    /**
     * Must run after setContentView and readIntentExtras, because it looks up the layout's WebView
     * and needs bannerId to build the URL.
     */
    protected void initWebView() {
        WebView webView = (WebView) findViewById(R.id.common_webview);
        // 向webview中加载活动地址
        String appKey = GCEngine.getInstance().getAppKey();
        String loadUrl = ApiUrls.bannerListUrl(appKey, bannerId);
        Logger.print(TAG, "common webview load url:" + loadUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // 按兼容模式加载混合内容（允许图片等被动内容）
            webView.getSettings().setMixedContentMode(2);
        }
        // 设置 webview 中 window.open 打开页面
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with the previous setting, this lets a page's window.open calls produce a
        // window request rather than being ignored.
        webView.getSettings().setSupportMultipleWindows(true); //针对 js 打开新窗口
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(loadUrl);
        // Installed after loadUrl has been issued; from then on, navigations go through the
        // app-scheme interception below.
        webView.setWebViewClient(new AppUrlClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_banner_content);
        // Must come before initWebView, which reads the bannerId set here.
        readIntentExtras();
        // hasExtra only checks that the key exists, so a title passed as null is still applied.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            setTitleText(getIntent().getStringExtra("title"));
        }
        initWebView();
    }

    /**
     * Intercepts links with the "app" scheme, compared case-insensitively. The host picks the
     * target screen and the query parameters carry the product data.
     */
    private class AppUrlClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.print("shouldOverrideUrlLoading:" + url);
            Uri uri = Uri.parse(url);
            if (StringUtils.equalsIgnoreCase(uri.getScheme(), "app")) {
                String productId = uri.getQueryParameter("productId");
                String standardPrice = uri.getQueryParameter("standardPrice");
                String detailUrl = uri.getQueryParameter("detailUrl");
                String paramUrl = uri.getQueryParameter("paramUrl");
                if (StringUtils.equalsIgnoreCase(uri.getHost(), "productDetail")) {
                    GCProductDetailActivity.start(GCWebViewActivity.this, productId, standardPrice, standardPrice, detailUrl, paramUrl, "");
                } else {
                    GCParameterActivity.startFromProduct(GCWebViewActivity.this, productId);
                }
                // Returning true stops the WebView from trying to load the custom-scheme URL
                // itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
