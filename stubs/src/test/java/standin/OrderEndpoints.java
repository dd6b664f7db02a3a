/*
 * Part of the stand-in for the mall's backend (see StandInServer): orders, logistics, payments, order invoices,
 * uploads and reviews, from the Store.
 *
 * Order states (GCOrderStatus): 1 waiting for payment -> 5 cancelled; 1 -> 2 paid (a third-party payment only by
 * the test switch Store.markPaid; at once when coupons and cards pay it all; by the pay password from the company
 * account, ModuleEndpoints) -> 3 shipped (Store.shipOrder) -> 4 received -> 7 return requested; the lines of a
 * received order get reviewed.
 *
 * Serves (action -> endpoint):
 * - AddOrderAction -> order.add.action: one order per merchant from shopItems; each line on shelf, in stock in the
 *   city, at the current price (price = the standard price; a promotionId must be the running promotion, whose
 *   price is charged); freight by the merchant's rule; ticketDetail's coupons (threshold, range, validity) and
 *   cards (balance) taken off; stock taken; from the cart (buySource 1) the lines leave it. Fails "4101" (price
 *   changed) or "4102" (stock, shelf), the codes GCOrderConfirmActivity knows.
 * - QueryOrderListAction -> order.query.list (by GCOrderType code: 0 all, 1 unpaid, 2 shipped, 3 returns, 4 to
 *   review, 5 received, 8 paid, 9 cancelled; newest first, paged); QueryOrderDetailAction -> order.query.detail
 *   (orderId or snOrderId); QueryOrderQuantityAction -> order.query.counts.
 * - CancelOrderAction -> order.cancel.action (unpaid; stock, coupons and card money come back);
 *   ConfirmOrderReceiptAction -> order.confirm.factorySend (paid or shipped -> received; points for the amount paid,
 *   a notice); ReturnOrderAction -> order.refund.action (received -> return requested).
 * - QueryLogisticsDetailAction -> logistics.query.detailNew: the order's package and its steps, newest first.
 * - GetPayModeAction -> paymentMode.query.list; PayAliOrderAction -> ali.pay.order (the Alipay order string);
 *   PayOrderAction -> /payment/payOrder.htm (a UnionPay TN); PayAliOrderResultAction -> ali.pay.query.status and
 *   QueryPayStatusAction -> /payment/queryOrderPayStatus.htm ("0000" once paid, "notPaid" before).
 * - InvoiceContentAction -> invoice.query.merchantInvoice; InvoiceSubmitAction, module SubmitInvoiceRequest ->
 *   invoice.addInvoice.action (an invoice request on a paid order of a merchant that issues them).
 * - UploadImageAction -> /image/upload.htm, UploadFileAction -> /evaluate/commentUpdate.htm (the URLs joined with
 *   ";" as EvaluateListAdapter splits them): the multipart files are kept in Store.files.
 * - AddEvaluateAction -> evaluation.add.action: one review per line of a received order.
 * - /invoices/<snOrderId>.pdf: the e-invoice of an order the merchant has invoiced (invoiceState 4), whose
 *   detail then lists it in invoiceUrl (GCElectronicInvoiceActivity downloads it).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.AccountEndpoints.PARAM_ERROR;

public final class OrderEndpoints {

    /** The return reasons the app lists (gc_return_reason); the app sends the chosen index + 1 as reasonId. */
    private static final String[] RETURN_REASONS = {"商品质量问题", "商品与描述不符", "发错货", "商品破损", "不想要了", "其他原因"};

    private final Store store;

    private OrderEndpoints(Store store) {
        this.store = store;
    }

    public static void install(StandInServer server) {
        OrderEndpoints e = new OrderEndpoints(server.store);
        Store s = server.store;
        server.method("order.add.action", s.signedIn(e::add));
        server.method("order.query.list", s.signedIn(e::list));
        server.method("order.query.detail", s.signedIn(e::detail));
        server.method("order.query.counts", s.signedIn(e::counts));
        server.method("order.cancel.action", s.signedIn(e::cancel));
        server.method("order.confirm.factorySend", s.signedIn(e::confirmReceipt));
        server.method("order.refund.action", s.signedIn(e::requestReturn));
        server.method("logistics.query.detailNew", s.signedIn(e::logistics));
        server.method("paymentMode.query.list", s.signedIn(e::payModes));
        server.method("ali.pay.order", s.signedIn(e::alipayOrder));
        server.method("ali.pay.query.status", s.signedIn(e::alipayStatus));
        server.path("/payment/payOrder.htm", s.signedIn(e::unionPayTn));
        server.path("/payment/queryOrderPayStatus.htm", s.signedIn(e::payStatus));
        server.method("invoice.query.merchantInvoice", s.locked(e::merchantInvoice));
        server.method("invoice.addInvoice.action", s.signedIn(e::orderInvoice));
        server.path("/image/upload.htm", s.signedIn(e::uploadImage));
        server.path("/evaluate/commentUpdate.htm", s.signedIn(e::uploadFiles));
        server.method("evaluation.add.action", s.signedIn(e::evaluate));
        server.prefix("/invoices/", s.locked(e::invoiceFile));
    }

    /** One entry of the app's shopItems (GCAddOrderGreeting.OrderProduct). */
    static final class LineIn {
        String productId, skuId, quantity, price, characters, promotionId, productName;
    }

    // ---------------------------------------------------------------- order making

    private void add(StandInServer.Call call, Store.User user) throws IOException {
        List<LineIn> lines = call.param("shopItems", new TypeToken<List<LineIn>>() {
        }.getType());
        String cityId = call.param("cityId");
        if (lines == null || lines.isEmpty()) {
            call.fail(PARAM_ERROR, "请选择商品");
            return;
        }
        if (Store.isBlank(call.param("consigneeName")) || Store.isBlank(call.param("consigneePhone"))
                || Store.isBlank(call.param("areaId")) || Store.isBlank(call.param("consigneeAddress"))) {
            call.fail(PARAM_ERROR, "请选择收货地址");
            return;
        }
        Map<String, Store.Order> byMerchant = new LinkedHashMap<>();
        for (LineIn in : lines) {
            Store.Product p = in.productId == null ? null : store.product(in.productId);
            int quantity = Store.integer(in.quantity, 0);
            boolean promotion = !Store.isBlank(in.promotionId);
            if (p == null || !p.onShelf || (in.skuId != null && !in.skuId.equals(p.skuId))) {
                call.fail("4102", (in.productName == null ? "商品" : in.productName) + "已下架");
                return;
            } else if (quantity < 1 || store.stock(p, cityId) < quantity) {
                call.fail("4102", p.shopName + "库存不足");
                return;
            } else if (Store.money(in.price).compareTo(Store.money(p.standardPrice)) != 0
                    || (promotion && (!in.promotionId.equals(p.promotionId) || !store.promotionActive(p)))) {
                call.fail("4101", p.shopName + "价格已变化，请重新下单");
                return;
            }
            Store.OrderLine line = new Store.OrderLine();
            line.productId = p.productId;
            line.skuId = p.skuId;
            line.productName = p.shopName;
            line.quantity = quantity;
            line.price = Store.fmt(Store.money(promotion ? p.promotionPrice : p.standardPrice));
            line.promotionId = promotion ? p.promotionId : null;
            line.promotionUnitPrice = promotion ? p.promotionPrice : null;
            line.characters = in.characters != null ? in.characters : CartEndpoints.spec(p);
            byMerchant.computeIfAbsent(p.isvId, isvId -> newOrder(call, user, isvId)).lines.add(line);
        }
        for (Store.Order order : byMerchant.values()) {
            order.shippingPrice = Store.fmt(store.freight(order.isvId, store.goodsTotal(order)));
            order.ticketPrice = "0.00";
        }
        String ticketError = applyTickets(user, new ArrayList<>(byMerchant.values()),
                call.param("ticketDetail", new TypeToken<List<Store.Ticket>>() {
                }.getType()));
        if (ticketError != null) {
            call.fail(PARAM_ERROR, ticketError);
            return;
        }
        // every check passed: the orders are made
        List<Object> replies = new ArrayList<>();
        List<String> ordered = new ArrayList<>();
        for (Store.Order order : byMerchant.values()) {
            for (Store.OrderLine line : order.lines) {
                store.takeStock(store.product(line.productId), cityId, line.quantity);
                store.product(line.productId).sales += line.quantity;
                ordered.add(line.productId);
            }
            useTickets(order, 1);
            store.orders.add(order);
            store.addStep(order, "您的订单已提交");
            if (store.payPrice(order).signum() == 0) {
                store.pay(order, "tickets");
            }
            replies.add(Store.bean("snOrderId", order.snOrderId, "orderId", order.orderId, "payPrice",
                    Store.fmt(store.payPrice(order)), "freight", order.shippingPrice, "integralPrice", "0"));
        }
        if ("1".equals(call.param("buySource"))) {
            store.carts.removeIf(l -> l.userId.equals(user.userId) && ordered.contains(l.productId));
        }
        call.ok(Store.bean("orders", replies));
    }

    /** A new unpaid order with the consignee, payment, shipping and invoice fields of the call. */
    private Store.Order newOrder(StandInServer.Call call, Store.User user, String isvId) {
        JsonObject fields = store.toJsonTree(call.params);
        fields.remove("shippingPrice");
        Store.Order order = store.fromJson(fields, Store.Order.class);
        order.orderId = store.newId();
        order.snOrderId = "GC" + Store.date(store.now()).replace("-", "") + order.orderId;
        order.userId = user.userId;
        order.isvId = isvId;
        order.status = 1;
        order.createTime = store.now();
        return order;
    }

    /**
     * Spreads the coupons and cards over the orders (Order.tickets, ticketPrice): a coupon goes to the order it takes
     * most off, a card pays what is left of each order in turn, up to operateMoney and its balance; the reason when
     * one can't be used.
     */
    private String applyTickets(Store.User user, List<Store.Order> orders, List<Store.Ticket> tickets) {
        List<String> seen = new ArrayList<>();
        for (Store.Ticket ticket : tickets == null ? Collections.<Store.Ticket>emptyList() : tickets) {
            Store.UserCoupon coupon = store.userCoupon(user.userId, ticket.couponId);
            Store.Welfare card = store.card(user.userId, ticket.couponId);
            BigDecimal limit = Store.isBlank(ticket.operateMoney) ? null : Store.money(ticket.operateMoney);
            if (seen.contains(ticket.couponId) || (coupon == null && card == null)) {
                return "优惠券不可用";
            }
            seen.add(ticket.couponId);
            if (coupon != null && store.state(coupon) != 1) {
                return store.batch(coupon.batchNum).couponName + "不可用";
            } else if (coupon != null) {
                Store.CouponBatch batch = store.batch(coupon.batchNum);
                Store.Order best = null;
                BigDecimal bestOff = BigDecimal.ZERO;
                for (Store.Order order : orders) {
                    BigDecimal applicable = BigDecimal.ZERO;
                    for (Store.OrderLine l : order.lines) {
                        if (store.applies(batch, store.product(l.productId))) {
                            applicable = applicable.add(Store.money(l.price).multiply(BigDecimal.valueOf(l.quantity)));
                        }
                    }
                    BigDecimal off = store.deduction(batch, applicable).min(store.payPrice(order));
                    if (off.compareTo(bestOff) > 0) {
                        best = order;
                        bestOff = off;
                    }
                }
                if (best == null) {
                    return batch.couponName + "不满足使用条件";
                }
                addTicket(best, ticket.couponId, limit == null ? bestOff : bestOff.min(limit));
            } else if (store.state(card) != 1) {
                return card.couponName + "不可用";
            } else {
                BigDecimal left = limit == null ? Store.money(card.availableMoney)
                        : Store.money(card.availableMoney).min(limit);
                for (Store.Order order : orders) {
                    BigDecimal pay = left.min(store.payPrice(order));
                    if (pay.signum() > 0) {
                        addTicket(order, ticket.couponId, pay);
                        left = left.subtract(pay);
                    }
                }
            }
        }
        return null;
    }

    private static void addTicket(Store.Order order, String couponId, BigDecimal amount) {
        Store.Ticket used = new Store.Ticket();
        used.couponId = couponId;
        used.operateMoney = Store.fmt(amount);
        order.tickets.add(used);
        order.ticketPrice = Store.fmt(Store.money(order.ticketPrice).add(amount));
    }

    /** Marks the order's coupons used and takes its cards' money (sign 1), or gives them back (sign -1). */
    private void useTickets(Store.Order order, int sign) {
        for (Store.Ticket ticket : order.tickets) {
            Store.UserCoupon coupon = store.userCoupon(order.userId, ticket.couponId);
            Store.Welfare card = store.card(order.userId, ticket.couponId);
            if (coupon != null) {
                coupon.orderId = sign > 0 ? order.orderId : null;
                coupon.usedMoney = sign > 0 ? ticket.operateMoney : null;
            } else if (card != null) {
                BigDecimal used = Store.money(ticket.operateMoney).multiply(BigDecimal.valueOf(sign));
                card.availableMoney = Store.fmt(Store.money(card.availableMoney).subtract(used));
            }
        }
    }

    // ---------------------------------------------------------------- order queries and changes

    /** The user's order (orderId or snOrderId); null after answering when there is none. */
    private Store.Order ownOrder(StandInServer.Call call, Store.User user, String id) throws IOException {
        Store.Order order = id == null ? null : store.order(id);
        if (order == null || !order.userId.equals(user.userId)) {
            call.fail(PARAM_ERROR, "订单不存在");
            return null;
        }
        return order;
    }

    private static boolean reviewed(Store.Order order) {
        return Store.find(order.lines, l -> !l.evaluated) == null;
    }

    /** Whether the order shows on the list of a GCOrderType code. */
    private static boolean ofType(Store.Order order, String type) {
        switch (type == null ? "0" : type) {
            case "0": return true;
            case "1": return order.status == 1;
            case "2": return order.status == 3;
            case "3": return order.status == 6 || order.status == 7;
            case "4": return order.status == 4 && !reviewed(order);
            case "5": return order.status == 4;
            case "8": return order.status == 2;
            case "9": return order.status == 5;
            default: return false;
        }
    }

    private List<Store.Order> ordersOf(Store.User user, String type) {
        List<Store.Order> found = Store.filter(store.orders, o -> o.userId.equals(user.userId) && ofType(o, type));
        found.sort(Comparator.<Store.Order>comparingLong(o -> o.createTime).reversed());
        return found;
    }

    private void list(StandInServer.Call call, Store.User user) throws IOException {
        List<Object> beans = new ArrayList<>();
        ordersOf(user, call.param("orderType")).forEach(order -> beans.add(orderBean(order)));
        call.page(beans);
    }

    private void detail(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("orderId"));
        if (order != null) {
            call.ok(orderBean(order));
        }
    }

    private void counts(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("orderAll", ordersOf(user, "0").size(), "orderPay", ordersOf(user, "1").size(),
                "orderCollect", ordersOf(user, "2").size(), "orderReturn", ordersOf(user, "3").size(),
                "orderEvaluate", ordersOf(user, "4").size(), "orderWaitSend", ordersOf(user, "8").size(),
                "orderAudit", 0, "orderReject", 0));
    }

    /** The user's order of the id parameter when it is in one of the states; null after answering otherwise. */
    private Store.Order orderIn(StandInServer.Call call, Store.User user, String idParam, String refusal,
            int... states) throws IOException {
        Store.Order order = ownOrder(call, user, call.param(idParam));
        for (int state : states) {
            if (order != null && order.status == state) {
                return order;
            }
        }
        if (order != null) {
            call.fail(PARAM_ERROR, refusal);
        }
        return null;
    }

    private void cancel(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = orderIn(call, user, "snOrderId", "只能取消待付款的订单", 1);
        if (order != null) {
            order.status = 5;
            for (Store.OrderLine line : order.lines) {
                store.takeStock(store.product(line.productId), order.cityId, -line.quantity);
                store.product(line.productId).sales -= line.quantity;
            }
            useTickets(order, -1);
            store.addStep(order, "订单已取消");
            call.ok(null);
        }
    }

    private void confirmReceipt(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = orderIn(call, user, "snOrderId", "订单当前不能确认收货", 2, 3);
        if (order != null) {
            order.status = 4;
            store.addStep(order, "已签收");
            long points = store.payPrice(order).setScale(0, RoundingMode.DOWN).longValue();
            if (points > 0) {
                store.addPoints(user.userId, points, "购物获得");
            }
            store.notice(user.userId, 1, "订单已签收", "您的订单" + order.snOrderId + "已签收，快去评价吧",
                    order.lines.get(0).productId, order);
            call.ok(null);
        }
    }

    private void requestReturn(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = orderIn(call, user, "orderId", "订单签收后才能申请退货", 4);
        List<Integer> productIds = call.param("productIdList", new TypeToken<List<Integer>>() {
        }.getType());
        if (order == null) {
            return;
        }
        for (Integer id : productIds == null ? Collections.<Integer>emptyList() : productIds) {
            if (Store.find(order.lines, l -> l.productId.equals(String.valueOf(id))) == null) {
                call.fail(PARAM_ERROR, "退货商品不在订单中");
                return;
            }
        }
        int reason = call.number("reasonId", 0) - 1;
        String text = reason >= 0 && reason < RETURN_REASONS.length ? RETURN_REASONS[reason] : "其他原因";
        order.status = 7;
        order.returnReason = Store.isBlank(call.param("comment")) ? text : text + "：" + call.param("comment");
        store.addStep(order, "退货申请已提交，等待商家审核");
        call.ok(null); // ReturnOrderAction's reply has no typed data: an object would reach the app as a map
    }

    private void logistics(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("orderId"));
        if (order == null) {
            return;
        }
        List<Object> items = new ArrayList<>();
        for (Store.OrderLine l : order.lines) {
            items.add(Store.bean("picUrl", store.image("product", l.productId), "orderItemId",
                    order.orderId + "-" + l.productId, "skuId", l.skuId));
        }
        List<Object> steps = new ArrayList<>();
        for (Store.Step step : order.logistics) {
            steps.add(0, Store.bean("operateState", step.operateState, "operateTime", Store.time(step.time)));
        }
        long last = order.logistics.get(order.logistics.size() - 1).time;
        call.ok(Store.listOf(Store.bean("packageId", "PK" + order.orderId, "shippingTime",
                order.shippedTime == 0 ? null : Store.time(order.shippedTime), "receiveTime",
                order.status == 4 || order.status == 7 ? Store.time(last) : null, "orderItemIds", items,
                "orderLogistics", steps)));
    }

    /** An order in the shape of GCOrderDetailBean (canReturn and isFactorySend: 0 = yes, as the bean reads them). */
    private Map<String, Object> orderBean(Store.Order order) {
        Store.Merchant merchant = store.merchant(order.isvId);
        List<Object> lines = new ArrayList<>();
        int quantity = 0;
        boolean factorySend = false;
        for (Store.OrderLine l : order.lines) {
            Store.Product p = store.product(l.productId);
            lines.add(Store.bean("quantity", l.quantity, "characters", l.characters, "productId", l.productId,
                    "skuId", l.skuId, "productName", l.productName, "price", l.price, "promotionUnitPrice",
                    l.promotionUnitPrice, "promotionId", l.promotionId, "picUrl", store.image("product", l.productId),
                    "integralPrice", "0", "isvId", order.isvId, "isvName", merchant.isvName, "strproductExtrainfos",
                    CatalogEndpoints.extraInfos(p), "cmmdtyType", p.cmmdtyType, "allPriceBean",
                    CatalogEndpoints.allPrice(store, p), "evaluation", l.evaluated ? 1 : 0));
            quantity += l.quantity;
            factorySend |= "01".equals(p.isFactorySend);
        }
        List<Object> tickets = new ArrayList<>();
        for (Store.Ticket t : order.tickets) {
            Store.UserCoupon coupon = store.userCoupon(order.userId, t.couponId);
            Store.Welfare card = store.card(order.userId, t.couponId);
            String name = coupon != null ? store.batch(coupon.batchNum).couponName
                    : card != null ? card.couponName : "";
            tickets.add(Store.bean("couponId", t.couponId, "couponName", name, "couponMoney", t.operateMoney,
                    "usedMoney", t.operateMoney));
        }
        BigDecimal goods = store.goodsTotal(order);
        return Store.bean("createTime", Store.time(order.createTime), "orderStatus", order.status, "snOrderId",
                order.snOrderId, "provinceName", order.provinceName, "provinceId", order.provinceId, "cityName",
                order.cityName, "cityId", order.cityId, "areaName", order.areaName, "areaId", order.areaId,
                "consigneeAddress", order.consigneeAddress, "consigneePhone", order.consigneePhone, "consigneeName",
                order.consigneeName, "consigneeTelephone", order.consigneeTelephone, "shippingMethod",
                order.shippingMethod, "invoiceType", order.invoiceType, "totalPrice",
                Store.fmt(goods.add(Store.money(order.shippingPrice))), "shippingPrice", order.shippingPrice,
                "orderId", order.orderId, "totalQuantity", quantity, "invoiceState", order.invoiceState,
                "invoiceTitle", order.invoiceTitle, "taxNo", order.taxNo, "canReturn", order.status == 4 ? 0 : 1,
                "isFactorySend", factorySend ? 0 : 1, "companyName", order.companyName, "orderType", 1, "regBank",
                order.regBank, "regAccount", order.regAccount, "regTel", order.regTel, "regAdd", order.regAdd,
                "consigneeMobileNum", order.consigneeMobileNum, "orderProductList", lines, "returnReason",
                order.returnReason, "ticketDetail", tickets, "promotionTotalPrice", Store.fmt(goods), "ticketPrice",
                order.ticketPrice, "realPayPrice", Store.fmt(store.payPrice(order)), "paymentMethod",
                order.paymentMethod, "specialOrderStatus", 0, "isvName", merchant.isvName, "evaluate",
                reviewed(order) ? 1 : 0, "integralAccess", "0", "invoiceFlag", order.invoiceFlag, "invoiceUrl",
                order.invoiceState == 4 ? Store.listOf(Store.bean("invoiceUrl", invoiceUrl(order), "productName",
                order.lines.get(0).productName)) : Store.listOf(), "isvId", order.isvId, "shippingIntegralPrice", "0");
    }

    // ---------------------------------------------------------------- payments

    private void payModes(StandInServer.Call call, Store.User user) throws IOException {
        List<Object> modes = new ArrayList<>();
        for (JsonObject mode : store.payModes) {
            JsonObject bean = mode.deepCopy();
            bean.addProperty("userId", user.userId);
            modes.add(bean);
        }
        call.ok(modes);
    }

    private void alipayOrder(StandInServer.Call call, Store.User user) throws IOException {
        List<Map<String, Object>> items = call.param("orders", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        BigDecimal total = BigDecimal.ZERO;
        List<String> numbers = new ArrayList<>();
        for (Map<String, Object> item : items == null ? Collections.<Map<String, Object>>emptyList() : items) {
            Store.Order order = ownOrder(call, user, String.valueOf(item.get("snOrderId")));
            if (order == null) {
                return;
            } else if (order.status != 1) {
                call.fail(PARAM_ERROR, "订单" + order.snOrderId + "不是待付款状态");
                return;
            } else if (Store.money(String.valueOf(item.get("payPrice"))).compareTo(store.payPrice(order)) != 0) {
                call.fail("4101", "订单金额已变化");
                return;
            }
            total = total.add(store.payPrice(order));
            numbers.add(order.snOrderId);
        }
        if (numbers.isEmpty()) {
            call.fail(PARAM_ERROR, "没有要支付的订单");
            return;
        }
        String content = "{\"out_trade_no\":\"" + String.join(",", numbers) + "\",\"total_amount\":\""
                + Store.fmt(total) + "\",\"subject\":\"金云商城订单\"}";
        // The sign_type says RSA2, which for Alipay means an RSA signature with SHA-256 over the
        // order string's parameters; here sign is only AccountEndpoints.md5 of biz_content, and
        // app_id is a fixed name.
        call.ok("app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + content
                + "&sign_type=RSA2&sign=" + AccountEndpoints.md5(content));
    }

    /** "0000" once the order is paid, "notPaid" before. */
    private void paidOrNot(StandInServer.Call call, Store.User user, String snOrderId) throws IOException {
        Store.Order order = ownOrder(call, user, snOrderId);
        if (order != null && (order.status == 1 || order.status == 5)) {
            call.fail("notPaid", "订单未支付");
        } else if (order != null) {
            call.ok("TRADE_SUCCESS");
        }
    }

    private void alipayStatus(StandInServer.Call call, Store.User user) throws IOException {
        paidOrNot(call, user, call.param("snOrderId"));
    }

    /** The greetings of this and unionPayTn name the order snOrderid. */
    private void payStatus(StandInServer.Call call, Store.User user) throws IOException {
        paidOrNot(call, user, call.param("snOrderid"));
    }

    private void unionPayTn(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = orderIn(call, user, "snOrderid", "订单不是待付款状态", 1);
        if (order != null && Store.money(call.param("price")).compareTo(store.payPrice(order)) != 0) {
            call.fail("4101", "订单金额已变化");
        } else if (order != null) {
            // A real UnionPay TN is issued by UnionPay's gateway for a merchant's order; this one
            // is built locally from the order id and the last twelve digits of store.now(), so
            // UnionPay knows nothing of it.
            call.ok("TN" + order.orderId + String.format("%012d", store.now() % 1_000_000_000_000L));
        }
    }

    // ---------------------------------------------------------------- invoices

    private void merchantInvoice(StandInServer.Call call) throws IOException {
        Store.Merchant mall = store.merchant("0");
        call.ok(Store.bean("invoiceSwitch", mall.invoiceSwitch, "content", mall.invoiceContent, "invoiceType",
                mall.invoiceTypes));
    }

    private void orderInvoice(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = orderIn(call, user, "gcOrderNo", "订单支付后才能开票", 2, 3, 4);
        if (order != null && !store.merchant(order.isvId).invoiceSwitch) {
            call.fail(PARAM_ERROR, "该商家暂不支持开票");
        } else if (order != null && Store.isBlank(call.param("title"))) {
            call.fail(PARAM_ERROR, "请填写发票抬头");
        } else if (order != null) {
            order.invoiceFlag = "1";
            order.invoiceState = 1;
            order.invoiceType = call.number("invoiceType", 0);
            order.invoiceTitle = call.param("title");
            order.taxNo = call.param("taxNo");
            order.companyName = call.param("companyName");
            order.regBank = call.param("regBank");
            order.regAccount = call.param("regAccount");
            order.regTel = call.param("regTel");
            order.regAdd = call.param("regAdd");
            order.consigneeMobileNum = call.param("consigneeMobileNum");
            order.invoiceContent = call.param("invoiceContent");
            call.ok(null);
        }
    }

    /** Where the e-invoice of an order the merchant has invoiced (invoiceState 4) is served. */
    private String invoiceUrl(Store.Order order) {
        return store.url("/invoices/" + order.snOrderId + ".pdf");
    }

    /** /invoices/<snOrderId>.pdf: the order's e-invoice, a one-page PDF, once the merchant has issued it. */
    private void invoiceFile(StandInServer.Call call) throws IOException {
        String name = call.path.substring("/invoices/".length());
        Store.Order order = name.endsWith(".pdf") ? store.order(name.substring(0, name.length() - 4)) : null;
        if (order == null || order.invoiceState != 4) {
            call.send(404, "text/plain", "no invoice".getBytes(StandardCharsets.UTF_8));
            return;
        }
        call.send(200, "application/pdf", invoicePdf(order).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A minimal PDF naming the order and its amount. */
    static String invoicePdf(Store.Order order) {
        return "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n"
                + "% invoice " + order.snOrderId + " " + order.orderId + "\ntrailer<</Root 1 0 R>>\n%%EOF\n";
    }

    // ---------------------------------------------------------------- uploads and reviews

    /** Keeps the call's multipart files; their URLs, or null after answering that there are none. */
    private List<String> keepFiles(StandInServer.Call call) throws IOException {
        List<String> urls = new ArrayList<>();
        for (Multipart.FilePart file : Multipart.parse(call).files) {
            String name = file.fileName == null ? "" : file.fileName;
            String stored = "u" + store.newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".bin");
            store.files.put(stored, file.content);
            urls.add(store.url("/files/" + stored));
        }
        if (urls.isEmpty()) {
            call.fail(PARAM_ERROR, "没有上传文件");
            return null;
        }
        return urls;
    }

    private void uploadImage(StandInServer.Call call, Store.User user) throws IOException {
        List<String> urls = keepFiles(call);
        if (urls != null) {
            String url = urls.get(0);
            call.ok(Store.bean("imgUrl", url, "fileObjectId", url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    private void uploadFiles(StandInServer.Call call, Store.User user) throws IOException {
        List<String> urls = keepFiles(call);
        if (urls != null) {
            call.ok(String.join(";", urls));
        }
    }

    private void evaluate(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = orderIn(call, user, "orderId", "订单签收后才能评价", 4);
        Store.OrderLine line = order == null ? null
                : Store.find(order.lines, l -> l.productId.equals(call.param("productId")));
        int score = call.number("commentScore", 0);
        String content = call.param("commentContent");
        if (order != null && (line == null || line.evaluated)) {
            call.fail(PARAM_ERROR, line == null ? "该商品不在订单中" : "该商品已评价");
        } else if (order != null && (score < 1 || score > 5 || Store.isBlank(content))) {
            call.fail(PARAM_ERROR, "请填写评分和评价内容");
        } else if (order != null) {
            Store.Evaluation evaluation = new Store.Evaluation();
            evaluation.productId = line.productId;
            evaluation.userId = user.userId;
            evaluation.userNikeName = user.nickname;
            evaluation.orderId = order.orderId;
            evaluation.commentScore = String.valueOf(score);
            evaluation.commentContent = content;
            evaluation.commentUrl = call.param("commentUrl");
            evaluation.time = store.now();
            store.evaluations.add(evaluation);
            line.evaluated = true;
            call.ok(null);
        }
    }
}
