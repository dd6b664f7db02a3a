/*
 * Part of the stand-in for the mall's backend (see StandInServer): the module screens' calls - coupon centre and my
 * coupons, welfare cards, invoice titles and switches, pay password, account closing - from the Store.
 *
 * A coupon batch is handed out in its release window while its stock lasts, once per user; its coupons' validity,
 * range and value follow the batch (Store.setValidity, applies, deduction).
 *
 * Serves (action -> endpoint):
 * - GCQueryCouponCenterAction -> coupon.query.center (the batches being handed out, of categoryId when sent;
 *   status 1 to receive, 2 received, 3 none left; paged); GCReceiveCouponAction -> coupon.receive;
 *   CouponProductsAction -> coupon.query.products (the batch); QueryDiscountDetailAction ->
 *   coupon.query.discountDetail (the batch, or the user's coupon of it); ClassifyAction ->
 *   coupon.query.discountCategory (the top categories with goods the batch applies to).
 * - QueryCouponAction, module QueryCouponListAction -> coupon.query.page: the user's coupons, couponQueryType
 *   1 available, 2 used, 3 expired, 4 usable now (the checkout's, page size 0: all), with the fields of both reply
 *   beans; QueryCouponCountAction (both) -> coupon.query.count (available, used, expired,
 *   active = not valid yet); DeleteCouponAction -> coupon.del (a used or expired one).
 * - WelfareCountRequest -> welfare.query.count, WelfareListRequest -> welfare.query.page (1 usable, 2 used up,
 *   3 expired).
 * - QueryInvoiceInfoRequest -> invoice.query.info (the saved title or null), AddInvoiceInfoAction ->
 *   invoice.info.save (a title; a tax number of 15, 18 or 20 letters / digits; invoiceType 1 needs the
 *   registration fields), DeleteInvoiceInfoAction -> invoice.info.del; InvoiceSwitchRequest ->
 *   invoice.query.switch, InvoiceSwitchItemRequest -> invoice.query.switchItem (merchants' invoice settings).
 * - GCPayStatusRequest -> payPassword.query.status (thereAny 1 when set), SetPayPasswordAction -> payPassword.set
 *   (RSA text, see AccountEndpoints), GCPayPasswordRequest -> payPassword.confirm (the right pay password pays the
 *   unpaid order from the company account: the mall's own payment, not a third party).
 * - GCCancelAccountRequest -> user.cancel.account: closes the account when no order is open; its sessions end.
 */
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.AccountEndpoints.PARAM_ERROR;

public final class ModuleEndpoints {

    private final Store store;

    private ModuleEndpoints(Store store) {
        this.store = store;
    }

    public static void install(StandInServer server) {
        ModuleEndpoints e = new ModuleEndpoints(server.store);
        Store s = server.store;
        server.method("coupon.query.center", s.locked(e::center));
        server.method("coupon.receive", s.signedIn(e::receive));
        server.method("coupon.query.products", s.locked(e::batchDetail));
        server.method("coupon.query.discountDetail", s.locked(e::discountDetail));
        server.method("coupon.query.discountCategory", s.locked(e::batchCategories));
        server.method("coupon.query.page", s.signedIn(e::myCoupons));
        server.method("coupon.query.count", s.signedIn(e::couponCounts));
        server.method("coupon.del", s.signedIn(e::deleteCoupon));
        server.method("welfare.query.count", s.signedIn(e::welfareCounts));
        server.method("welfare.query.page", s.signedIn(e::welfareList));
        server.method("invoice.query.info", s.signedIn(e::invoiceInfo));
        server.method("invoice.info.save", s.signedIn(e::saveInvoiceInfo));
        server.method("invoice.info.del", s.signedIn(e::deleteInvoiceInfo));
        server.method("invoice.query.switch", s.locked(e::invoiceSwitches));
        server.method("invoice.query.switchItem", s.locked(e::invoiceSwitchItem));
        server.method("payPassword.query.status", s.signedIn(e::payPasswordStatus));
        server.method("payPassword.set", s.signedIn(e::setPayPassword));
        server.method("payPassword.confirm", s.signedIn(e::payByPassword));
        server.method("user.cancel.account", s.signedIn(e::cancelAccount));
    }

    // ---------------------------------------------------------------- coupon centre

    private boolean handingOut(Store.CouponBatch batch) {
        return store.now() >= store.day(batch.releaseStartDay) && store.now() <= store.day(batch.releaseEndDay);
    }

    /** 1 can be received, 2 received, 3 none left. */
    private int status(Store.User user, Store.CouponBatch batch) {
        boolean received = user != null && Store.find(store.userCoupons,
                c -> c.userId.equals(user.userId) && c.batchNum.equals(batch.batchNum)) != null;
        return received ? 2 : batch.stock <= 0 ? 3 : 1;
    }

    /** A batch with the fields of GCCouponCenterBean, GCCouponProductDetailBean and GCQueryDiscountDetailBean. */
    private Map<String, Object> batchBean(Store.CouponBatch b, Store.User user) {
        List<String> goods = new ArrayList<>();
        b.productIds.forEach(id -> goods.add(store.product(id).shopName));
        List<String> categories = new ArrayList<>();
        b.categoryIds.forEach(id -> categories.add(store.category(id).text));
        boolean dates = b.effectiveRules == 1;
        String range = b.productType == 1 ? "指定商品可用" : b.productType == 0 ? "全场通用" : "指定品类可用";
        String limit = b.restrictiveType == 1 ? "满" + Store.fmt(BigDecimal.valueOf(b.restrictive)) + "元可用" : "无门槛";
        return Store.bean("batchNum", b.batchNum, "couponName", b.couponName, "discount", b.discount,
                "discountType", b.discountType, "discountAmount", Store.fmt(store.faceValue(b)), "couponStartTime",
                dates ? Store.date(store.day(b.startDay)) : null, "couponEndTime",
                dates ? Store.date(store.day(b.endDay)) : null, "effectiveRules", b.effectiveRules, "couponDayNum",
                b.couponDayNum, "productId", b.productIds.isEmpty() ? null : b.productIds.get(0), "productType",
                b.productType, "productTypeStr", range, "restrictiveType", b.restrictiveType, "restrictive",
                b.restrictive, "restrictiveStr", limit, "clientType", b.clientType, "clientTypeStr", "全部客户端",
                "description", b.description, "status", status(user, b), "goodsName", String.join("、", goods),
                "productOfCategory", String.join("、", categories), "useCount", 1, "releaseStartTime",
                Store.date(store.day(b.releaseStartDay)), "releaseEndTime", Store.date(store.day(b.releaseEndDay)));
    }

    private Store.CouponBatch batchOf(StandInServer.Call call) throws IOException {
        Store.CouponBatch batch = call.param("batchNum") == null ? null : store.batch(call.param("batchNum"));
        if (batch == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
        }
        return batch;
    }

    private void center(StandInServer.Call call) throws IOException {
        String categoryId = call.param("categoryId");
        List<Object> beans = new ArrayList<>();
        for (Store.CouponBatch b : Store.filter(store.couponBatches, b -> handingOut(b) && (Store.isBlank(categoryId)
                || (b.centerCategoryId != null && store.isUnder(b.centerCategoryId, categoryId))))) {
            beans.add(batchBean(b, store.userOf(call)));
        }
        call.page(beans);
    }

    private void receive(StandInServer.Call call, Store.User user) throws IOException {
        Store.CouponBatch batch = batchOf(call);
        if (batch != null && !handingOut(batch)) {
            call.fail(PARAM_ERROR, "该优惠券不在领取时间内");
        } else if (batch != null && status(user, batch) == 2) {
            call.fail("couponReceived", "您已领取过该优惠券");
        } else if (batch != null && batch.stock <= 0) {
            call.fail("couponEmpty", "优惠券已领完");
        } else if (batch != null) {
            Store.UserCoupon coupon = new Store.UserCoupon();
            coupon.couponId = "UC" + store.newId();
            coupon.batchNum = batch.batchNum;
            coupon.userId = user.userId;
            coupon.receiveTime = store.now();
            store.setValidity(coupon, batch);
            store.userCoupons.add(coupon);
            batch.stock--;
            call.ok(coupon.couponId);
        }
    }

    private void batchDetail(StandInServer.Call call) throws IOException {
        Store.CouponBatch batch = batchOf(call);
        if (batch != null) {
            Map<String, Object> bean = batchBean(batch, store.userOf(call));
            bean.put("couponUseCount", Store.filter(store.userCoupons,
                    c -> c.batchNum.equals(batch.batchNum) && c.orderId != null).size());
            call.ok(Store.listOf(bean));
        }
    }

    /** status in the centre's figures (GCCouponDetailActivity offers "use" on 2): a user's coupon is 2 while usable, else 3. */
    private void discountDetail(StandInServer.Call call) throws IOException {
        Store.CouponBatch batch = batchOf(call);
        if (batch == null) {
            return;
        }
        Store.User user = store.userOf(call);
        Map<String, Object> bean = batchBean(batch, user);
        Store.UserCoupon coupon = user == null ? null : store.userCoupon(user.userId, call.param("couponId"));
        List<Object> names = new ArrayList<>();
        batch.productIds.forEach(id -> names.add(Store.bean("name", store.product(id).shopName)));
        bean.putAll(Store.bean("restrictive", (int) batch.restrictive, "goodsName", names, "useCount", "1",
                "couponUseCount", coupon != null && coupon.orderId != null ? "1" : "0", "status",
                String.valueOf(coupon == null ? status(user, batch) : store.state(coupon) == 1 ? 2 : 3)));
        if (coupon != null) {
            bean.putAll(Store.bean("effectiveRules", 1, "couponStartTime", Store.date(coupon.startTime),
                    "couponEndTime", Store.date(coupon.endTime)));
        }
        call.ok(bean);
    }

    private void batchCategories(StandInServer.Call call) throws IOException {
        Store.CouponBatch batch = batchOf(call);
        if (batch != null) {
            List<Object> beans = new ArrayList<>();
            for (Store.Category top : Store.filter(store.categories, c -> store.category(c.pId) == null
                    && Store.find(store.listed(), p -> store.isUnder(p.categoryId, c.id) && store.applies(batch, p))
                    != null)) {
                beans.add(CatalogEndpoints.classify(store, top, false));
            }
            call.ok(beans);
        }
    }

    // ---------------------------------------------------------------- my coupons

    /** A user coupon with the fields of GCCouponBean, GCQueryCouponBean and GCQueryValidCouponBean. */
    static Map<String, Object> couponBean(Store store, Store.UserCoupon coupon) {
        Store.CouponBatch b = store.batch(coupon.batchNum);
        String face = Store.fmt(store.faceValue(b));
        return Store.bean("couponId", coupon.couponId, "couponName", b.couponName, "startTime",
                Store.date(coupon.startTime), "endTime", Store.date(coupon.endTime), "batchNum", b.batchNum,
                "couponMoney", face, "availableMoney", store.state(coupon) == 1 ? face : "0.00", "usedMoney",
                coupon.usedMoney == null ? "0.00" : coupon.usedMoney, "isChecked", false, "restrictiveType",
                String.valueOf(b.restrictiveType), "restrictive", Store.fmt(BigDecimal.valueOf(b.restrictive)),
                "productType", b.productType, "productTypeCode", String.valueOf(b.productType), "discountType",
                String.valueOf(b.discountType), "discount", String.valueOf(b.discount), "clientType",
                String.valueOf(b.clientType), "discountAmount", face, "productId",
                b.productIds.isEmpty() ? null : b.productIds.get(0), "productArr", String.join(",", b.productIds),
                "acctId", coupon.userId, "acctDepositId", coupon.couponId);
    }

    private List<Store.UserCoupon> couponsOf(Store.User user, int state) {
        List<Store.UserCoupon> found = Store.filter(store.userCoupons,
                c -> c.userId.equals(user.userId) && !c.deleted && store.state(c) == state);
        found.sort(Comparator.<Store.UserCoupon>comparingLong(c -> c.receiveTime).reversed());
        return found;
    }

    private void myCoupons(StandInServer.Call call, Store.User user) throws IOException {
        String type = call.param("couponQueryType");
        List<Object> beans = new ArrayList<>();
        couponsOf(user, "2".equals(type) ? 2 : "3".equals(type) ? 3 : 1).forEach(c -> beans.add(couponBean(store, c)));
        call.page(beans);
    }

    private void couponCounts(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("available", String.valueOf(couponsOf(user, 1).size()), "used",
                String.valueOf(couponsOf(user, 2).size()), "expired", String.valueOf(couponsOf(user, 3).size()),
                "active", String.valueOf(couponsOf(user, 0).size())));
    }

    private void deleteCoupon(StandInServer.Call call, Store.User user) throws IOException {
        Store.UserCoupon coupon = store.userCoupon(user.userId, call.param("couponId"));
        if (coupon == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
        } else if (store.state(coupon) < 2) {
            call.fail(PARAM_ERROR, "未使用的优惠券不能删除");
        } else {
            coupon.deleted = true;
            call.ok(null);
        }
    }

    // ---------------------------------------------------------------- welfare cards

    /** A card in the shape of GCWelfareBean. */
    static Map<String, Object> welfareBean(Store.Welfare card) {
        BigDecimal used = Store.money(card.couponMoney).subtract(Store.money(card.availableMoney));
        return Store.bean("couponId", card.couponId, "couponName", card.couponName, "startTime",
                Store.date(card.startTime), "endTime", Store.date(card.endTime), "couponMoney", card.couponMoney,
                "availableMoney", card.availableMoney, "usedMoney", Store.fmt(used), "isChecked", false);
    }

    private List<Store.Welfare> cardsOf(Store.User user, int state) {
        return Store.filter(store.welfare, c -> c.userId.equals(user.userId) && store.state(c) == state);
    }

    private void welfareCounts(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("available", String.valueOf(cardsOf(user, 1).size()), "used",
                String.valueOf(cardsOf(user, 2).size()), "expired", String.valueOf(cardsOf(user, 3).size()),
                "active", String.valueOf(cardsOf(user, 0).size())));
    }

    private void welfareList(StandInServer.Call call, Store.User user) throws IOException {
        String type = call.param("couponQueryType");
        List<Object> beans = new ArrayList<>();
        cardsOf(user, "2".equals(type) ? 2 : "3".equals(type) ? 3 : 1).forEach(c -> beans.add(welfareBean(c)));
        call.page(beans);
    }

    // ---------------------------------------------------------------- invoice titles and switches

    private Store.InvoiceInfo invoiceOf(Store.User user) {
        return Store.find(store.invoiceTitles, i -> i.userId.equals(user.userId));
    }

    private static boolean filled(String... values) {
        for (String value : values) {
            if (Store.isBlank(value)) {
                return false;
            }
        }
        return true;
    }

    private void invoiceInfo(StandInServer.Call call, Store.User user) throws IOException {
        Store.InvoiceInfo i = invoiceOf(user);
        Store.Merchant mall = store.merchant("0");
        call.ok(i == null ? null : Store.bean("address", i.address, "areaFullName", i.areaFullName, "companyName",
                i.companyName, "consigneeMobileNum", i.consigneeMobileNum, "consigneeName", i.consigneeName, "id",
                i.id, "invoiceContent", mall.invoiceContent, "invoiceSwitch", mall.invoiceSwitch ? "1" : "0",
                "invoiceType", i.invoiceType, "merchantId", mall.isvId, "nickname", user.nickname, "regAccount",
                i.regAccount, "regAdd", i.regAdd, "regBank", i.regBank, "regTel", i.regTel, "taxNo", i.taxNo,
                "title", i.title, "userId", user.userId, "invoiceComplete", filled(i.title, i.consigneeName,
                        i.consigneeMobileNum, i.address) && (!"1".equals(i.invoiceType)
                        || filled(i.taxNo, i.regAdd, i.regTel, i.regBank, i.regAccount))));
    }

    private void saveInvoiceInfo(StandInServer.Call call, Store.User user) throws IOException {
        String taxNo = call.param("taxNo");
        Store.InvoiceInfo info = invoiceOf(user);
        if (!Store.isBlank(call.param("id")) && (info == null || !info.id.equals(call.param("id")))) {
            call.fail(PARAM_ERROR, "发票信息不存在");
        } else if (Store.isBlank(call.param("title"))) {
            call.fail(PARAM_ERROR, "请填写发票抬头");
        } else if (!Store.isBlank(taxNo) && !taxNo.matches("[A-Za-z0-9]{15}|[A-Za-z0-9]{18}|[A-Za-z0-9]{20}")) {
            call.fail(PARAM_ERROR, "纳税人识别号格式错误");
        } else if ("1".equals(call.param("invoiceType")) && !filled(taxNo, call.param("regAdd"),
                call.param("regTel"), call.param("regBank"), call.param("regAccount"))) {
            call.fail(PARAM_ERROR, "增值税专用发票需填写完整的注册信息");
        } else {
            Store.InvoiceInfo saved = store.fromJson(store.toJsonTree(call.params), Store.InvoiceInfo.class);
            saved.id = info == null ? store.newId() : info.id;
            saved.userId = user.userId;
            saved.invoiceType = Store.isBlank(saved.invoiceType) ? "0" : saved.invoiceType;
            store.invoiceTitles.remove(info);
            store.invoiceTitles.add(saved);
            call.ok(saved.id);
        }
    }

    private void deleteInvoiceInfo(StandInServer.Call call, Store.User user) throws IOException {
        if (!store.invoiceTitles.remove(invoiceOf(user))) {
            call.fail(PARAM_ERROR, "发票信息不存在");
        } else {
            call.ok(null);
        }
    }

    /** A merchant's invoice settings in the shape of GCInvoiceSwitchItemBean. */
    private static Map<String, Object> switchItem(Store.Merchant m) {
        return Store.bean("invoiceSwitch", m.invoiceSwitch, "invoiceType", m.invoiceTypes, "content",
                m.invoiceContent, "invoiceOperator", m.invoiceOperator, "isvId", m.isvId);
    }

    private void invoiceSwitches(StandInServer.Call call) throws IOException {
        List<Object> items = new ArrayList<>();
        for (String isvId : String.valueOf(call.param("isvIds")).split(",")) {
            Store.Merchant merchant = Store.find(store.merchants, m -> m.isvId.equals(isvId.trim()));
            if (merchant != null) {
                items.add(switchItem(merchant));
            }
        }
        call.ok(Store.bean("invoiceSwitchs", items));
    }

    private void invoiceSwitchItem(StandInServer.Call call) throws IOException {
        Store.Order order = call.param("orderId") == null ? null : store.order(call.param("orderId"));
        String isvId = Store.isBlank(call.param("isvId")) && order != null ? order.isvId : call.param("isvId");
        Store.Merchant merchant = Store.find(store.merchants, m -> m.isvId.equals(isvId));
        if (merchant == null) {
            call.fail(PARAM_ERROR, "商家不存在");
        } else {
            call.ok(switchItem(merchant));
        }
    }

    // ---------------------------------------------------------------- pay password, account closing

    private static boolean hasPayPassword(Store.User user) {
        return user.payPasswordMd5 != null || user.payPasswordCipher != null;
    }

    private void payPasswordStatus(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("thereAny", hasPayPassword(user) ? 1 : 0));
    }

    private void setPayPassword(StandInServer.Call call, Store.User user) throws IOException {
        if (Store.isBlank(call.param("payPassword"))) {
            call.fail(PARAM_ERROR, "请输入支付密码");
        } else {
            user.payPasswordCipher = call.param("payPassword");
            user.payPasswordMd5 = null; // RSA text: the next confirmation's MD5 is taken (see AccountEndpoints)
            call.ok(user.userId);
        }
    }

    private void payByPassword(StandInServer.Call call, Store.User user) throws IOException {
        String password = call.param("payPassword");
        Store.Order order = call.param("snOrderId") == null ? null : store.order(call.param("snOrderId"));
        if (!hasPayPassword(user)) {
            call.fail("payPasswordUnset", "请先设置支付密码");
        } else if (Store.isBlank(password)
                || (user.payPasswordMd5 != null && !password.equalsIgnoreCase(user.payPasswordMd5))) {
            call.fail("payPasswordError", "支付密码错误");
        } else if (order == null || !order.userId.equals(user.userId) || order.status != 1) {
            call.fail(PARAM_ERROR, "订单不是待付款状态");
        } else {
            user.payPasswordMd5 = password.toLowerCase();
            store.pay(order, "account");
            call.ok(order.snOrderId);
        }
    }

    private void cancelAccount(StandInServer.Call call, Store.User user) throws IOException {
        if (Store.find(store.orders, o -> o.userId.equals(user.userId) && (o.status == 1 || o.status == 2
                || o.status == 3 || o.status == 7)) != null) {
            call.fail("orderOpen", "您还有未完成的订单，暂不能注销");
        } else {
            user.cancelled = true;
            store.sessions.values().removeIf(session -> session.userId.equals(user.userId));
            call.ok("1");
        }
    }
}
