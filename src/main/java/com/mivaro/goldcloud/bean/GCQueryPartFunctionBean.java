/*
 * Carries three on-off switches for app features: selling coupons, the visible-price feature and
 * own shopping, each read through an is-getter.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCQueryPartFunctionBean extends GCBaseBean {
    /**
     * Booleans default to false, so a switch that is never set reads as off.
     */
    private boolean couponAccess;           //卖券功能(true:开启, false：关闭)
    private boolean integralAccess;          //可见价功能(true:开启, false：关闭)
    private boolean welfareAccess;           //自己购物功能(true:开启, false：关闭)

    public boolean isCouponAccess() {
        return couponAccess;
    }

    public boolean isIntegralAccess() {
        return integralAccess;
    }

    public boolean isWelfareAccess() {
        return welfareAccess;
    }

    public void setCouponAccess(boolean couponAccess) {
        this.couponAccess = couponAccess;
    }

    public void setIntegralAccess(boolean integralAccess) {
        this.integralAccess = integralAccess;
    }

    public void setWelfareAccess(boolean welfareAccess) {
        this.welfareAccess = welfareAccess;
    }
}
