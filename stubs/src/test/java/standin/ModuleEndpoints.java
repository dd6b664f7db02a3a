/*
 * Part of the stand-in for the mall's backend (see StandInServer): the module screens' endpoints - coupon centre
 * and my coupons, welfare cards, invoice titles and invoice switches, pay password, account closing. Data: Store
 * (coupon batches, user coupons, welfare cards, invoice titles, merchants, users, orders).
 *
 * Coupons: a batch (CouponBatch) is handed out in its release window while its stock lasts, once per user; the
 * coupon it gives is valid by the batch's effectiveRules (1 fixed dates, 2 N days from receipt, 3 N days from the
 * next day), applies by productType (0 all, 1 listed products, 2 / 4 categories) and takes off by discountType
 * (1 yuan off, 2 tenths off capped at discountAmount) from the threshold restrictive (restrictiveType 1).
 *
 * Serves (action -> endpoint):
 * - GCQueryCouponCenterAction -> coupon.query.center: the batches being handed out (of categoryId when sent),
 *   status 1 to receive, 2 received, 3 none left; paged.
 * - GCReceiveCouponAction -> coupon.receive, CouponProductsAction -> coupon.query.products (the batch with status),
 *   QueryDiscountDetailAction -> coupon.query.discountDetail (a batch, or the user's coupon of it),
 *   ClassifyAction -> coupon.query.discountCategory (the top categories holding goods the batch applies to).
 * - QueryCouponAction, module QueryCouponListAction -> coupon.query.page: the user's coupons, couponQueryType
 *   1 available, 2 used, 3 expired, 4 usable now (the checkout's list, page size 0 = all); every field of both
 *   reply beans (GCCouponBean, GCQueryCouponBean).
 * - QueryCouponCountAction (both), CouponCountRequest -> coupon.query.count: available, used, expired, active
 *   (received, not valid yet).
 * - DeleteCouponAction -> coupon.del: a used or expired coupon leaves the list.
 * - WelfareCountRequest -> welfare.query.count, WelfareListRequest -> welfare.query.page (1 usable, 2 used up,
 *   3 expired).
 * - QueryInvoiceInfoRequest -> invoice.query.info (the user's saved title or null), AddInvoiceInfoAction ->
 *   invoice.info.save (title; tax number of 15, 18 or 20 letters / digits when sent; invoiceType 1 needs the
 *   registration fields), DeleteInvoiceInfoAction -> invoice.info.del.
 * - InvoiceSwitchRequest -> invoice.query.switch (isvIds), InvoiceSwitchItemRequest -> invoice.query.switchItem
 *   (isvId, or the order's merchant): each merchant's invoice settings.
 * - GCPayStatusRequest -> payPassword.query.status (thereAny 1 when set), SetPayPasswordAction -> payPassword.set
 *   (RSA text, see AccountEndpoints), GCPayPasswordRequest -> payPassword.confirm: with the right pay password an
 *   unpaid order is paid from the company account (the mall's own payment, not a third party).
 * - GCCancelAccountRequest -> user.cancel.account: the account closes when no order is still open (waiting for
 *   payment, paid, shipped, return requested); its sessions end.
 */
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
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

    private boolean inWindow(Store.CouponBatch batch, long now) {
        long start = epochDay(batch.releaseStartDay);
        long end = epochDay(batch.releaseEndDay);
        return now >= start && now <= end;
    }

    /** The time of a seed day offset (the store's epoch is when it was made; its clock may have moved). */
    private long epochDay(int day) {
        return store.start() + day * Store.DAY;
    }

    private Store.UserCoupon received(Store.User user, Store.CouponBatch batch) {
        for (Store.UserCoupon coupon : store.userCoupons) {
            if (user != null && coupon.userId.equals(user.userId) && coupon.batchNum.equals(batch.batchNum)) {
                return coupon;
            }
        }
        return null;
    }

    /** 1 can be received, 2 received, 3 none left. */
    private int status(Store.User user, Store.CouponBatch batch) {
        return received(user, batch) != null ? 2 : batch.stock <= 0 ? 3 : 1;
    }

    private static String productTypeText(int productType) {
        return productType == 1 ? "指定商品可用" : productType == 2 ? "指定品类可用" : productType == 4 ? "指定分类可用" : "全场通用";
    }

    private String restrictiveText(Store.CouponBatch batch) {
        return batch.restrictiveType == 1 ? "满" + Store.fmt(BigDecimal.valueOf(batch.restrictive)) + "元可用" : "无门槛";
    }

    /** The batch's fields common to GCCouponCenterBean, GCCouponProductDetailBean and GCQueryDiscountDetailBean. */
    private Map<String, Object> batchBean(Store.CouponBatch batch, Store.User user) {
        Map<String, Object> bean = Store.bean("batchNum", batch.batchNum, "couponName", batch.couponName, "discount",
                batch.discount, "discountType", batch.discountType, "discountAmount",
                Store.fmt(store.faceValue(batch)), "couponStartTime",
                batch.effectiveRules == 1 ? Store.date(epochDay(batch.startDay)) : null, "couponEndTime",
                batch.effectiveRules == 1 ? Store.date(epochDay(batch.endDay)) : null, "effectiveRules",
                batch.effectiveRules, "couponDayNum", batch.couponDayNum, "productId",
                batch.productIds.isEmpty() ? null : batch.productIds.get(0), "productType", batch.productType,
                "productTypeStr", productTypeText(batch.productType), "restrictiveType", batch.restrictiveType,
                "restrictive", batch.restrictive, "restrictiveStr", restrictiveText(batch), "clientType",
                batch.clientType, "clientTypeStr", "全部客户端", "description", batch.description, "status",
                status(user, batch));
        return bean;
    }

    private void center(StandInServer.Call call) throws IOException {
        Store.User user = store.userOf(call);
        String categoryId = call.param("categoryId");
        List<Object> beans = new ArrayList<>();
        for (Store.CouponBatch batch : store.couponBatches) {
            boolean category = Store.isBlank(categoryId) || (batch.centerCategoryId != null
                    && store.isUnder(batch.centerCategoryId, categoryId));
            if (inWindow(batch, store.now()) && category) {
                beans.add(batchBean(batch, user));
            }
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    private void receive(StandInServer.Call call, Store.User user) throws IOException {
        Store.CouponBatch batch = call.param("batchNum") == null ? null : store.batch(call.param("batchNum"));
        if (batch == null || !inWindow(batch, store.now())) {
            call.fail(PARAM_ERROR, "该优惠券不在领取时间内");
        } else if (received(user, batch) != null) {
            call.fail("couponReceived", "您已领取过该优惠券");
        } else if (batch.stock <= 0) {
            call.fail("couponEmpty", "优惠券已领完");
        } else {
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
        Store.CouponBatch batch = call.param("batchNum") == null ? null : store.batch(call.param("batchNum"));
        if (batch == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
            return;
        }
        Map<String, Object> bean = batchBean(batch, store.userOf(call));
        StringBuilder goods = new StringBuilder();
        for (String productId : batch.productIds) {
            Store.Product product = store.product(productId);
            goods.append(goods.length() == 0 ? "" : "、").append(product == null ? productId : product.shopName);
        }
        StringBuilder categories = new StringBuilder();
        for (String categoryId : batch.categoryIds) {
            Store.Category category = store.category(categoryId);
            categories.append(categories.length() == 0 ? "" : "、").append(category == null ? categoryId : category.text);
        }
        int used = 0;
        for (Store.UserCoupon coupon : store.userCoupons) {
            used += coupon.batchNum.equals(batch.batchNum) && coupon.orderId != null ? 1 : 0;
        }
        bean.putAll(Store.bean("goodsName", goods.toString(), "productOfCategory", categories.toString(), "useCount",
                1, "couponUseCount", used, "releaseStartTime", Store.date(epochDay(batch.releaseStartDay)),
                "releaseEndTime", Store.date(epochDay(batch.releaseEndDay))));
        List<Object> beans = new ArrayList<>();
        beans.add(bean);
        call.ok(beans);
    }

    private void discountDetail(StandInServer.Call call) throws IOException {
        Store.CouponBatch batch = call.param("batchNum") == null ? null : store.batch(call.param("batchNum"));
        if (batch == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
            return;
        }
        Store.User user = store.userOf(call);
        Map<String, Object> bean = batchBean(batch, user);
        Store.UserCoupon coupon = user == null || call.param("couponId") == null ? null
                : store.userCoupon(user.userId, call.param("couponId"));
        if (coupon != null) {
            bean.putAll(Store.bean("effectiveRules", 1, "couponStartTime", Store.date(coupon.startTime),
                    "couponEndTime", Store.date(coupon.endTime)));
        }
        List<Object> names = new ArrayList<>();
        for (String productId : batch.productIds) {
            Store.Product product = store.product(productId);
            Map<String, Object> name = Store.bean("name", product == null ? productId : product.shopName);
            names.add(name);
        }
        bean.putAll(Store.bean("restrictive", (int) batch.restrictive, "goodsName", names, "useCount", "1",
                "couponUseCount", coupon != null && coupon.orderId != null ? "1" : "0", "status",
                coupon == null ? String.valueOf(status(user, batch)) : String.valueOf(store.state(coupon))));
        call.ok(bean);
    }

    private void batchCategories(StandInServer.Call call) throws IOException {
        Store.CouponBatch batch = call.param("batchNum") == null ? null : store.batch(call.param("batchNum"));
        if (batch == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
            return;
        }
        List<Object> beans = new ArrayList<>();
        for (Store.Category top : store.categories) {
            boolean holds = false;
            for (Store.Product product : store.listed()) {
                holds |= store.isUnder(product.categoryId, top.id) && store.applies(batch, product);
            }
            if (store.category(top.pId) == null && holds) {
                beans.add(CatalogEndpoints.classify(store, top, false));
            }
        }
        call.ok(beans);
    }

    // ---------------------------------------------------------------- my coupons

    /** A user coupon in the shape of GCCouponBean, GCQueryCouponBean and GCQueryValidCouponBean at once. */
    static Map<String, Object> couponBean(Store store, Store.UserCoupon coupon) {
        Store.CouponBatch batch = store.batch(coupon.batchNum);
        BigDecimal face = store.faceValue(batch);
        Map<String, Object> bean = Store.bean("couponId", coupon.couponId, "couponName", batch.couponName, "startTime",
                Store.date(coupon.startTime), "endTime", Store.date(coupon.endTime), "batchNum", batch.batchNum,
                "couponMoney", Store.fmt(face), "availableMoney", store.state(coupon) == 1 ? Store.fmt(face) : "0.00",
                "usedMoney", coupon.usedMoney == null ? "0.00" : coupon.usedMoney, "isChecked", false,
                "restrictiveType", String.valueOf(batch.restrictiveType), "restrictive",
                Store.fmt(BigDecimal.valueOf(batch.restrictive)), "productType", batch.productType, "productTypeCode",
                String.valueOf(batch.productType), "discountType", String.valueOf(batch.discountType), "discount",
                String.valueOf(batch.discount), "clientType", String.valueOf(batch.clientType), "discountAmount",
                Store.fmt(face), "productId", batch.productIds.isEmpty() ? null : batch.productIds.get(0),
                "productArr", String.join(",", batch.productIds), "acctId", coupon.userId, "acctDepositId",
                coupon.couponId);
        return bean;
    }

    private List<Store.UserCoupon> couponsOf(Store.User user, int state) {
        List<Store.UserCoupon> found = new ArrayList<>();
        for (Store.UserCoupon coupon : store.userCoupons) {
            if (coupon.userId.equals(user.userId) && !coupon.deleted && store.batch(coupon.batchNum) != null
                    && store.state(coupon) == state) {
                found.add(coupon);
            }
        }
        found.sort(Comparator.<Store.UserCoupon>comparingLong(c -> c.receiveTime).reversed());
        return found;
    }

    private void myCoupons(StandInServer.Call call, Store.User user) throws IOException {
        String type = call.param("couponQueryType");
        int state = "2".equals(type) ? 2 : "3".equals(type) ? 3 : 1;
        List<Object> beans = new ArrayList<>();
        for (Store.UserCoupon coupon : couponsOf(user, state)) {
            beans.add(couponBean(store, coupon));
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    private void couponCounts(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("available", String.valueOf(couponsOf(user, 1).size()), "used",
                String.valueOf(couponsOf(user, 2).size()), "expired", String.valueOf(couponsOf(user, 3).size()),
                "active", String.valueOf(couponsOf(user, 0).size())));
    }

    private void deleteCoupon(StandInServer.Call call, Store.User user) throws IOException {
        Store.UserCoupon coupon = call.param("couponId") == null ? null
                : store.userCoupon(user.userId, call.param("couponId"));
        if (coupon == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
        } else if (store.state(coupon) == 1 || store.state(coupon) == 0) {
            call.fail(PARAM_ERROR, "未使用的优惠券不能删除");
        } else {
            coupon.deleted = true;
            call.ok(null);
        }
    }

    // ---------------------------------------------------------------- welfare cards

    /** A card in the shape of GCWelfareBean. */
    static Map<String, Object> welfareBean(Store.Welfare card) {
        Map<String, Object> bean = Store.bean("couponId", card.couponId, "couponName", card.couponName, "startTime",
                Store.date(card.startTime), "endTime", Store.date(card.endTime), "couponMoney", card.couponMoney,
                "availableMoney", card.availableMoney, "usedMoney",
                Store.fmt(Store.money(card.couponMoney).subtract(Store.money(card.availableMoney))), "isChecked", false);
        return bean;
    }

    private List<Store.Welfare> cardsOf(Store.User user, int state) {
        List<Store.Welfare> found = new ArrayList<>();
        for (Store.Welfare card : store.welfare) {
            if (card.userId.equals(user.userId) && store.state(card) == state) {
                found.add(card);
            }
        }
        return found;
    }

    private void welfareCounts(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("available", String.valueOf(cardsOf(user, 1).size()), "used",
                String.valueOf(cardsOf(user, 2).size()), "expired", String.valueOf(cardsOf(user, 3).size()), "active",
                String.valueOf(cardsOf(user, 0).size())));
    }

    private void welfareList(StandInServer.Call call, Store.User user) throws IOException {
        String type = call.param("couponQueryType");
        List<Object> beans = new ArrayList<>();
        for (Store.Welfare card : cardsOf(user, "2".equals(type) ? 2 : "3".equals(type) ? 3 : 1)) {
            beans.add(welfareBean(card));
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    // ---------------------------------------------------------------- invoice titles and switches

    private Store.InvoiceInfo invoiceOf(Store.User user) {
        for (Store.InvoiceInfo info : store.invoiceTitles) {
            if (info.userId.equals(user.userId)) {
                return info;
            }
        }
        return null;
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
        Store.InvoiceInfo info = invoiceOf(user);
        if (info == null) {
            call.ok(null);
            return;
        }
        Store.Merchant merchant = store.merchant("0");
        Map<String, Object> bean = Store.bean("address", info.address, "areaFullName", info.areaFullName,
                "companyName", info.companyName, "consigneeMobileNum", info.consigneeMobileNum, "consigneeName",
                info.consigneeName, "id", info.id, "invoiceContent",
                info.invoiceContent != null ? info.invoiceContent : merchant.invoiceContent, "invoiceSwitch",
                merchant.invoiceSwitch ? "1" : "0", "invoiceType", info.invoiceType, "merchantId", merchant.isvId,
                "nickname", user.nickname, "regAccount", info.regAccount, "regAdd", info.regAdd, "regBank",
                info.regBank, "regTel", info.regTel, "taxNo", info.taxNo, "title", info.title, "userId", user.userId);
        bean.put("invoiceComplete", filled(info.title, info.consigneeName, info.consigneeMobileNum, info.address)
                && (!"1".equals(info.invoiceType) || filled(info.taxNo, info.regAdd, info.regTel, info.regBank,
                info.regAccount)));
        call.ok(bean);
    }

    private void saveInvoiceInfo(StandInServer.Call call, Store.User user) throws IOException {
        String taxNo = call.param("taxNo");
        String type = call.param("invoiceType");
        Store.InvoiceInfo info = invoiceOf(user);
        if (!Store.isBlank(call.param("id")) && (info == null || !info.id.equals(call.param("id")))) {
            call.fail(PARAM_ERROR, "发票信息不存在");
        } else if (Store.isBlank(call.param("title"))) {
            call.fail(PARAM_ERROR, "请填写发票抬头");
        } else if (!Store.isBlank(taxNo) && !taxNo.matches("[A-Za-z0-9]{15}|[A-Za-z0-9]{18}|[A-Za-z0-9]{20}")) {
            call.fail(PARAM_ERROR, "纳税人识别号格式错误");
        } else if ("1".equals(type) && !filled(taxNo, call.param("regAdd"), call.param("regTel"),
                call.param("regBank"), call.param("regAccount"))) {
            call.fail(PARAM_ERROR, "增值税专用发票需填写完整的注册信息");
        } else {
            if (info == null) {
                info = new Store.InvoiceInfo();
                info.id = store.newId();
                info.userId = user.userId;
                store.invoiceTitles.add(info);
            }
            info.title = call.param("title").trim();
            info.taxNo = taxNo;
            info.invoiceType = Store.isBlank(type) ? "0" : type;
            info.regAdd = call.param("regAdd");
            info.regTel = call.param("regTel");
            info.regBank = call.param("regBank");
            info.regAccount = call.param("regAccount");
            info.consigneeName = call.param("consigneeName");
            info.consigneeMobileNum = call.param("consigneeMobileNum");
            info.areaFullName = call.param("areaFullName");
            info.address = call.param("address");
            call.ok(info.id);
        }
    }

    private void deleteInvoiceInfo(StandInServer.Call call, Store.User user) throws IOException {
        Store.InvoiceInfo info = invoiceOf(user);
        if (info == null) {
            call.fail(PARAM_ERROR, "发票信息不存在");
        } else {
            store.invoiceTitles.remove(info);
            call.ok(null);
        }
    }

    /** A merchant's invoice settings in the shape of GCInvoiceSwitchItemBean. */
    private static Map<String, Object> switchItem(Store.Merchant merchant) {
        Map<String, Object> bean = Store.bean("invoiceSwitch", merchant.invoiceSwitch, "invoiceType",
                merchant.invoiceTypes, "content", merchant.invoiceContent, "invoiceOperator", merchant.invoiceOperator,
                "isvId", merchant.isvId);
        return bean;
    }

    private void invoiceSwitches(StandInServer.Call call) throws IOException {
        List<Object> items = new ArrayList<>();
        for (String isvId : (call.param("isvIds") == null ? "" : call.param("isvIds")).split(",")) {
            for (Store.Merchant merchant : store.merchants) {
                if (merchant.isvId.equals(isvId.trim())) {
                    items.add(switchItem(merchant));
                }
            }
        }
        call.ok(Store.bean("invoiceSwitchs", items));
    }

    private void invoiceSwitchItem(StandInServer.Call call) throws IOException {
        String isvId = call.param("isvId");
        Store.Order order = call.param("orderId") == null ? null : store.order(call.param("orderId"));
        if (Store.isBlank(isvId) && order != null) {
            isvId = order.isvId;
        }
        for (Store.Merchant merchant : store.merchants) {
            if (merchant.isvId.equals(isvId)) {
                call.ok(switchItem(merchant));
                return;
            }
        }
        call.fail(PARAM_ERROR, "商家不存在");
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
            return;
        }
        user.payPasswordCipher = call.param("payPassword");
        user.payPasswordMd5 = null; // set by RSA text: the next confirmation's MD5 is taken (see AccountEndpoints)
        call.ok(user.userId);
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
            if (user.payPasswordMd5 == null) {
                user.payPasswordMd5 = password.toLowerCase();
            }
            store.pay(order, "account");
            call.ok(order.snOrderId);
        }
    }

    private void cancelAccount(StandInServer.Call call, Store.User user) throws IOException {
        for (Store.Order order : store.orders) {
            if (order.userId.equals(user.userId) && (order.status == 1 || order.status == 2 || order.status == 3
                    || order.status == 7)) {
                call.fail("orderOpen", "您还有未完成的订单，暂不能注销");
                return;
            }
        }
        user.cancelled = true;
        store.sessions.values().removeIf(session -> session.userId.equals(user.userId));
        call.ok("1");
    }
}
