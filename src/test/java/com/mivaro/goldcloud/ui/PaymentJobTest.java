/*
 * Tests the payment screen for an order waiting for payment. unpaidOrder adds the order,
 * companyAccountOnly or the test narrows the store's pay modes, and openPayment signs in and
 * starts the screen with the amount, waiting until pay is enabled. Password payment goes through
 * PayPasswordDialog, with a wrong or missing password answered in an AlertDialog. Alipay and
 * WeChat answers are simulated, the WeChat one by launching its entry screen with a built intent.
 * Results are read from the store, toasts, dialogs and started intents.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.h3c.wxapi.WXPayEntryActivity;
import com.mivaro.goldcloud.ui.widget.dialog.PayPasswordDialog;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Paying an order on the payment screen: the company account by pay password, Alipay, WeChat; the result. */
public class PaymentJobTest extends ShopTestCase {

    /** buyer01's order of two packs of pens, waiting for payment. */
    private Store.Order unpaidOrder() {
        // One line of two at 18.80 plus 8.00 shipping and no ticket gives 45.60, the amount
        // openPayment passes to the screen.
        Store.Order order = new Store.Order();
        order.orderId = store.newId();
        order.snOrderId = "GC20260101" + order.orderId;
        order.userId = "10001";
        order.isvId = "0";
        order.status = 1;
        order.shippingPrice = "8.00";
        order.ticketPrice = "0.00";
        Store.OrderLine line = new Store.OrderLine();
        line.productId = "10011";
        line.skuId = store.product("10011").skuId;
        line.price = "18.80";
        line.quantity = 2;
        order.lines.add(line);
        store.orders.add(order);
        return order;
    }

    /** The mall offers only its own company account (pay type 12): the pay password pays. */
    private void companyAccountOnly() {
        // Clears every mode so that pay type 12 is the only one offered.
        store.payModes.clear();
        JsonObject mode = new JsonObject();
        mode.addProperty("payType", 12);
        store.payModes.add(mode);
    }

    private GCPaymentMethodActivity openPayment(String username, String password, Store.Order order) {
        signIn(username, password);
        GCPaymentMethodActivity pay = open(GCPaymentMethodActivity.class, from -> GCPaymentMethodActivity.start(from,
                "45.60", order.orderId, order.snOrderId));
        // Pay is enabled only once the screen has its pay modes, so tests wait for it before
        // clicking.
        assertTrue(await(() -> pay.findViewById(R.id.gc_confirm_pay).isEnabled()));
        return pay;
    }

    /** The pay password dialog once it shows. */
    private static PayPasswordDialog passwordDialog() {
        // The one-element array lets the polling lambda keep what it finds; each pass keeps the
        // last showing PayPasswordDialog, or the earlier find if none shows.
        PayPasswordDialog[] shown = {null};
        assertTrue(await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                shown[0] = dialog instanceof PayPasswordDialog && dialog.isShowing() ? (PayPasswordDialog) dialog : shown[0];
            }
            return shown[0] != null;
        }));
        return shown[0];
    }

    /** Clicks pay and types the password into the dialog it brings up. */
    private void payWithPassword(GCPaymentMethodActivity pay, String password) {
        // Typing the full password is enough to submit it: no dialog button is clicked before the
        // tests check the outcome.
        pay.findViewById(R.id.gc_confirm_pay).performClick();
        ((TextView) passwordDialog().findViewById(R.id.gc_pay_password_input)).setText(password);
    }

    private static android.support.v7.app.AlertDialog alert() {
        // This screen's prompts use the support-library AlertDialog, so the latest dialog is
        // awaited as that type.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void payWithPasswordFromCompanyAccount() {
        companyAccountOnly();
        Store.Order order = unpaidOrder();
        GCPaymentMethodActivity pay = openPayment("buyer01", "abc12345", order);
        assertEquals(order.snOrderId, text(pay, R.id.gc_pay_order_code));
        payWithPassword(pay, "123456");
        // Status 2 means paid; the screen then finishes and starts the result screen.
        assertTrue(await(() -> order.status == 2));
        assertTrue(await(pay::isFinishing));
        assertEquals(1, server.callsTo("user.info.query").size()); // the employee check before paying
        Intent started = nextStarted(pay);
        GCPayResultActivity result = open(GCPayResultActivity.class, started);
        assertEquals("支付成功", text(result, R.id.gc_reform_pay_result_txt));
        // The result screen loads recommendations before its back-to-list button is used.
        assertTrue(await(() -> !server.callsTo("product.query.recommend").isEmpty()));
        result.findViewById(R.id.gc_reform_back_list).performClick();
        Intent list = nextStarted(result);
        assertEquals(GCOrderListActivity.class.getName(), list.getComponent().getClassName());
        // Going back from the result opens the order list on the all tab.
        assertEquals(GCOrderType.ORDER_ALL, list.getSerializableExtra("orderCategory"));
    }

    @Test
    public void wrongPayPassword() {
        companyAccountOnly();
        Store.Order order = unpaidOrder();
        GCPaymentMethodActivity pay = openPayment("buyer01", "abc12345", order);
        payWithPassword(pay, "111111");
        // A wrong password is reported in an alert whose positive button brings the password
        // dialog back, which is then closed.
        android.support.v7.app.AlertDialog dialog = alert();
        assertEquals("支付密码错误", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick(); // 重新输入
        passwordDialog().findViewById(R.id.gc_pay_password_close).performClick();
        // The password was checked once and the order is still unpaid.
        assertEquals(1, order.status);
        assertEquals(1, server.callsTo("payPassword.confirm").size());
    }

    @Test
    public void payPasswordNotSet() {
        companyAccountOnly();
        Store.Order order = unpaidOrder();
        Store.User buyer = Store.find(store.users, u -> u.userId.equals("10001"));
        // Without a stored password hash the pay click shows an alert instead of the password
        // dialog, and its positive button starts the setting screen.
        buyer.payPasswordMd5 = null;
        GCPaymentMethodActivity pay = openPayment("buyer01", "abc12345", order);
        pay.findViewById(R.id.gc_confirm_pay).performClick();
        android.support.v7.app.AlertDialog dialog = alert();
        assertTrue(shows(dialog.getWindow().getDecorView(), "未设置支付密码"));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick(); // 去设置
        assertEquals("com.mivaro.goldcloud.module.privacy.ui.fragment.GCPayPasswordSettingActivity",
                awaitStarted(pay).getComponent().getClassName());
        // No password check is made.
        assertTrue(server.callsTo("payPassword.confirm").isEmpty());
    }

    @Test
    public void employeeCheckBeforePaying() {
        Store.Order order = unpaidOrder();
        // The order is given to buyer02, who signs in below.
        order.userId = "10002";
        GCPaymentMethodActivity pay = openPayment("buyer02", "pass67890", order); // not a certified employee
        pay.findViewById(R.id.gc_confirm_pay).performClick();
        // This prompt is a platform AlertDialog, so it is found through ShadowAlertDialog rather
        // than the support-library helper.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "请先前往个人中心认证后重试"));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick(); // 前往认证
        assertEquals(GCEECActivity.class.getName(), awaitStarted(pay).getComponent().getClassName());
        // The check stops payment before Alipay is asked.
        assertTrue(server.callsTo("ali.pay.order").isEmpty());
    }

    @Test
    public void alipayAndWeChatAnswerUnpaid() {
        Store.Order order = unpaidOrder();
        GCPaymentMethodActivity pay = openPayment("buyer01", "abc12345", order); // Alipay and WeChat offered
        pay.findViewById(R.id.gc_confirm_pay).performClick(); // Alipay, the first
        assertTrue(await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, order.status);
        // WeChat's answer comes to its entry screen, which passes it on to the payment screen
        PayResp resp = new PayResp();
        // The WeChat answer is a PayResp with the cancel code, written into the extras of the
        // intent that reaches the entry screen.
        resp.errCode = BaseRespCancel.CODE;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + com.mivaro.goldcloud.entrance.GCEngine.getInstance().getAppId();
        // Besides the answer, the extras carry the message content, SDK version, sender package
        // and a checksum computed over those same three values.
        Intent intent = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
        // The entry screen shows the failure toast and finishes, and the payment screen then
        // finishes too.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertTrue(await(pay::isFinishing));
    }

    @Test
    public void aSingleAlipayModeIsChosenAndPays() {
        store.payModes.clear();
        JsonObject mode = new JsonObject();
        mode.addProperty("payType", 2);
        store.payModes.add(mode);
        GCPaymentMethodActivity pay = openPayment("buyer01", "abc12345", unpaidOrder());
        // With a single mode offered, the screen selects Alipay itself, without a click.
        assertTrue(await(() -> ((RadioButton) pay.findViewById(R.id.iv_order_confirm_alipay)).isChecked()));
        assertTrue(pay.findViewById(R.id.rl_order_confirm_aliPay).isShown());
        pay.findViewById(R.id.gc_confirm_pay).performClick();
        assertTrue(await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Holds the error code for a cancelled WeChat payment, used to build the answer above.
     */
    private static final class BaseRespCancel {
        static final int CODE = -2; // BaseResp.ErrCode.ERR_USER_CANCEL
    }
}
