/*
 * Shows a product's detail or specification web page in the smtt WebView. onCreate copies the page
 * type, product id and jump URL from the arguments. init builds the page URL from the app key,
 * product id, page type and user token, then loads it with JavaScript enabled.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.ui.base.GCBaseFragment;
import com.mivaro.goldcloud.utils.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 商品详情/商品规格明细
 */
public class GCProductDetailFragment extends GCBaseFragment {

    private static final String TAG = GCProductDetailFragment.class.getSimpleName();
    /**
     * Argument keys shared by newInstance and readArguments; changing one side alone loses the
     * value.
     */
    private static final String PRODUCT_SPARMETER_TYPE=  "webPageType"; //商品详情/商品规格明细
    private static final String PRODUCT_ID = "productId"; //商品id
    private static final String JUMP_URL = "jumpUrl"; //URL

    private int webPageType ;
    private String productId ;
    private String jumpUrl ;

    public static GCProductDetailFragment newInstance(int webPageType,String productId, String jumpUrl) {
        Bundle args = new Bundle();
        GCProductDetailFragment fragment = new GCProductDetailFragment();
        args.putInt(PRODUCT_SPARMETER_TYPE, webPageType);
        args.putString(PRODUCT_ID, productId);
        args.putString(JUMP_URL, jumpUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps every navigated link inside this WebView: it loads the URL itself and returns true, so
     * the link is not passed on elsewhere.
     */
    private class LoadUrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void readArguments() {
        // Without arguments the fields keep their defaults, so webPageType is 0 and init takes the
        // specification branch.
        if (getArguments() != null) {
            webPageType = getArguments().getInt(PRODUCT_SPARMETER_TYPE);
            productId = getArguments().getString(PRODUCT_ID);
            jumpUrl = getArguments().getString(JUMP_URL);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_common_webview_main;
    }

    @Override
    protected void init(View rootView) {
        WebView webView = (WebView) rootView.findViewById(R.id.common_webview);
        String url;
        // Only type 1 selects the detail URL; any other value, such as 0 or 2, selects the
        // specification URL.
        if(webPageType==1){
            url = ApiUrls.appDetailUrl(GCEngine.getInstance().getAppKey(),productId,  webPageType, GCEngine.getInstance().getUserService().getUserToken());
        }else{
            url = ApiUrls.specificationUrl(GCEngine.getInstance().getAppKey(),productId,  webPageType, GCEngine.getInstance().getUserService().getUserToken());
        }
        // the url carries the user token, so only the product is logged
        Logger.logWithTag(TAG, "Product detail load url for product:" + productId);
        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new LoadUrlWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate precedes view creation in the fragment lifecycle, so the fields are filled
        // before the view is set up.
        readArguments();
    }
}
