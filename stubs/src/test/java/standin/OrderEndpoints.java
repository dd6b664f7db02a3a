/*
 * Part of the stand-in for the mall's backend (see StandInServer): orders, logistics, payments, order invoices,
 * uploads and reviews. Data: Store (orders, products and stock, carts, user coupons, welfare cards, merchants, pay
 * modes, evaluations, points, notices, uploaded files).
 *
 * Order states (GCOrderStatus): 1 waiting for payment -> 5 cancelled; 1 -> 2 paid (a third-party payment only
 * through the test switch Store.markPaid; an order the coupons and cards pay in full is paid at once; the pay
 * password pays from the company account, see ModuleEndpoints) -> 3 shipped (Store.shipOrder) -> 4 received ->
 * 7 return requested; a received order's lines get reviewed (evaluation 1).
 *
 * Serves (action -> endpoint):
 * - AddOrderAction -> order.add.action (V2_0): one order per merchant from shopItems; each line must be on shelf,
 *   in stock in the city, at the current price (price = standard price; a promotionId must be the running
 *   promotion, whose price is then charged); freight by the merchant's rule; ticketDetail's coupons (threshold,
 *   range, validity) and cards (balance) are taken off; the stock is taken; from the cart (buySource 1) the lines
 *   leave the cart. Fails "4101" (price / promotion changed) or "4102" (stock, shelf), as GCOrderConfirmActivity
 *   reads them.
 * - QueryOrderListAction -> order.query.list: the user's orders by GCOrderType code (0 all, 1 waiting for payment,
 *   2 shipped, 3 returns, 4 to review, 5 received, 8 paid not shipped, 9 cancelled), newest first, paged.
 * - QueryOrderDetailAction -> order.query.detail (orderId or snOrderId), QueryOrderQuantityAction ->
 *   order.query.counts.
 * - CancelOrderAction -> order.cancel.action: an unpaid order; stock, coupons and card money come back.
 * - ConfirmOrderReceiptAction -> order.confirm.factorySend: a paid or shipped order is received (points for the
 *   amount paid, a notice).
 * - ReturnOrderAction -> order.refund.action: a received order's return request (reasonId: the app's list).
 * - QueryLogisticsDetailAction -> logistics.query.detailNew: the order's package and its steps, newest first.
 * - GetPayModeAction -> paymentMode.query.list.
 * - PayAliOrderAction -> ali.pay.order (V2_0): the Alipay order string for unpaid orders whose payPrice matches;
 *   PayAliOrderResultAction -> ali.pay.query.status, QueryPayStatusAction -> /payment/queryOrderPayStatus.htm:
 *   "0000" once paid, "notPaid" before; PayOrderAction -> /payment/payOrder.htm: a UnionPay TN.
 * - InvoiceContentAction -> invoice.query.merchantInvoice: the mall's own invoice settings.
 * - InvoiceSubmitAction, module SubmitInvoiceRequest -> invoice.addInvoice.action: an invoice request on a paid
 *   order (gcOrderNo) of a merchant that issues invoices.
 * - UploadImageAction -> /image/upload.htm (GCUploadImgReply), UploadFileAction -> /evaluate/commentUpdate.htm
 *   (the URLs joined with ";", as EvaluateListAdapter splits them): multipart files kept in Store.files.
 * - AddEvaluateAction -> evaluation.add.action: a review of a line of a received order, once.
 */
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.AccountEndpoints.PARAM_ERROR;

public final class OrderEndpoints {

    /** The return reasons the app lists (gc_return_reason), by reasonId. */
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
    }

    /** One entry of the app's shopItems (GCAddOrderGreeting.OrderProduct). */
    static final class LineIn {
        String productId, skuId, quantity, price, characters, promotionId, promotionUnitPrice, productName;
    }

    // ---------------------------------------------------------------- order making

    private void add(StandInServer.Call call, Store.User user) throws IOException {
        List<LineIn> lines = call.param("shopItems", new TypeToken<List<LineIn>>() {
        }.getType());
        if (lines == null || lines.isEmpty()) {
            call.fail(PARAM_ERROR, "请选择商品");
            return;
        }
        if (Store.isBlank(call.param("consigneeName")) || Store.isBlank(call.param("consigneePhone"))
                || Store.isBlank(call.param("areaId")) || Store.isBlank(call.param("consigneeAddress"))) {
            call.fail(PARAM_ERROR, "请选择收货地址");
            return;
        }
        String cityId = call.param("cityId");
        Map<String, Store.Order> byMerchant = new LinkedHashMap<>();
        Map<Store.OrderLine, Store.Product> products = new LinkedHashMap<>();
        for (LineIn in : lines) {
            Store.Product product = in.productId == null ? null : store.product(in.productId);
            int quantity = Store.integer(in.quantity, 0);
            if (product == null || !product.onShelf || (in.skuId != null && !in.skuId.equals(product.skuId))) {
                call.fail("4102", (in.productName == null ? "商品" : in.productName) + "已下架");
                return;
            }
            if (quantity < 1 || store.stock(product, cityId) < quantity) {
                call.fail("4102", product.shopName + "库存不足");
                return;
            }
            boolean promotion = !Store.isBlank(in.promotionId);
            if (Store.money(in.price).compareTo(Store.money(product.standardPrice)) != 0
                    || (promotion && (!in.promotionId.equals(product.promotionId) || !store.promotionActive(product)))) {
                call.fail("4101", product.shopName + "价格已变化，请重新下单");
                return;
            }
            Store.Order order = byMerchant.computeIfAbsent(product.isvId, isv -> newOrder(call, user, isv));
            Store.OrderLine line = new Store.OrderLine();
            line.productId = product.productId;
            line.skuId = product.skuId;
            line.productName = product.shopName;
            line.quantity = quantity;
            line.price = Store.fmt(promotion ? Store.money(product.promotionPrice) : Store.money(product.standardPrice));
            line.promotionId = promotion ? product.promotionId : null;
            line.promotionUnitPrice = promotion ? product.promotionPrice : null;
            line.characters = in.characters != null ? in.characters : CartEndpoints.spec(product);
            order.lines.add(line);
            products.put(line, product);
        }
        for (Store.Order order : byMerchant.values()) {
            order.shippingPrice = Store.fmt(store.freight(order.isvId, store.goodsTotal(order)));
            order.ticketPrice = "0.00";
        }
        List<Store.Ticket> tickets = call.param("ticketDetail", new TypeToken<List<Store.Ticket>>() {
        }.getType());
        String ticketError = applyTickets(user, new ArrayList<>(byMerchant.values()), tickets);
        if (ticketError != null) {
            call.fail(PARAM_ERROR, ticketError);
            return;
        }
        // every check passed: the orders are made
        List<Object> replies = new ArrayList<>();
        List<String> ordered = new ArrayList<>();
        for (Store.Order order : byMerchant.values()) {
            for (Store.OrderLine line : order.lines) {
                store.takeStock(products.get(line), cityId, line.quantity);
                products.get(line).sales += line.quantity;
                ordered.add(line.productId);
            }
            commitTickets(user, order);
            store.orders.add(order);
            store.addStep(order, "您的订单已提交");
            if (store.payPrice(order).signum() == 0) {
                order.status = 2;
                store.addStep(order, "订单已由优惠券和卡券全额支付，等待商家发货");
            }
            Map<String, Object> reply = Store.bean("snOrderId", order.snOrderId, "orderId", order.orderId, "payPrice",
                    Store.fmt(store.payPrice(order)), "freight", order.shippingPrice, "integralPrice", "0");
            replies.add(reply);
        }
        if ("1".equals(call.param("buySource"))) {
            CartEndpoints.removeFromCart(store, user.userId, ordered);
        }
        call.ok(Store.bean("orders", replies));
    }

    private Store.Order newOrder(StandInServer.Call call, Store.User user, String isvId) {
        Store.Order order = new Store.Order();
        order.orderId = store.newId();
        order.snOrderId = "GC" + Store.date(store.now()).replace("-", "") + order.orderId;
        order.userId = user.userId;
        order.isvId = isvId;
        order.status = 1;
        order.createTime = store.now();
        order.consigneeName = call.param("consigneeName");
        order.consigneePhone = call.param("consigneePhone");
        order.consigneeTelephone = call.param("consigneeTelephone");
        order.provinceId = call.param("provinceId");
        order.provinceName = call.param("provinceName");
        order.cityId = call.param("cityId");
        order.cityName = call.param("cityName");
        order.areaId = call.param("areaId");
        order.areaName = call.param("areaName");
        order.consigneeAddress = call.param("consigneeAddress");
        order.paymentMethod = call.param("paymentMethod");
        order.shippingMethod = call.param("shippingMethod");
        order.invoiceState = Store.integer(call.param("invoiceState"), 0);
        order.invoiceTitle = call.param("invoiceTitle");
        order.invoiceType = Store.integer(call.param("invoiceType"), 0);
        order.taxNo = call.param("taxNo");
        order.specialVatTicket = call.param("specialVatTicket");
        return order;
    }

    /**
     * Spreads the coupons and cards over the orders (Order.tickets, Order.ticketPrice): a coupon goes to the order
     * where it takes off most, a card pays what is left of each order in turn, up to operateMoney and its balance.
     * The reason when one of them can't be used.
     */
    private String applyTickets(Store.User user, List<Store.Order> orders, List<Store.Ticket> tickets) {
        for (Store.Ticket ticket : tickets == null ? new ArrayList<Store.Ticket>() : tickets) {
            Store.UserCoupon coupon = store.userCoupon(user.userId, ticket.couponId);
            Store.Welfare card = store.card(user.userId, ticket.couponId);
            BigDecimal limit = Store.isBlank(ticket.operateMoney) ? null : Store.money(ticket.operateMoney);
            if (coupon != null) {
                Store.CouponBatch batch = store.batch(coupon.batchNum);
                if (batch == null || store.state(coupon) != 1) {
                    return "优惠券不可用";
                }
                Store.Order best = null;
                BigDecimal bestOff = BigDecimal.ZERO;
                for (Store.Order order : orders) {
                    BigDecimal applicable = BigDecimal.ZERO;
                    for (Store.OrderLine line : order.lines) {
                        if (store.applies(batch, store.product(line.productId))) {
                            applicable = applicable.add(Store.money(line.price).multiply(BigDecimal.valueOf(line.quantity)));
                        }
                    }
                    BigDecimal off = store.deduction(batch, applicable).min(store.payPrice(order));
                    if (off.compareTo(bestOff) > 0) {
                        best = order;
                        bestOff = off;
                    }
                }
                if (best == null) {
                    return batch.couponName + "未达到使用条件";
                }
                addTicket(best, ticket.couponId, limit == null ? bestOff : bestOff.min(limit));
            } else if (card != null) {
                if (store.state(card) != 1) {
                    return card.couponName + "不可用";
                }
                BigDecimal left = Store.money(card.availableMoney).min(limit == null ? Store.money(card.availableMoney) : limit);
                for (Store.Order order : orders) {
                    BigDecimal pay = left.min(store.payPrice(order));
                    if (pay.signum() > 0) {
                        addTicket(order, ticket.couponId, pay);
                        left = left.subtract(pay);
                    }
                }
            } else {
                return "优惠券不存在";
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

    private void commitTickets(Store.User user, Store.Order order) {
        for (Store.Ticket ticket : order.tickets) {
            Store.UserCoupon coupon = store.userCoupon(user.userId, ticket.couponId);
            Store.Welfare card = store.card(user.userId, ticket.couponId);
            if (coupon != null) {
                coupon.orderId = order.orderId;
                coupon.usedMoney = ticket.operateMoney;
            } else if (card != null) {
                card.availableMoney = Store.fmt(Store.money(card.availableMoney).subtract(Store.money(ticket.operateMoney)));
            }
        }
    }

    // ---------------------------------------------------------------- order queries and changes

    /** The user's order (by orderId or snOrderId); answers and returns null when there is none. */
    private Store.Order ownOrder(StandInServer.Call call, Store.User user, String id) throws IOException {
        Store.Order order = id == null ? null : store.order(id);
        if (order == null || !order.userId.equals(user.userId)) {
            call.fail(PARAM_ERROR, "订单不存在");
            return null;
        }
        return order;
    }

    private static boolean reviewed(Store.Order order) {
        for (Store.OrderLine line : order.lines) {
            if (!line.evaluated) {
                return false;
            }
        }
        return true;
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
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order order : store.orders) {
            if (order.userId.equals(user.userId) && ofType(order, type)) {
                found.add(order);
            }
        }
        found.sort(Comparator.<Store.Order>comparingLong(o -> o.createTime).reversed());
        return found;
    }

    private void list(StandInServer.Call call, Store.User user) throws IOException {
        List<Object> beans = new ArrayList<>();
        for (Store.Order order : ordersOf(user, call.param("orderType"))) {
            beans.add(orderBean(order));
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    private void detail(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("orderId"));
        if (order != null) {
            call.ok(orderBean(order));
        }
    }

    private void counts(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("orderAll", ordersOf(user, "0").size(), "orderPay",
                ordersOf(user, "1").size(), "orderCollect", ordersOf(user, "2").size(), "orderReturn",
                ordersOf(user, "3").size(), "orderEvaluate", ordersOf(user, "4").size(), "orderWaitSend",
                ordersOf(user, "8").size(), "orderAudit", 0, "orderReject", 0));
    }

    private void cancel(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("snOrderId"));
        if (order == null) {
            return;
        }
        if (order.status != 1) {
            call.fail(PARAM_ERROR, "只能取消待付款的订单");
            return;
        }
        order.status = 5;
        for (Store.OrderLine line : order.lines) {
            Store.Product product = store.product(line.productId);
            if (product != null) {
                store.takeStock(product, order.cityId, -line.quantity);
                product.sales -= line.quantity;
            }
        }
        for (Store.Ticket ticket : order.tickets) {
            Store.UserCoupon coupon = store.userCoupon(user.userId, ticket.couponId);
            Store.Welfare card = store.card(user.userId, ticket.couponId);
            if (coupon != null) {
                coupon.orderId = null;
                coupon.usedMoney = null;
            } else if (card != null) {
                card.availableMoney = Store.fmt(Store.money(card.availableMoney).add(Store.money(ticket.operateMoney)));
            }
        }
        store.addStep(order, "订单已取消");
        call.ok(null);
    }

    private void confirmReceipt(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("snOrderId"));
        if (order == null) {
            return;
        }
        if (order.status != 2 && order.status != 3) {
            call.fail(PARAM_ERROR, "订单当前不能确认收货");
            return;
        }
        order.status = 4;
        store.addStep(order, "已签收");
        long points = store.payPrice(order).setScale(0, RoundingMode.DOWN).longValue();
        if (points > 0) {
            store.addPoints(user.userId, points, "购物获得");
        }
        Store.OrderLine first = order.lines.get(0);
        store.notice(user.userId, 1, "订单已签收", "您的订单" + order.snOrderId + "已签收，快去评价吧", first.productId, order);
        call.ok(null);
    }

    private void requestReturn(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("orderId"));
        if (order == null) {
            return;
        }
        if (order.status != 4) {
            call.fail(PARAM_ERROR, "订单签收后才能申请退货");
            return;
        }
        List<Integer> productIds = call.param("productIdList", new TypeToken<List<Integer>>() {
        }.getType());
        for (Integer productId : productIds == null ? new ArrayList<Integer>() : productIds) {
            boolean inOrder = false;
            for (Store.OrderLine line : order.lines) {
                inOrder |= line.productId.equals(String.valueOf(productId));
            }
            if (!inOrder) {
                call.fail(PARAM_ERROR, "退货商品不在订单中");
                return;
            }
        }
        int reason = Store.integer(call.param("reasonId"), -1);
        String reasonText = reason >= 0 && reason < RETURN_REASONS.length ? RETURN_REASONS[reason] : "其他原因";
        order.status = 7;
        order.returnReason = Store.isBlank(call.param("comment")) ? reasonText : reasonText + "：" + call.param("comment");
        store.addStep(order, "退货申请已提交，等待商家审核");
        call.ok(new LinkedHashMap<String, Object>());
    }

    private void logistics(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("orderId"));
        if (order == null) {
            return;
        }
        List<Object> items = new ArrayList<>();
        for (Store.OrderLine line : order.lines) {
            Map<String, Object> item = Store.bean("picUrl", store.image("product", line.productId), "orderItemId",
                    order.orderId + "-" + line.productId, "skuId", line.skuId);
            items.add(item);
        }
        List<Object> steps = new ArrayList<>();
        for (int i = order.logistics.size() - 1; i >= 0; i--) {
            Map<String, Object> step = Store.bean("operateState", order.logistics.get(i).operateState, "operateTime",
                    Store.time(order.logistics.get(i).time));
            steps.add(step);
        }
        Map<String, Object> pack = Store.bean("packageId", "PK" + order.orderId, "shippingTime",
                order.status >= 3 && order.status != 5 ? Store.time(order.createTime + Store.DAY) : null);
        pack.put("receiveTime", order.status == 4 || order.status == 7 ? Store.time(
                order.logistics.get(order.logistics.size() - 1).time) : null);
        pack.put("orderItemIds", items);
        pack.put("orderLogistics", steps);
        List<Object> packages = new ArrayList<>();
        packages.add(pack);
        call.ok(packages);
    }

    /** An order in the shape of GCOrderDetailBean. */
    private Map<String, Object> orderBean(Store.Order order) {
        Map<String, Object> bean = new LinkedHashMap<>();
        Store.Merchant merchant = store.merchant(order.isvId);
        List<Object> lines = new ArrayList<>();
        int quantity = 0;
        boolean factorySend = false;
        for (Store.OrderLine line : order.lines) {
            Store.Product product = store.product(line.productId);
            Map<String, Object> item = Store.bean("quantity", line.quantity, "characters", line.characters,
                    "productId", line.productId, "skuId", line.skuId, "productName", line.productName, "price",
                    line.price, "promotionUnitPrice", line.promotionUnitPrice, "promotionId", line.promotionId,
                    "picUrl", store.image("product", line.productId), "integralPrice", "0", "isvId", order.isvId,
                    "isvName", merchant.isvName);
            if (product != null) {
                item.putAll(Store.bean("strproductExtrainfos", CatalogEndpoints.extraInfos(product), "cmmdtyType",
                        product.cmmdtyType, "allPriceBean", CatalogEndpoints.allPrice(store, product)));
                factorySend |= "01".equals(product.isFactorySend);
            }
            item.put("evaluation", line.evaluated ? 1 : 0);
            lines.add(item);
            quantity += line.quantity;
        }
        List<Object> tickets = new ArrayList<>();
        for (Store.Ticket ticket : order.tickets) {
            Map<String, Object> t = new LinkedHashMap<>();
            Store.UserCoupon coupon = store.userCoupon(order.userId, ticket.couponId);
            Store.Welfare card = store.card(order.userId, ticket.couponId);
            t.put("couponId", ticket.couponId);
            t.put("couponName", coupon != null && store.batch(coupon.batchNum) != null
                    ? store.batch(coupon.batchNum).couponName : card != null ? card.couponName : "");
            t.put("usedMoney", ticket.operateMoney);
            t.put("couponMoney", ticket.operateMoney);
            tickets.add(t);
        }
        BigDecimal goods = store.goodsTotal(order);
        bean.putAll(Store.bean("createTime", Store.time(order.createTime), "orderStatus", order.status, "snOrderId",
                order.snOrderId, "provinceName", order.provinceName, "provinceId", order.provinceId, "cityName",
                order.cityName, "cityId", order.cityId, "areaName", order.areaName, "areaId", order.areaId,
                "consigneeAddress", order.consigneeAddress, "consigneePhone", order.consigneePhone, "consigneeName",
                order.consigneeName, "consigneeTelephone", order.consigneeTelephone, "shippingMethod",
                order.shippingMethod, "invoiceType", order.invoiceType, "totalPrice",
                Store.fmt(goods.add(Store.money(order.shippingPrice))), "shippingPrice", order.shippingPrice,
                "orderId", order.orderId, "totalQuantity", quantity, "invoiceState", order.invoiceState,
                "invoiceTitle", order.invoiceTitle, "taxNo", order.taxNo, "canReturn", order.status == 4 ? 1 : 0,
                "isFactorySend", factorySend ? 1 : 0, "companyName", order.companyName, "orderType", 1, "regBank",
                order.regBank, "regAccount", order.regAccount, "regTel", order.regTel, "regAdd", order.regAdd,
                "consigneeMobileNum", order.consigneeMobileNum, "orderProductList", lines, "returnReason",
                order.returnReason, "ticketDetail", tickets, "promotionTotalPrice", Store.fmt(goods), "ticketPrice",
                order.ticketPrice, "realPayPrice", Store.fmt(store.payPrice(order)), "paymentMethod",
                order.paymentMethod, "specialOrderStatus", 0, "isvName", merchant.isvName, "evaluate",
                reviewed(order) ? 1 : 0, "integralAccess", "0", "invoiceFlag", order.invoiceFlag, "invoiceUrl",
                new ArrayList<Object>(), "isvId", order.isvId, "shippingIntegralPrice", "0"));
        return bean;
    }

    // ---------------------------------------------------------------- payments

    private void payModes(StandInServer.Call call, Store.User user) throws IOException {
        List<Object> modes = new ArrayList<>();
        for (com.google.gson.JsonObject mode : store.payModes) {
            com.google.gson.JsonObject bean = mode.deepCopy();
            bean.addProperty("userId", user.userId);
            modes.add(bean);
        }
        call.ok(modes);
    }

    private void alipayOrder(StandInServer.Call call, Store.User user) throws IOException {
        List<Map<String, Object>> orders = call.param("orders", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        if (orders == null || orders.isEmpty()) {
            call.fail(PARAM_ERROR, "没有要支付的订单");
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        List<String> numbers = new ArrayList<>();
        for (Map<String, Object> item : orders) {
            Store.Order order = ownOrder(call, user, String.valueOf(item.get("snOrderId")));
            if (order == null) {
                return;
            }
            if (order.status != 1) {
                call.fail(PARAM_ERROR, "订单" + order.snOrderId + "不是待付款状态");
                return;
            }
            if (Store.money(String.valueOf(item.get("payPrice"))).compareTo(store.payPrice(order)) != 0) {
                call.fail("4101", "订单金额已变化");
                return;
            }
            total = total.add(store.payPrice(order));
            numbers.add(order.snOrderId);
        }
        String bizContent = "{\"out_trade_no\":\"" + String.join(",", numbers) + "\",\"total_amount\":\""
                + Store.fmt(total) + "\",\"subject\":\"金云商城订单\"}";
        call.ok("app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + bizContent
                + "&sign_type=RSA2&sign=" + AccountEndpoints.md5(bizContent));
    }

    /** "0000" once the order is paid, "notPaid" before (only Store.markPaid or the pay password pay it). */
    private void paidOrNot(StandInServer.Call call, Store.User user, String snOrderId) throws IOException {
        Store.Order order = ownOrder(call, user, snOrderId);
        if (order == null) {
            return;
        }
        if (order.status == 1 || order.status == 5) {
            call.fail("notPaid", "订单未支付");
        } else {
            call.ok("TRADE_SUCCESS");
        }
    }

    private void alipayStatus(StandInServer.Call call, Store.User user) throws IOException {
        paidOrNot(call, user, call.param("snOrderId"));
    }

    /** The greetings of these two name it snOrderid. */
    private void payStatus(StandInServer.Call call, Store.User user) throws IOException {
        paidOrNot(call, user, call.param("snOrderid"));
    }

    private void unionPayTn(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("snOrderid"));
        if (order == null) {
            return;
        }
        if (order.status != 1) {
            call.fail(PARAM_ERROR, "订单不是待付款状态");
        } else if (Store.money(call.param("price")).compareTo(store.payPrice(order)) != 0) {
            call.fail("4101", "订单金额已变化");
        } else {
            call.ok("TN" + order.orderId + String.format("%012d", store.now() % 1_000_000_000_000L));
        }
    }

    // ---------------------------------------------------------------- invoices

    private void merchantInvoice(StandInServer.Call call) throws IOException {
        Store.Merchant merchant = store.merchant("0");
        call.ok(Store.bean("invoiceSwitch", merchant.invoiceSwitch, "content",
                merchant.invoiceContent, "invoiceType", merchant.invoiceTypes));
    }

    private void orderInvoice(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("gcOrderNo"));
        if (order == null) {
            return;
        }
        if (order.status == 1 || order.status == 5) {
            call.fail(PARAM_ERROR, "订单支付后才能开票");
            return;
        }
        if (!store.merchant(order.isvId).invoiceSwitch) {
            call.fail(PARAM_ERROR, "该商家暂不支持开票");
            return;
        }
        if (Store.isBlank(call.param("title"))) {
            call.fail(PARAM_ERROR, "请填写发票抬头");
            return;
        }
        order.invoiceFlag = "1";
        order.invoiceState = 1;
        order.invoiceType = Store.integer(call.param("invoiceType"), 0);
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

    // ---------------------------------------------------------------- uploads and reviews

    /** Keeps the call's multipart files; their URLs, or null when it answered a failure. */
    private List<String> keepFiles(StandInServer.Call call) throws IOException {
        Multipart parts = Multipart.parse(call);
        if (parts.files.isEmpty()) {
            call.fail(PARAM_ERROR, "没有上传文件");
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (Multipart.FilePart file : parts.files) {
            String name = file.fileName == null ? "" : file.fileName;
            String suffix = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".bin";
            String stored = "u" + store.newId() + suffix;
            store.files.put(stored, file.content);
            urls.add(store.url("/files/" + stored));
        }
        return urls;
    }

    private void uploadImage(StandInServer.Call call, Store.User user) throws IOException {
        List<String> urls = keepFiles(call);
        if (urls != null) {
            call.ok(Store.bean("imgUrl", urls.get(0), "fileObjectId",
                    urls.get(0).substring(urls.get(0).lastIndexOf('/') + 1)));
        }
    }

    private void uploadFiles(StandInServer.Call call, Store.User user) throws IOException {
        List<String> urls = keepFiles(call);
        if (urls != null) {
            call.ok(String.join(";", urls));
        }
    }

    private void evaluate(StandInServer.Call call, Store.User user) throws IOException {
        Store.Order order = ownOrder(call, user, call.param("orderId"));
        if (order == null) {
            return;
        }
        Store.OrderLine line = null;
        for (Store.OrderLine l : order.lines) {
            line = l.productId.equals(call.param("productId")) ? l : line;
        }
        int score = Store.integer(call.param("commentScore"), 0);
        String content = call.param("commentContent");
        if (order.status != 4 || line == null) {
            call.fail(PARAM_ERROR, "订单签收后才能评价");
        } else if (line.evaluated) {
            call.fail(PARAM_ERROR, "该商品已评价");
        } else if (score < 1 || score > 5 || Store.isBlank(content)) {
            call.fail(PARAM_ERROR, "请填写评分和评价内容");
        } else {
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
