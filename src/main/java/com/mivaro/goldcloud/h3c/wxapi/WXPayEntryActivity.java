/*
 * Receives the payment result that the WeChat SDK delivers to this activity, shows a toast, and
 * rebroadcasts the outcome as a boolean extra. Only receivers holding the given permission get the
 * broadcast. The intent is handled both at creation and on later intents, because the activity can
 * be reused.
 */
package com.mivaro.goldcloud.h3c.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends GCBaseTitleActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, GCEngine.getInstance().getAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the intent just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent("com.mivaro.goldcloud.bureaus.WXPayEntryActivity");
        // In the SDK, 0 is the success code, -1 a general error and -2 a user cancel. Every other
        // code reports false.
        if (baseResp.errCode == 0) {
            intent.putExtra("wx_pay_state", true);
            ToastUtils.showToast(this, this.getString(R.string.gc_pay_success));
        } else {
            intent.putExtra("wx_pay_state", false);
            ToastUtils.showToast(this, this.getString(R.string.gc_pay_failed));
        }
        finish();
        sendBroadcast(intent, "com.mivaro.goldcloud.bureaus.permissions.SN_WX_RECEIVER_BROADCAST");
    }

}
