/*
 * Holds the app's server endpoints in two forms, and every method is a static getter. Methods
 * ending in Url build a full address: a per-environment base, passed through the inherited
 * serverOr, plus a fixed path. Most methods ending in Action return a bare dotted action key with
 * no host, which callers send on their own. The two base fields are filled once by the static
 * block at the end from GCConfig.environment, so every URL getter reads state that was fixed when
 * the class loaded.
 */
package com.mivaro.goldcloud.http.api;

import com.mivaro.goldcloud.common.config.GCConfig;
import com.mivaro.goldcloud.control.ControlBase;

/**
 * Extends ControlBase only to reach serverOr unqualified. It keeps no instance state, so callers
 * use the static methods and never need an instance.
 */
public class ApiUrls extends ControlBase {
    /**
     * Base for the .htm and .do endpoints. The static block assigns it before any static method
     * can run, and getBaseUrl reads it on every call.
     */
    private static String baseUrl;
    /**
     * Base for the H5 page URLs under /app/. It is read only through the private getAppBaseUrl, so
     * only the page builders that take path parameters depend on it.
     */
    private static String appBaseUrl;

    /**
     * Builds the URL fresh on each call, so it follows whatever serverOr returns at that moment.
     * It is not cached at class load.
     */
    public static String queryPayStatusUrl() {
        return getBaseUrl() + "/payment/queryOrderPayStatus.htm";
    }

    /**
     * Returns the key as a constant, with no base URL and no serverOr call, so it is the same in
     * every environment.
     */
    public static String queryNewPriceAction() {
        return "product.query.app.newPrice";
    }

    public static String confirmFactorySendAction() {
        return "order.confirm.factorySend";
    }

    public static String queryOrgTreeUrl() {
        return getBaseUrl() + "/user/queryOrgTree.htm";
    }

    public static String eecUrl() {
        return getBaseUrl() + "/user/eec.htm";
    }

    public static String updateCPhoneUrl() {
        return getBaseUrl() + "/user/updateCPhone.htm";
    }

    public static String validateCodeUrl() {
        return getBaseUrl() + "/sms/validateCode.htm";
    }

    public static String queryStatutesAction() {
        return "content.query.statutes";
    }

    public static String queryAliPayStatusAction() {
        return "ali.pay.query.status";
    }

    public static String updateCUrl() {
        return getBaseUrl() + "/user/updateC.htm";
    }


    public static String queryUserInfoAction() {
        return "user.info.query";
    }

    /**
     * Login endpoints end in .do while most others end in .htm, so the suffix is part of the fixed
     * path and must be kept exactly as written.
     */
    public static String loginUrl() {
        return getBaseUrl() + "/login.do";
    }

    public static String jointLoginUrl() {
        return getBaseUrl() + "/jointLogin.do";
    }
    public static String phoneNumCheckUrl() {
        return getBaseUrl() + "/phoneNumCheck.htm";
    }


    public static String sendCodeUrl() {
        return getBaseUrl() + "/sms/sendCode.htm";
    }

    public static String uploadImageUrl() {
        return getBaseUrl() + "/image/upload.htm";
    }

    public static String queryCouponPageAction() {
        return "coupon.query.page";
    }

    public static String queryCouponCountAction() {
        return "coupon.query.count";
    }

    public static String queryContentAction() {
        return "content.query.content";
    }

    public static String queryPaymentModeListAction() {
        return "paymentMode.query.list";
    }

    public static String deleteAdviceAction() {
        return "advices.del.byId";
    }

    public static String queryAdviceCountAction() {
        return "advices.query.count";
    }

    public static String queryAdviceListAction() {
        return "advices.query.list";
    }

    public static String updateAdviceReadAction() {
        return "advices.update.read";
    }

    /********************************************* 发票 ****************************************/
    public static String queryMerchantInvoiceAction() {
        return "invoice.query.merchantInvoice";
    }

    public static String addInvoiceAction() {
        return "invoice.addInvoice.action";
    }

    public static String updateConsigneeAction() {
        return "user.consignee.update";
    }

    /**
     * Both arguments are appended as given between slashes. For example, ("p1", "m2") gives
     * serverOr(appBaseUrl) + "/app/bannerList/p1/m2", and a null argument becomes the text "null"
     * through Java string concatenation.
     */
    public static String bannerListUrl(String projectCode, String menuCode) {
        return getAppBaseUrl() + "/app/bannerList/" + projectCode + "/" + menuCode;
    }

    // queryType 和 applicationCode 不参与拼接
    public static String appDetailUrl(String projectCode, String menuCode, int queryType, String applicationCode) {
        // Because only the first two parameters reach the string, two calls that differ only in
        // the last two return equal URLs.
        return getAppBaseUrl() + "/app/detail/" + projectCode + "/" + menuCode;
    }

    public static String addCartAction() {
        return "cart.add";
    }

    public static String mergeCartAction() {
        return "cart.merge";
    }

    public static String queryCartListAction() {
        return "cart.list";
    }

    public static String updateCartPropertyAction() {
        return "cart.updateShoppingProperty";
    }

    public static String updateCartAction() {
        return "cart.update";
    }

    public static String deleteCartAction() {
        return "cart.del";
    }

    public static String queryLogisticsShipTimeAction() {
        return "logistics.shiptime";
    }

    /**
     * Every Url method that uses the service base goes through here. Whatever serverOr does with
     * baseUrl applies to all of them at once.
     */
    public static String getBaseUrl() {
        return serverOr(baseUrl);
    }

    /**
     * Passes a literal host to serverOr instead of either field, so the switch on
     * GCConfig.environment has no effect on this URL.
     */
    public static String getIpServiceUrl() {
        return serverOr("http://location.example") + "/app/ip.do";
    }

    /**
     * Private, so outside code can read the service base through getBaseUrl but cannot read the
     * page base. Only the /app/ page builders in this class call it.
     */
    private static String getAppBaseUrl() {
        return serverOr(appBaseUrl);
    }

    public static String deleteConsigneeAction() {
        return "user.consignee.del";
    }

    // queryType 和 applicationCode 不参与拼接
    public static String specificationUrl(String projectCode, String menuCode, int queryType, String applicationCode) {
        // Same shape as appDetailUrl with a different segment. For example, ("p1", "m2", 0, "x")
        // gives serverOr(appBaseUrl) + "/app/specification/p1/m2".
        return getAppBaseUrl() + "/app/specification/" + projectCode + "/" + menuCode;
    }

    public static String addConsigneeAction() {
        return "user.consignee.add";
    }

    public static String updateRegionAction() {
        return "region.update.action";
    }

    public static String queryLogisticsDetailAction() {
        return "logistics.query.detailNew";
    }

    public static String queryConsigneeAction() {
        return "user.consignee.query";
    }

    public static String queryBannersAction() {
        return "banner.query.banners";
    }

    public static String queryAllCategoryAction() {
        return "category.query.allCategory";
    }

    public static String queryProductByCategoryAction() {
        return "product.query.byCategory";
    }

    public static String queryProductParameterAction() {
        return "product.query.app.parameter";
    }

    public static String queryProductByFloorAction() {
        return "product.query.page.byFloor";
    }

    public static String queryAllFloorsAction() {
        return "floor.query.allfloors";
    }

    public static String addOrderAction() {
        return "order.add.action";
    }

    public static String queryOrderListAction() {
        return "order.query.list";
    }

    public static String queryOrderDetailAction() {
        return "order.query.detail";
    }

    public static String queryOrderCountsAction() {
        return "order.query.counts";
    }

    public static String queryPriceFreightStockAction() {
        return "product.query.priceFreightStock";
    }

    public static String refundOrderAction() {
        return "order.refund.action";
    }

    public static String commentUpdateUrl() {
        return getBaseUrl() + "/evaluate/commentUpdate.htm";
    }

    public static String queryEvaluationCountsAction() {
        return "evaluation.query.counts";
    }

    public static String queryEvaluationListAction() {
        return "evaluation.query.list";
    }

    public static String addEvaluationAction() {
        return "evaluation.add.action";
    }

    public static String queryProductByPageAction() {
        return "product.query.byPage";
    }

    public static String cancelOrderAction() {
        return "order.cancel.action";
    }

    public static String payOrderUrl() {
        return getBaseUrl() + "/payment/payOrder.htm";
    }

    public static String aliPayOrderAction() {
        return "ali.pay.order";
    }

    /********************************************* module: 优惠券/发票/卡券/账户 ****************************************/
    public static String queryCouponCenterAction() {
        return "coupon.query.center";
    }

    public static String receiveCouponAction() {
        return "coupon.receive";
    }

    public static String deleteCouponAction() {
        return "coupon.del";
    }

    public static String queryCouponProductsAction() {
        return "coupon.query.products";
    }

    public static String queryValidCouponAction() {
        return "coupon.query.valid";
    }

    public static String queryInvoiceInfoAction() {
        return "invoice.query.info";
    }

    public static String saveInvoiceInfoAction() {
        return "invoice.info.save";
    }

    public static String deleteInvoiceInfoAction() {
        return "invoice.info.del";
    }

    public static String queryInvoiceSwitchAction() {
        return "invoice.query.switch";
    }

    public static String queryInvoiceSwitchItemAction() {
        return "invoice.query.switchItem";
    }

    public static String queryWelfareCountAction() {
        return "welfare.query.count";
    }

    public static String queryWelfarePageAction() {
        return "welfare.query.page";
    }

    /**
     * Despite the Url suffix, it returns a dotted action key with no base prefix, just like the
     * Action methods.
     */
    public static String queryValidWelfareUrl() {
        return "welfare.query.valid";
    }

    public static String cancelAccountAction() {
        return "user.cancel.account";
    }

    /********************************************* 版本、会员、优惠 ****************************************/
    public static String checkVersionAction() {
        return "app.version.check";
    }

    public static String registerUrl() {
        return getBaseUrl() + "/register.htm";
    }

    public static String resetPasswordUrl() {
        return getBaseUrl() + "/resetPassword.htm";
    }

    public static String queryFreightAction() {
        return "product.query.freight";
    }

    public static String queryRecommendProductAction() {
        return "product.query.recommend";
    }

    public static String queryActivityAction() {
        return "activity.query.list";
    }

    public static String queryPartFunctionAction() {
        return "function.query.part";
    }

    public static String queryIntegralAction() {
        return "integral.query.amount";
    }

    public static String queryIntegralDetailAction() {
        return "integral.query.detail";
    }

    public static String queryCashBalanceAction() {
        return "integral.query.cashBalance";
    }

    public static String queryPayPasswordStatusAction() {
        return "payPassword.query.status";
    }

    public static String setPayPasswordAction() {
        return "payPassword.set";
    }

    public static String confirmPayPasswordAction() {
        return "payPassword.confirm";
    }

    public static String queryDiscountDetailAction() {
        return "coupon.query.discountDetail";
    }

    public static String queryDiscountCategoryAction() {
        return "coupon.query.discountCategory";
    }

    public static String queryWebProductDetailAction() {
        return "product.query.app.detail";
    }

    // 活动 H5 页面
    public static String getActivitiesActivityUrl(String appKey, String activityId) {
        // For example, ("k", "7") gives serverOr(appBaseUrl) + "/app/activity/k/7". Neither
        // segment is checked, so empty strings produce a double slash.
        return getAppBaseUrl() + "/app/activity/" + appKey + "/" + activityId;
    }

    // 领券活动 H5 页面
    public static String getCouponsActivityUrl(String appKey, String activityId, String userId) {
        // Adds userId as a third path segment, so the page URL is specific to one user. Passing a
        // null userId yields a literal "null" segment.
        return getAppBaseUrl() + "/app/coupons/" + appKey + "/" + activityId + "/" + userId;
    }

    static {
        // Runs once, when the class is first initialized, so it happens before any getter returns.
        // A later change to GCConfig.environment does not update either base.
        switch (GCConfig.environment) {
            // Each case must set both fields. A case that set only one would leave the other null,
            // and the getters would then pass null to serverOr.
            case SIT:
                baseUrl = "http://10.56.9.97:8080";
                appBaseUrl = "http://10.37.87.13";
                break;
            case PRE:
                baseUrl = "http://203.0.113.16";
                appBaseUrl = "http://203.0.113.47";// 预生产环境 (web 页面)
                break;
            // The only environment whose two bases both use https. The others use plain http.
            case PRD:
                baseUrl = "https://api.example";
                appBaseUrl = "https://web.example";
                break;
            // Any environment not named above gets the same two bases as SIT.
            default:
                baseUrl = "http://10.56.9.97:8080";
                appBaseUrl = "http://10.37.87.13";
                break;
        }
    }

}
