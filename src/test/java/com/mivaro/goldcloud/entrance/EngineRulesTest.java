/*
 * Checks the rules the engine's jobs depend on, each against concrete numbers. The guest cart
 * merges repeated products and enforces its per-line and line-count limits; a cart merge the
 * server refuses leaves the guest cart in place; a login without a token is rejected; only two
 * reply codes count as a lost session; promotion and old prices are chosen; freight is grouped by
 * merchant and the replies summed. The cart tests read the cart back as JSON through
 * CartCacheUtils.
 */
package com.mivaro.goldcloud.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCProductPriceBean;
import com.mivaro.goldcloud.bean.GCProductSimpleBean;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;
import com.mivaro.goldcloud.service.UserService;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.FreightUtils;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** The rules the engine's jobs rest on: the guest cart, the session-invalid codes, prices and freight. */
public class EngineRulesTest extends MallTestCase {

    /**
     * JSON for one guest-cart line with just a product id and an amount, in the form
     * addToLocalCart takes.
     */
    private static String line(String productId, int amount) {
        GCShoppingDetailBean bean = new GCShoppingDetailBean(1, amount, "");
        bean.setProductId(productId);
        return CartCacheUtils.toJson(bean);
    }

    private static List<GCShoppingDetailBean> cart(UserService users) {
        return CartCacheUtils.parseShoppingDetails(users.getLocalShoppingCart());
    }

    /**
     * Adding 2 then 5 of 10001 gives one line of 7 that keeps its first position, so the cart
     * holds 2 lines, not 3.
     */
    @Test
    public void guestCartAddsUpAProductsAmountWithinItsLimits() {
        UserService users = GCEngine.getInstance().getUserService();
        assertEquals(3, users.addToLocalCart(line("10001", 2)));
        assertEquals(3, users.addToLocalCart(line("10011", 1)));
        assertEquals(3, users.addToLocalCart(line("10001", 5)));
        List<GCShoppingDetailBean> cart = cart(users);
        assertEquals(2, cart.size());
        assertEquals("10001", cart.get(0).getProductId());
        assertEquals(7, cart.get(0).getAmount());

        // 999 of 10011 is refused with 1 and the line stays at 1: an add that would go past a
        // line's limit changes nothing.
        assertEquals(1, users.addToLocalCart(line("10011", 999)));
        assertEquals(1, cart(users).get(1).getAmount());
        // 97 new products bring the cart to 99 lines; the 100th distinct product returns 2 and is
        // not added, so 99 is the line limit.
        for (int i = 0; i < 97; i++) {
            assertEquals(3, users.addToLocalCart(line("2" + i, 1)));
        }
        assertEquals(2, users.addToLocalCart(line("30000", 1)));
        assertEquals(99, cart(users).size());

        // Removal goes by product id; removing 10011 leaves 98 lines.
        users.removeLocalCartItems(Arrays.asList("10011"));
        assertEquals(98, cart(users).size());
    }

    /** No request is in flight: its reply, if any, is on the main looper. */
    private static boolean requestsDone() {
        try {
            Field executor = GCActionProcessor.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            return ((ThreadPoolExecutor) executor.get(null)).getActiveCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The server refuses the merge because product 99999 is not in its catalogue.
     */
    @Test
    public void guestCartStaysWhenTheServerRefusesTheMerge() {
        GCUserBean user = new GCUserBean();
        user.setPhoneNum("13800000001");
        user.setCipherText(store.openSession(store.user("10001")));
        GCControl.doLoginSuccess(GCEngine.getContext(), user);
        GCEngine.getInstance().getUserService().addToLocalCart(line("99999", 1));

        GCControl.mergeShoppingData();
        // Waits until the merge call has been recorded and the executor is idle.
        assertTrue(await(() -> !server.callsTo("cart.merge").isEmpty() && requestsDone()));
        // One more `await` pass lets the reply posted to the main looper run before the cart is
        // checked.
        await(() -> true);

        assertFalse(GCEngine.getInstance().getUserService().getLocalShoppingCart().isEmpty());
        assertTrue(GCEngine.getInstance().isLogin());
    }

    @Test
    public void loginWithoutATokenIsRefused() {
        GCUserBean user = new GCUserBean();
        user.setPhoneNum("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The user has no cipher text, so doLoginSuccess only shows the login-error toast: there
        // is no session and no screen is started.
        GCControl.doLoginSuccess(host, user);
        assertEquals("登录异常,请重新登录!", ShadowToast.getTextOfLatestToast());
        assertFalse(GCEngine.getInstance().isLogin());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void onlyNoLoginAndOverTimeMeanTheSessionIsGone() {
        // Only these two codes are true; a failed login, success and null are all false.
        assertTrue(StringUtils.isRefundStatus("noLogin"));
        assertTrue(StringUtils.isRefundStatus("OverTimeError"));
        assertFalse(StringUtils.isRefundStatus("loginError"));
        assertFalse(StringUtils.isRefundStatus("0000"));
        assertFalse(StringUtils.isRefundStatus(null));
    }

    @Test
    public void promotionPriceWinsAndTheOldPriceShowsOnlyWhenHigher() {
        // A non-empty promotion price wins (25 over 30); an empty one falls back to the base
        // price.
        assertEquals(25.0, PriceCalculator.getValidValue("30.00", "25.00"), 0);
        assertEquals(30.0, PriceCalculator.getValidValue("30.00", ""), 0);
        // The old price is returned only when it is above the one in force (30 over 25); an equal
        // or missing price gives -1, meaning no old price is shown.
        assertEquals(30.0, PriceCalculator.getSmallerValue("30.00", "25.00"), 0);
        assertEquals(-1, PriceCalculator.getSmallerValue("25.00", "25.00"), 0);
        assertEquals(-1, PriceCalculator.getSmallerValue("30.00", null), 0);
    }

    @Test
    public void freightGroupsProductsByMerchantAndAddsUpTheReplies() {
        List<GCOrderProductBean> products = new ArrayList<>();
        // Each row holds product id, merchant (isv) id and quantity.
        for (String[] p : new String[][] {{"10001", "0", "2"}, {"10031", "7", "1"}, {"10011", "0", "3"}}) {
            GCOrderProductBean product = new GCOrderProductBean();
            product.setProductId(p[0]);
            product.setIsvId(p[1]);
            product.setQuantity(Integer.parseInt(p[2]));
            products.add(product);
        }
        List<Map<String, List<GCProductSimpleBean>>> grouped = FreightUtils.groupProductsByIsv(products);
        // All merchants end up as keys of a single map: "0" holds 10001 and 10011 in input order,
        // and "7" holds 10031.
        assertEquals(1, grouped.size());
        assertEquals(2, grouped.get(0).get("0").size());
        // The simple bean carries only product id and quantity into the freight request.
        assertEquals("{\"productId\":\"10011\",\"quantity\":3}", CartCacheUtils.toJson(grouped.get(0).get("0").get(1)));
        assertEquals(1, grouped.get(0).get("7").size());

        GCQueryFreightReply first = new GCQueryFreightReply();
        first.setFreightFare("5.5");
        first.setFreightIntegralPrice("10");
        first.setStockPrice(new ArrayList<>(Arrays.asList(new GCProductPriceBean())));
        GCQueryFreightReply second = new GCQueryFreightReply();
        second.setFreightFare("3");
        second.setStockPrice(new ArrayList<>(Arrays.asList(new GCProductPriceBean(), new GCProductPriceBean())));
        // The null reply is skipped: fares add up to 5.5 + 3 = 8.5, the integral comes only from
        // the first reply, and stock prices are concatenated, 1 + 2 = 3.
        GCQueryFreightReply merged = FreightUtils.mergeFreightReplies(Arrays.asList(first, null, second));
        assertEquals("8.5", merged.getFreightFare());
        assertEquals("10", merged.getFreightIntegral());
        assertEquals(3, merged.getStockPrice().size());
    }
}
