/*
 * Static entry points that open the coupon, welfare, invoice-info and privacy screens, each method
 * forwarding its arguments unchanged to one activity's start or launch method. The class holds no
 * state and cannot be instantiated. Invoice info has three paths: add when nothing is saved, view
 * a saved one, and edit a saved one. The edit path is reachable through two methods that make the
 * same call.
 */
package com.mivaro.goldcloud.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.mivaro.goldcloud.module.coupon.bean.GCQueryValidCouponBean;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponCenterActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponManagerActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponSelectActivity;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.ui.GCAddInvoiceInfoActivity;
import com.mivaro.goldcloud.module.invoice.ui.GCCheckInvoiceInfoActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyManagerActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyRegisterRuleActivity;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareCountBean;
import com.mivaro.goldcloud.module.welfare.ui.GCWelfareManageActivity;
import com.mivaro.goldcloud.module.welfare.ui.GCWelfareSelectActivity;

import java.util.List;

/**
 * Opens the module screens (coupons, welfare, invoice titles, privacy) for the screens outside the
 * module.
 */
public final class InvoiceModifyLauncher {

    private InvoiceModifyLauncher() {
    }

    /**
     * Shows the registration rules; the result (RESULT_OK agreed, RESULT_CANCELED not) comes back
     * to the activity with the request code.
     */
    public static void launch(FragmentActivity activity, int requestCode) {
        GCPrivacyRegisterRuleActivity.startForResult(activity, requestCode);
    }

    /** 选择优惠券 (request 1539) */
    public static void launchCoupon(Context context, String totalPrice, double selectedPrice,
                                    List<GCQueryValidCouponBean> availableCoupons,
                                    List<GCQueryValidCouponBean> selectedCoupons, boolean fromShoppingCart) {
        // totalPrice goes on as a string while selectedPrice is a double; both coupon lists and
        // the fromShoppingCart flag are handed to the selection screen as given.
        GCCouponSelectActivity.start(context, totalPrice, selectedPrice, availableCoupons, selectedCoupons, fromShoppingCart);
    }

    /** 选择卡券 (request 1537) */
    public static void launchWelfare(Context context, String totalPrice, double selectedPrice,
                                     List<GCWelfareBean> available, List<GCWelfareBean> selected,
                                     boolean fromShoppingCart) {
        // Same argument shape as launchCoupon, but with welfare beans and the welfare selection
        // screen.
        GCWelfareSelectActivity.start(context, totalPrice, selectedPrice, available, selected, fromShoppingCart);
    }

    /** 我的优惠券 */
    public static void openCoupons(Context context) {
        GCCouponManagerActivity.start(context);
    }

    /** 领券中心 */
    public static void openCouponCenter(Context context) {
        GCCouponCenterActivity.start(context);
    }

    /** 我的卡券 */
    public static void openWelfare(Context context, GCWelfareCountBean countBean) {
        GCWelfareManageActivity.start(context, countBean);
    }

    /** 增票信息：还没有保存过时新增 */
    public static void openInvoice(Context context) {
        // Opens the add screen in its plain mode, with no invoice data to fill in; the overload
        // below takes saved data and opens the check screen instead.
        GCAddInvoiceInfoActivity.launch(context);
    }

    /** 增票信息：查看保存的 */
    public static void openInvoice(Context context, GCQueryInvoiceInfoBean invoiceInfo) {
        GCCheckInvoiceInfoActivity.start(context, invoiceInfo);
    }

    /** 修改保存的增票信息 */
    public static void startModifyInvoice(Activity activity, GCQueryInvoiceInfoBean invoiceInfo) {
        // Editing takes an Activity rather than a Context, unlike viewing through openInvoice.
        GCAddInvoiceInfoActivity.launchForEdit(activity, invoiceInfo);
    }

    /** 修改保存的增票信息（开票页） */
    public static void startModifyInvoiceInfo(Activity activity, GCQueryInvoiceInfoBean invoiceInfo) {
        // Makes the same launchForEdit call as startModifyInvoice; only the method name differs,
        // so a change to either should be mirrored in the other.
        GCAddInvoiceInfoActivity.launchForEdit(activity, invoiceInfo);
    }

    /** 账户与安全 */
    public static void openPrivacy(Context context) {
        GCPrivacyManagerActivity.start(context);
    }
}
