/*
 * Static feature switches. Coupon and welfare access from the server are stored in the AppConfig
 * singleton, and the coupon and invoice checks read back from it. useResultField depends on a
 * build check in GCEngine. Every other switch returns a fixed constant, so changing it needs a
 * code change.
 */
package com.mivaro.goldcloud.utils;

import com.mivaro.goldcloud.entrance.GCEngine;

/**
 * 功能开关: 各定制版本的功能差异, 以及服务端下发的部分功能权限
 * (当前为master版本, 定制版本的功能均不开启)
 */
public class GCAppUtils {

    /**
     * 保存服务端下发的优惠券、福利功能权限
     */
    public static void setFunctionAccess(boolean couponAccess, boolean welfareAccess) {
        // The two values are written one after the other with no lock; a reader in between can see
        // the new coupon value with the old welfare value.
        AppConfig.getInstance().setCouponOn(couponAccess);
        AppConfig.getInstance().setWelfareOn(welfareAccess);
    }

    /**
     * 是否开启优惠券功能
     */
    public static boolean isCouponEnabled() {
        return AppConfig.getInstance().isCouponOn();
    }

    /**
     * 是否开启发票功能
     */
    public static boolean isInvoiceEnabled() {
        return AppConfig.getInstance().isInvoiceOn();
    }

    /**
     * 校验注册手机号时使用结果字段result(否则使用isRegist)
     */
    public static boolean useResultField() {
        // Decided by the build, not by server data.
        return GCEngine.isCSTelecomBuild();
    }

    /**
     * 首页按返回键直接退出(否则需再按一次)
     */
    public static boolean canExitDirectly() {
        // The methods from here on return fixed values and read no configuration.
        return false;
    }

    /**
     * 支付前校验用户的企业认证状态
     */
    public static boolean isAuthenticated() {
        return true;
    }

    /**
     * 是否显示现金卡
     */
    public static boolean isCashCardEnabled() {
        return false;
    }

    /**
     * 是否使用U币
     */
    public static boolean isUMoneyEnabled() {
        return false;
    }

    /**
     * 是否可设置支付密码
     */
    public static boolean isPayPasswordEnabled() {
        return true;
    }

    /**
     * 是否隐藏设置(个人信息、隐私、版本更新)
     */
    public static boolean shouldHideSettings() {
        return false;
    }

    /**
     * 是否支持多收货地址选择
     */
    public static boolean isMultiAddress() {
        return false;
    }

    /**
     * 无可用优惠券时是否显示不使用优惠券的支付金额
     */
    public static boolean isCouponFallback() {
        return false;
    }

    /**
     * 购物车总计是否只按积分模式显示
     */
    public static boolean isIntegralOnly() {
        return false;
    }
}
