/*
 * Pluggable payment backend that GWPayHelper hands payment starts and U-money lookups to.
 */
package com.mivaro.goldcloud.entrance;

import android.content.Context;

/**
 * 执行支付的接口
 */

public interface GWPayAction {

    void startPay(Context context, GWPayOrderInfo orderInfo, GWPayCallback payCallback);

    void getAvailableUMoney(GWGetUMoneyCallback callback);
}
