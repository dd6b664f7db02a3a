/*
 * Opens every activity the manifest declares, each through the start method or intent its callers
 * use, and checks that it shows a layout and stays open. The single test signs a user in and
 * fetches from the server the beans that some start methods take as extras. It maps each screen
 * class to a lambda that starts it from a blank activity, and first checks that every declared
 * activity except aliases has an entry. Each screen is then built with the intent its lambda
 * produced, and the main looper runs until the screen's requests stop. Any failure is recorded by
 * screen name, so one report lists them all.
 */
package com.mivaro.goldcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.bean.GCCouponCountBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCSpecialVatTicketBean;
import com.mivaro.goldcloud.common.GCOrderStatus;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.common.imagepicker.ui.ImageGridActivity;
import com.mivaro.goldcloud.common.imagepicker.ui.ImagePreviewActivity;
import com.mivaro.goldcloud.common.imagepicker.ui.ImagePreviewDelActivity;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.HttpSpineTest.Heard;
import com.mivaro.goldcloud.http.action.QueryCouponCountAction;
import com.mivaro.goldcloud.http.action.QueryOrderDetailAction;
import com.mivaro.goldcloud.http.action.QueryUserAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryValidCouponBean;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponCenterActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponDetailActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponManagerActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponProductDetailActivity;
import com.mivaro.goldcloud.module.coupon.ui.GCCouponProductListActivity;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.QueryInvoiceInfoRequest;
import com.mivaro.goldcloud.module.invoice.http.request.GCInvoiceItemsGreeting;
import com.mivaro.goldcloud.module.invoice.ui.GCAddInvoiceInfoActivity;
import com.mivaro.goldcloud.module.invoice.ui.GCCheckInvoiceInfoActivity;
import com.mivaro.goldcloud.module.invoice.ui.GCElectronicInvoiceActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCForgetPasswordActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCancellationActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCheckPermissionActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyManagerActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyRegisterRuleActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacySettingsActivity;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPayPasswordSettingActivity;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareCountBean;
import com.mivaro.goldcloud.module.welfare.http.WelfareCountRequest;
import com.mivaro.goldcloud.module.welfare.ui.GCWelfareManageActivity;
import com.mivaro.goldcloud.module.welfare.ui.GCWelfareSelectActivity;
import com.mivaro.goldcloud.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import suning.com.launch.GCMyApplication;
import suning.com.launch.ui.ForgetPasswordActivity;
import suning.com.launch.ui.GCLoginActivity;
import suning.com.launch.ui.GCRegisterActivity;
import suning.com.launch.ui.GCSplashActivity;
import suning.com.launch.ui.LoginActivity;
import suning.com.launch.ui.RegisterActivity;
import suning.com.launch.ui.SplashActivity;

/** Every screen of the manifest opens with the intent its start method builds and shows its layout. */
public class ScreenWalkTest extends MallTestCase {

    /**
     * Sends the action through GCActionProcessor with a Heard listener, runs the main looper until
     * the listener reports done, asserts that its code stayed null and returns its data. R is
     * inferred from the assignment, so a mismatched type fails at the caller with a
     * ClassCastException.
     */
    private <R> R fetch(BaseAction<?, ?> action) {
        Heard<BaseAction<?, ?>, R> heard = new Heard<>();
        GCActionProcessor.process(action, heard);
        // await gives up after 10 s, so a request that never answers fails here instead of
        // hanging.
        assertTrue(await(() -> heard.done));
        assertEquals(null, heard.code);
        return heard.data;
    }

    @Test
    public void everyScreenOpensWithItsStartExtras() throws Exception {
        // LinkedHashMap keeps the order of the puts, so screens open, and failures are reported,
        // in the order listed.
        Map<Class<?>, Consumer<Activity>> screens = new LinkedHashMap<>();
        // Holds one message per failing screen instead of stopping at the first, so a single run
        // names every broken screen.
        List<String> failures = new ArrayList<>();
        // the app as started from the launcher: the first start shows the privacy terms
        assertTrue(RuntimeEnvironment.getApplication() instanceof GCMyApplication);
        // Opened with a bare MAIN intent before any user is signed in.
        Activity splash = open(GCSplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.splash_privacy_layout).getVisibility());

        // Signs user 10001 in with a session opened on the server's store, so the queries below
        // and the screens' own requests run as that user.
        GCUserBean user = new GCUserBean();
        user.setUserId("10001");
        user.setPhoneNum("13800000001");
        user.setCipherText(store.openSession(store.user("10001")));
        GCControl.doLoginSuccess(GCEngine.getContext(), user);
        // These replies supply extras that start methods require. Order 5001 feeds the order,
        // payment, logistics, returns and invoice screens. The user supplies the nickname and
        // company info. The counts and invoice info go to their manager screens.
        GCUserBean current = fetch(new QueryUserAction());
        GCOrderDetailBean order = fetch(new QueryOrderDetailAction("5001", 4));
        GCCouponCountBean coupons = fetch(new QueryCouponCountAction(null));
        GCWelfareCountBean welfare = fetch(new WelfareCountRequest());
        GCQueryInvoiceInfoBean invoice = fetch(new QueryInvoiceInfoRequest());
        // One image with a fixed path, handed to both preview screens at position 0.
        ArrayList<ImageItem> images = new ArrayList<>();
        ImageItem image = new ImageItem();
        image.path = "/sdcard/a.jpg";
        images.add(image);

        // Each value starts its screen from the activity it receives; the login entry ignores it
        // and starts through GCEngine.
        screens.put(GCSplashActivity.class, a -> a.startActivity(new Intent(a, GCSplashActivity.class)));
        screens.put(SplashActivity.class, a -> a.startActivity(new Intent(a, SplashActivity.class)));
        screens.put(GCLoginActivity.class, a -> GCEngine.getInstance().startLoginActivity());
        screens.put(LoginActivity.class, a -> a.startActivity(new Intent(a, LoginActivity.class)));
        screens.put(GCRegisterActivity.class, GCRegisterActivity::start);
        screens.put(RegisterActivity.class, RegisterActivity::start);
        screens.put(ForgetPasswordActivity.class, ForgetPasswordActivity::start);
        screens.put(com.mivaro.goldcloud.entrance.GCMainActivity.class, a -> GCEngine.getInstance().startMainActivity(a));
        screens.put(GCHomePageActivity.class, a -> a.startActivity(new Intent(a, GCHomePageActivity.class)));
        screens.put(GCSearchActivity.class, GCSearchActivity::start);
        screens.put(GCCategoryActivity.class, GCCategoryActivity::start);
        screens.put(GCProductListActivity.class, a -> GCProductListActivity.start(a, "办公用品", "1", 1));
        screens.put(GCProductDetailActivity.class, a -> GCProductDetailActivity.start(a, "10001", "", "", "", "", "1"));
        screens.put(GCNewProductDetailActivity.class, a -> GCNewProductDetailActivity.startProductDetail(a, "10001", "1"));
        screens.put(GCParameterActivity.class, a -> GCParameterActivity.startFromProduct(a, "10001"));
        screens.put(GCShoppingCartActivity.class, GCShoppingCartActivity::start);
        screens.put(GCOrderConfirmActivity.class, a -> GCOrderConfirmActivity.start(a, order, true, 1));
        screens.put(GCCouponSelectActivity.class, a -> GCCouponSelectActivity.start(a, "100.00", 0,
                new ArrayList<GCCouponBean>(), null, false));
        screens.put(GCSelectInvoiceTypeActivity.class, a -> GCSelectInvoiceTypeActivity.start(a, order, false,
                new GCSpecialVatTicketBean(), false, ""));
        screens.put(GCPaymentMethodActivity.class, a -> GCPaymentMethodActivity.start(a, order.getRealPayPrice(),
                order.getOrderId(), order.getSnOrderId()));
        screens.put(GCPayResultActivity.class, a -> GCPayResultActivity.start(a, true, "68.00", 1));
        screens.put(GCOrderListActivity.class, a -> GCOrderListActivity.start(a, GCOrderType.ORDER_ALL));
        screens.put(GCOrderDetailActivity.class, a -> GCOrderDetailActivity.startByOrderId(a, "5001",
                GCOrderStatus.ORDER_FINISH, false));
        screens.put(GCLogisticsDetailActivity.class, a -> GCLogisticsDetailActivity.start(a, order.getOrderId(),
                order.getSnOrderId()));
        screens.put(GCOrderReturnedActivity.class, a -> GCOrderReturnedActivity.start(a, order));
        screens.put(GCEvaluateEditActivity.class, a -> GCEvaluateEditActivity.start(a, "10001", "5001", ""));
        screens.put(GCPersonalActivity.class, GCPersonalActivity::start);
        screens.put(GCPersonalInfoActivity.class, GCPersonalInfoActivity::start);
        screens.put(GCRevisePersonalInfoActivity.class, a -> GCRevisePersonalInfoActivity.startForNickname(a,
                current.getNickname(), 1));
        screens.put(GCEECActivity.class, a -> GCEECActivity.start(a, 1));
        screens.put(GCEECInfoActivity.class, a -> GCEECInfoActivity.start(a, current.getCompanyInfo()));
        screens.put(GCNotifyActivity.class, GCNotifyActivity::start);
        screens.put(GCCouponManageActivity.class, a -> GCCouponManageActivity.start(a, coupons));
        screens.put(GCIntegralActivity.class, GCIntegralActivity::start);
        screens.put(GCAboutMallActivity.class, GCAboutMallActivity::start);
        screens.put(GCSaleAfterServiceActivity.class, GCSaleAfterServiceActivity::start);
        screens.put(GCShoppingInfoActivity.class, GCShoppingInfoActivity::start);
        screens.put(GCWebViewActivity.class, a -> GCWebViewActivity.start(a, 1, "1", ""));
        screens.put(GCConsigneeAddressListActivity.class, a -> GCConsigneeAddressListActivity.start(a, false, ""));
        screens.put(GCConsigneeAddressEditActivity.class, a -> GCConsigneeAddressEditActivity.startForResult(a,
                null, 1));
        // This class has the same simple name as the GCCouponSelectActivity above but lives in
        // another package, so the fully qualified class is the key; the same holds for the
        // invoice-type screen below.
        screens.put(com.mivaro.goldcloud.module.coupon.ui.GCCouponSelectActivity.class, a ->
                com.mivaro.goldcloud.module.coupon.ui.GCCouponSelectActivity.start(a, "100.00", 0,
                        new ArrayList<GCQueryValidCouponBean>(), new ArrayList<GCQueryValidCouponBean>(), false));
        screens.put(GCCouponManagerActivity.class, GCCouponManagerActivity::start);
        screens.put(GCCouponCenterActivity.class, GCCouponCenterActivity::start);
        screens.put(GCCouponDetailActivity.class, a -> GCCouponDetailActivity.start(a, "CB001", "UC1"));
        screens.put(GCCouponProductListActivity.class, a -> GCCouponProductListActivity.launchByBatch(a, "CB001"));
        screens.put(GCCouponProductDetailActivity.class, a -> GCCouponProductDetailActivity.launch(a, "CB001"));
        screens.put(com.mivaro.goldcloud.module.invoice.ui.GCSelectInvoiceTypeActivity.class, a ->
                com.mivaro.goldcloud.module.invoice.ui.GCSelectInvoiceTypeActivity.start(a, order, false,
                        new GCInvoiceItemsGreeting(), false, "", order.getIsvId()));
        screens.put(GCCheckInvoiceInfoActivity.class, a -> GCCheckInvoiceInfoActivity.start(a, invoice));
        screens.put(GCAddInvoiceInfoActivity.class, GCAddInvoiceInfoActivity::launch);
        screens.put(GCElectronicInvoiceActivity.class, a -> GCElectronicInvoiceActivity.start(a, order));
        screens.put(GCWelfareManageActivity.class, a -> GCWelfareManageActivity.start(a, welfare));
        screens.put(GCWelfareSelectActivity.class, a -> GCWelfareSelectActivity.start(a, "100.00", 0,
                new ArrayList<GCWelfareBean>(), null, false));
        screens.put(GCPrivacyManagerActivity.class, GCPrivacyManagerActivity::start);
        screens.put(GCPrivacySettingsActivity.class, GCPrivacySettingsActivity::start);
        screens.put(GCPrivacyCancellationActivity.class, GCPrivacyCancellationActivity::start);
        screens.put(GCPrivacyCheckPermissionActivity.class, a -> GCPrivacyCheckPermissionActivity.start(a,
                com.mivaro.goldcloud.module.privacy.common.GCPrivacyType.PRIVACY_DECLARE.getType()));
        screens.put(GCPrivacyRegisterRuleActivity.class, a -> GCPrivacyRegisterRuleActivity.startForResult(a, 1));
        screens.put(GCForgetPasswordActivity.class, GCForgetPasswordActivity::start);
        screens.put(GCPayPasswordSettingActivity.class, GCPayPasswordSettingActivity::start);
        // The picker screens are started with request codes 100 and 101, since they are opened for
        // a result.
        screens.put(ImageGridActivity.class, a -> a.startActivityForResult(new Intent(a, ImageGridActivity.class), 100));
        screens.put(ImagePreviewActivity.class, a -> com.mivaro.goldcloud.utils.ImageBrowser.previewImages(a, images, 0));
        screens.put(ImagePreviewDelActivity.class, a -> a.startActivityForResult(new Intent(a,
                ImagePreviewDelActivity.class).putExtra("extra_image_items", images)
                .putExtra("selected_image_position", 0).putExtra("extra_from_items", true), 101));
        screens.put(com.mivaro.goldcloud.h3c.wxapi.WXPayEntryActivity.class, a -> a.startActivity(new Intent(a,
                com.mivaro.goldcloud.h3c.wxapi.WXPayEntryActivity.class)));
        screens.put(com.mivaro.goldcloud.test.TestApiActivity.class, a -> a.startActivity(new Intent(a,
                com.mivaro.goldcloud.test.TestApiActivity.class)));

        // The activities this package declares in its manifest.
        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES)
                .activities;
        List<String> names = new ArrayList<>();
        for (Class<?> screen : screens.keySet()) {
            names.add(screen.getName());
        }
        for (ActivityInfo info : declared) {
            // An entry with a targetActivity is an activity-alias and opens through its target, so
            // only real activities need a start in the map; a newly declared activity without one
            // fails here.
            assertTrue("no start for " + info.name, info.targetActivity != null || names.contains(info.name));
        }

        for (Map.Entry<Class<?>, Consumer<Activity>> screen : screens.entrySet()) {
            // A fresh, resumed plain Activity for each screen, so the started-activity queue read
            // below holds only this screen's intent.
            ActivityController<Activity> fromController = Robolectric.buildActivity(Activity.class).setup();
            Activity from = fromController.get();
            // Declared outside the try, so the closing step below can destroy a screen even when a
            // check inside the try threw.
            ActivityController<Activity> opened = null;
            try {
                screen.getValue().accept(from);
                // nextStarted removes the intent from the queue. Starts made through the
                // application context land on the application's queue instead, so that queue is
                // read when the activity's queue is empty.
                Intent intent = nextStarted(from);
                if (intent == null) {
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                assertTrue("not started", intent != null);
                @SuppressWarnings("unchecked")
                ActivityController<Activity> controller = Robolectric.buildActivity(
                        (Class<Activity>) screen.getKey(), intent);
                opened = controller;
                // setup runs create, start, post-create, resume and visible, so the screen's own
                // requests begin here.
                controller.setup();
                // the screen's replies come back before it closes, as for a user who looks at it
                int calls;
                // Repeats rounds of five looper steps until a whole round adds no server call, so
                // chains where one reply starts the next request all finish before the checks. For
                // example, a round that goes from 3 to 5 calls runs again, and one that stays at 5
                // ends the loop.
                do {
                    // Counts before the round, so any call made during it makes the while
                    // condition true.
                    calls = server.calls.size();
                    for (int i = 0; i < 5; i++) {
                        // An always-true condition makes await run exactly one 100 ms step of the
                        // main looper and return; the short sleep leaves time for work off the
                        // main thread to post back.
                        await(() -> true);
                        Thread.sleep(20L);
                    }
                } while (server.calls.size() != calls);
                // android.R.id.content is the frame that setContentView fills, so no children
                // means the screen set no layout.
                ViewGroup content = controller.get().findViewById(android.R.id.content);
                // the WeChat SDK's result entry has no layout of its own
                assertTrue("no layout", content.getChildCount() > 0
                        || screen.getKey() == com.mivaro.goldcloud.h3c.wxapi.WXPayEntryActivity.class);
                // A screen that called finish during setup, or while handling its replies, counts
                // as a failure.
                assertTrue("closed itself", !controller.get().isFinishing());
            } catch (Throwable e) {
                // The exception's toString, with its type and message, goes into the report; the
                // stack trace is printed for detail.
                failures.add(screen.getKey().getSimpleName() + ": " + e);
                e.printStackTrace();
            }
            // closes the screen, as back does, so that the next one is alone on the looper
            try {
                if (opened != null) {
                    // The opened screen is closed before the activity that started it, the order
                    // back would close them in.
                    opened.pause().stop().destroy();
                }
                fromController.pause().stop().destroy();
            } catch (Throwable e) {
                // A screen that fails only while closing gets its own message, marked as closing.
                failures.add(screen.getKey().getSimpleName() + " closing: " + e);
            }
        }
        // Comparing with an empty list makes the assertion message print every recorded failure at
        // once.
        assertEquals(new ArrayList<String>(), failures);
    }
}
