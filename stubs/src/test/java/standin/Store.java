/*
 * Part of the stand-in for the mall's backend (see StandInServer): the one in-memory store every endpoint class
 * reads and changes, seeded from standin/seed.json. Seed times are day offsets from the store's making ("day",
 * "startDay", "endDay", "newDay"), so the seed never goes stale; the store has its own clock (now()).
 *
 * Test-only switches (methods here, never endpoints): markPaid (a third-party payment of an order arrived),
 * shipOrder (the merchant shipped a paid order), smsCode (the last code "sent" to a phone), advanceClock (SMS
 * codes, sessions, coupons and promotions expire by it). Handlers run under the store's lock (locked, signedIn).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    public static final long DAY = 24L * 60 * 60 * 1000;
    /** An SMS code is good for five minutes. */
    public static final long SMS_TTL = 5L * 60 * 1000;
    /** A session is good for a day; after that a call answers OverTimeError. */
    public static final long SESSION_TTL = DAY;

    // ---------------------------------------------------------------- entities (field names as in the seed)

    public static final class App {
        public String appKey, appSecret;
    }

    public static final class User {
        public String userId, username, passwordMd5, payPasswordMd5, phoneNum, nickname, logoUrl, gender, birthday,
                type, jointToken, company, fullName, employeeNo;
        public boolean hasEc, cancelled;
        /** The RSA text of the last password / pay password the app set (nobody can read it, see AccountEndpoints). */
        public String passwordCipher, payPasswordCipher;
    }

    public static final class Regions {
        public int version;
        public List<Province> provinces = new ArrayList<>();
    }

    public static final class Province {
        public String provinceId, name;
        public List<City> cities = new ArrayList<>();
    }

    public static final class City {
        public String cityId, name;
        public List<Area> areas = new ArrayList<>();
    }

    public static final class Area {
        public String areaId, name;
    }

    public static final class IpLocation {
        public String ip, cityId, areaId;
    }

    public static final class Category {
        public String id, text, pId;
    }

    public static final class Floor {
        public String floorId, floorName, remark;
        public int sort, floorSource;
    }

    public static final class Banner {
        public String bannerId, title, content, bannerType, categoryId, productId;
        public List<Integer> sources = new ArrayList<>();
        /** The goods the banner's page links to (app://productDetail and app://specification). */
        public List<String> productIds = new ArrayList<>();
    }

    public static final class Activity {
        public String activityId, name, type, productIds, activitySort, modelId;
        public int activitySource;
    }

    public static final class Merchant {
        public String isvId, isvName, freeFrom, fee, invoiceContent, invoiceOperator;
        public boolean invoiceSwitch;
        public List<InvoiceType> invoiceTypes = new ArrayList<>();
    }

    public static final class InvoiceType {
        public int type;
        public String name;
    }

    /** One sellable variant (its own productId and skuId); the variants of one goods share a groupId. */
    public static final class Product {
        public String productId, skuId, groupId, shopName, categoryId, brandName, isvId, standardPrice, snPrice,
                promotionId, promotionPrice, saleUnit, model, weight, introduction;
        public String cmmdtyType = "1", integralPrice = "0", returnGoods = "01", increaseTicket = "01",
                isFactorySend = "00";
        public List<String> floors = new ArrayList<>();
        public Map<String, String> specs = new LinkedHashMap<>();
        /** Stock by city id; "*" for every other city. */
        public Map<String, Integer> stock = new HashMap<>();
        public int sales, newDay, promotionDay, deliveryDays = 2;
        public boolean onShelf = true;
    }

    public static final class Address {
        public String consigneeId, userId, consigneeName, consigneePhone, consigneeTelephone, provinceName, provinceId,
                cityName, cityId, areaName, areaId, consigneeAddress, defaultAddress;
    }

    public static final class CartLine {
        public String userId, productId, skuId, productSpec, productType, subProduct;
        public int amount;
        public long addTime;
    }

    public static final class OrderLine {
        public String productId, skuId, productName, price, promotionId, promotionUnitPrice, characters;
        public int quantity;
        public boolean evaluated;
    }

    public static final class Step {
        public String operateState;
        public int day;
        public long time;
    }

    /** A coupon or card used on an order, and how much of it. */
    public static final class Ticket {
        public String couponId, operateMoney;
    }

    /** status: 1 waiting for payment, 2 paid, 3 shipped, 4 received, 5 cancelled, 7 return requested. */
    public static final class Order {
        public String orderId, snOrderId, userId, isvId, consigneeName, consigneePhone, consigneeTelephone,
                provinceName, provinceId, cityName, cityId, areaName, areaId, consigneeAddress, paymentMethod,
                shippingMethod, shippingPrice, ticketPrice, invoiceTitle, taxNo, companyName, regBank, regAccount,
                regTel, regAdd, consigneeMobileNum, specialVatTicket, returnReason, payChannel, invoiceContent;
        public String invoiceFlag = "0";
        public int status, invoiceState, invoiceType, day, shipDay;
        public long createTime, shippedTime;
        public List<OrderLine> lines = new ArrayList<>();
        public List<Ticket> tickets = new ArrayList<>();
        public List<Step> logistics = new ArrayList<>();
    }

    public static final class CouponBatch {
        public String batchNum, couponName, discountAmount, description, centerCategoryId;
        public int discountType, restrictiveType, productType, clientType, effectiveRules, couponDayNum, stock;
        public double discount, restrictive;
        public int startDay, endDay, releaseStartDay, releaseEndDay;
        public List<String> productIds = new ArrayList<>();
        public List<String> categoryIds = new ArrayList<>();
    }

    public static final class UserCoupon {
        public String couponId, batchNum, userId, orderId, usedMoney;
        public int day;
        public long receiveTime, startTime, endTime;
        public boolean deleted;
    }

    public static final class Welfare {
        public String couponId, userId, couponName, couponMoney, availableMoney;
        public int startDay, endDay;
        public long startTime, endTime;
    }

    public static final class InvoiceInfo {
        public String id, userId, title, taxNo, invoiceType, regAdd, regTel, regBank, regAccount, consigneeName,
                consigneeMobileNum, areaFullName, address, invoiceContent, companyName;
    }

    public static final class Notice {
        public int messageId, messageType, productId, orderId, readStatus, day;
        public String userId, changeStatus, productName, orderNum;
        public long createTime;
        public boolean deleted;
    }

    public static final class Evaluation {
        public String productId, userId, userNikeName, orderId, commentScore, commentContent, commentUrl;
        public int day;
        public long time;
    }

    public static final class PointDetail {
        public String userId, operateMoney, integralDes;
        public int day;
        public long time;
    }

    public static final class Statute {
        public int type;
        public String content;
    }

    public static final class Version {
        public String channel, versionName, versionCode;
        public boolean forceUpdate;
    }

    public static final class SmsCode {
        public String phone, scene, code;
        public long sentAt;
    }

    public static final class Session {
        public String token, userId;
        public long openedAt;
    }

    // ---------------------------------------------------------------- the data

    public final List<App> apps = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    public Regions regions;
    public final List<IpLocation> ipLocations = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Floor> floors = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Merchant> merchants = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<CartLine> carts = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<CouponBatch> couponBatches = new ArrayList<>();
    public final List<UserCoupon> userCoupons = new ArrayList<>();
    public final List<Welfare> welfare = new ArrayList<>();
    public final List<InvoiceInfo> invoiceTitles = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Evaluation> evaluations = new ArrayList<>();
    public final List<PointDetail> pointDetails = new ArrayList<>();
    public final List<Statute> statutes = new ArrayList<>();
    /** The company trees (GCOrgTreeBean: name, companyOrgs) with their customerId (the app key). */
    public final List<JsonObject> companies = new ArrayList<>();
    public final List<JsonObject> payModes = new ArrayList<>();
    public final List<JsonObject> serviceContents = new ArrayList<>();
    public final List<Version> versions = new ArrayList<>();
    public JsonObject scm;
    public JsonObject functions;

    public final List<SmsCode> smsCodes = new ArrayList<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Refresh token of a login to user id (silent login). */
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** Uploaded files by the name they are served under (/files/<name>). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private final StandInServer server;
    private final JsonObject seed;
    private long epoch;
    private long clockOffset;
    private int nextId = 9000;

    Store(JsonObject seed, StandInServer server) {
        this.server = server;
        this.seed = seed;
        reset();
    }

    /** Test-only: back to the seed data, with no sessions, codes or uploads, and the clock at now. */
    public synchronized void reset() {
        Gson gson = server.gson;
        epoch = System.currentTimeMillis();
        clockOffset = 0;
        smsCodes.clear();
        sessions.clear();
        refreshTokens.clear();
        files.clear();
        load(apps, gson, "apps", App.class);
        load(users, gson, "users", User.class);
        regions = gson.fromJson(seed.get("regions"), Regions.class);
        load(ipLocations, gson, "ipLocations", IpLocation.class);
        load(categories, gson, "categories", Category.class);
        load(floors, gson, "floors", Floor.class);
        load(banners, gson, "banners", Banner.class);
        load(activities, gson, "activities", Activity.class);
        load(merchants, gson, "merchants", Merchant.class);
        load(products, gson, "products", Product.class);
        load(addresses, gson, "addresses", Address.class);
        load(carts, gson, "carts", CartLine.class);
        load(orders, gson, "orders", Order.class);
        load(couponBatches, gson, "couponBatches", CouponBatch.class);
        load(userCoupons, gson, "userCoupons", UserCoupon.class);
        load(welfare, gson, "welfare", Welfare.class);
        load(invoiceTitles, gson, "invoiceTitles", InvoiceInfo.class);
        load(notices, gson, "notices", Notice.class);
        load(evaluations, gson, "evaluations", Evaluation.class);
        load(pointDetails, gson, "pointDetails", PointDetail.class);
        load(statutes, gson, "statutes", Statute.class);
        load(companies, gson, "companies", JsonObject.class);
        load(payModes, gson, "payModes", JsonObject.class);
        load(serviceContents, gson, "serviceContents", JsonObject.class);
        load(versions, gson, "versions", Version.class);
        scm = seed.getAsJsonObject("scm");
        functions = seed.getAsJsonObject("functions");
        // day offsets -> times
        carts.forEach(line -> line.addTime = epoch - DAY);
        for (Order order : orders) {
            order.createTime = day(order.day);
            order.shippedTime = order.status >= 3 ? day(order.shipDay) : 0;
            order.logistics.forEach(step -> step.time = day(step.day));
        }
        for (UserCoupon coupon : userCoupons) {
            coupon.receiveTime = day(coupon.day);
            setValidity(coupon, batch(coupon.batchNum));
        }
        for (Welfare card : welfare) {
            card.startTime = day(card.startDay);
            card.endTime = day(card.endDay);
        }
        notices.forEach(notice -> notice.createTime = day(notice.day));
        evaluations.forEach(evaluation -> evaluation.time = day(evaluation.day));
        pointDetails.forEach(detail -> detail.time = day(detail.day));
    }

    private <T> void load(List<T> into, Gson gson, String name, Class<T> type) {
        into.clear();
        for (JsonElement element : seed.getAsJsonArray(name)) {
            into.add(gson.fromJson(element, type));
        }
    }

    /** Runs the handler under the store's lock. */
    public StandInServer.Handler locked(StandInServer.Handler handler) {
        return call -> {
            synchronized (Store.this) {
                handler.handle(call);
            }
        };
    }

    /** A handler of calls that need a signed-in user. */
    public interface UserHandler {
        void handle(StandInServer.Call call, User user) throws IOException;
    }

    /** Runs the handler under the lock with the session's user (requireUser; a multipart call's token is a part). */
    public StandInServer.Handler signedIn(UserHandler handler) {
        return locked(call -> {
            if (Multipart.isMultipart(call)) {
                call.params.putAll(Multipart.parse(call).fields);
            }
            User user = requireUser(call);
            if (user != null) {
                handler.handle(call, user);
            }
        });
    }

    // ---------------------------------------------------------------- test-only switches

    /** Test-only: the store's clock moves on. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Test-only: the last SMS code "sent" to the phone, or null. */
    public synchronized String smsCode(String phone) {
        String code = null;
        for (SmsCode sent : smsCodes) {
            code = sent.phone.equals(phone) ? sent.code : code;
        }
        return code;
    }

    /** Test-only: a third-party payment (Alipay, UnionPay, WeChat) of the order arrived; false unless unpaid. */
    public synchronized boolean markPaid(String snOrderId) {
        Order order = order(snOrderId);
        return order != null && pay(order, "test");
    }

    /** Test-only: the merchant shipped a paid order (a logistics step and a notice for the buyer). */
    public synchronized boolean shipOrder(String snOrderId) {
        Order order = order(snOrderId);
        if (order == null || order.status != 2) {
            return false;
        }
        order.status = 3;
        order.shippedTime = now();
        addStep(order, "商品已出库，快递运输中");
        OrderLine first = order.lines.get(0);
        notice(order.userId, 2, "订单已发货", "您购买的" + first.productName + "已发货", first.productId, order);
        return true;
    }

    // ---------------------------------------------------------------- helpers

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The time of a seed day offset. */
    public long day(int offset) {
        return epoch + offset * DAY;
    }

    /** A new numeric id, unique in this store. */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    public static String fmt(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static int integer(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The first item the test holds for, or null. */
    public static <T> T find(List<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** The items the test holds for, in order. */
    public static <T> List<T> filter(List<T> items, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (T item : items) {
            if (test.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    /** A list of the items (an ArrayList: Gson on Java 17 can't write the JDK's immutable lists). */
    public static List<Object> listOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A reply bean: the name / value pairs in order ("name1", value1, "name2", value2, ...). */
    public static Map<String, Object> bean(Object... pairs) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            bean.put((String) pairs[i], pairs[i + 1]);
        }
        return bean;
    }

    public String toJson(Object value) {
        return server.gson.toJson(value);
    }

    public JsonObject toJsonTree(Object value) {
        return server.gson.toJsonTree(value).getAsJsonObject();
    }

    public <T> T fromJson(JsonElement json, Class<T> type) {
        return server.gson.fromJson(json, type);
    }

    /** A full URL on the stand-in ("/images/x.png" -> "http://127.0.0.1:<port>/images/x.png"). */
    public String url(String path) {
        return server.url() + path;
    }

    public String image(String kind, String id) {
        return url("/images/" + kind + "/" + id + ".png");
    }

    // ---------------------------------------------------------------- users and sessions

    public User user(String userId) {
        return find(users, u -> u.userId.equals(userId) && !u.cancelled);
    }

    /** The user with this login name or phone number. */
    public User userByAccount(String account) {
        return find(users, u -> !u.cancelled && (account.equals(u.username) || account.equals(u.phoneNum)));
    }

    public String openSession(User user) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.userId = user.userId;
        session.openedAt = now();
        sessions.put(session.token, session);
        return session.token;
    }

    /** A refresh token for the user's silent login. */
    public String refreshToken(User user) {
        String token = "rt" + UUID.randomUUID().toString().replace("-", "");
        refreshTokens.put(token, user.userId);
        return token;
    }

    private Session session(StandInServer.Call call) {
        return call.param("token") == null ? null : sessions.get(call.param("token"));
    }

    /** The user of the call's session token, or null (no token, unknown, expired, or the account closed). */
    public User userOf(StandInServer.Call call) {
        Session session = session(call);
        return session == null || now() - session.openedAt > SESSION_TTL ? null : user(session.userId);
    }

    /** The user of the call's session, or null after answering "noLogin" (none) or "OverTimeError" (expired). */
    public User requireUser(StandInServer.Call call) throws IOException {
        User user = userOf(call);
        if (user == null && session(call) != null && now() - session(call).openedAt > SESSION_TTL) {
            call.fail("OverTimeError", "登录已过期，请重新登录");
        } else if (user == null) {
            call.fail("noLogin", "请先登录");
        }
        return user;
    }

    // ---------------------------------------------------------------- catalog

    public Product product(String productId) {
        return find(products, p -> p.productId.equals(productId));
    }

    public Product productBySku(String skuId) {
        return find(products, p -> p.skuId.equals(skuId));
    }

    /** The variants of the product's goods, in seed order. */
    public List<Product> group(Product product) {
        return filter(products, p -> p.groupId.equals(product.groupId));
    }

    /** The goods on shelf, each by its first variant (what the lists show). */
    public List<Product> listed() {
        return filter(products, p -> p.onShelf && p == find(products, q -> q.onShelf && q.groupId.equals(p.groupId)));
    }

    public boolean promotionActive(Product product) {
        return !isBlank(product.promotionId) && now() < day(product.promotionDay);
    }

    /** The price paid now: the promotion price while it runs, else the standard price. */
    public BigDecimal price(Product product) {
        return money(promotionActive(product) ? product.promotionPrice : product.standardPrice);
    }

    /** Stock of the product in the city ("*" when the city has no figure of its own); none off shelf. */
    public int stock(Product product, String cityId) {
        Integer stock = product.stock.containsKey(cityId) ? product.stock.get(cityId) : product.stock.get("*");
        return !product.onShelf || stock == null ? 0 : stock;
    }

    public void takeStock(Product product, String cityId, int quantity) {
        int left = stock(product, cityId) - quantity;
        product.stock.put(product.stock.containsKey(cityId) ? cityId : "*", left);
    }

    public Category category(String id) {
        return find(categories, c -> c.id.equals(id));
    }

    /** Whether the category is the given one or lies below it. */
    public boolean isUnder(String categoryId, String ancestorId) {
        for (Category c = category(categoryId); c != null; c = category(c.pId)) {
            if (c.id.equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    public int level(Category category) {
        int level = 1;
        for (Category c = category(category.pId); c != null; c = category(c.pId)) {
            level++;
        }
        return level;
    }

    /** The merchant (the mall itself, isvId "0", for an unknown id). */
    public Merchant merchant(String isvId) {
        Merchant merchant = find(merchants, m -> m.isvId.equals(isvId));
        return merchant != null ? merchant : merchants.get(0);
    }

    /** Freight of a merchant's goods total: none from the merchant's threshold on, else its fee. */
    public BigDecimal freight(String isvId, BigDecimal goodsTotal) {
        Merchant merchant = merchant(isvId);
        boolean free = goodsTotal.signum() == 0 || goodsTotal.compareTo(money(merchant.freeFrom)) >= 0;
        return free ? BigDecimal.ZERO : money(merchant.fee);
    }

    // ---------------------------------------------------------------- orders, notices, points

    public Order order(String id) {
        return find(orders, o -> o.orderId.equals(id) || o.snOrderId.equals(id));
    }

    public BigDecimal goodsTotal(Order order) {
        BigDecimal total = BigDecimal.ZERO;
        for (OrderLine line : order.lines) {
            total = total.add(money(line.price).multiply(BigDecimal.valueOf(line.quantity)));
        }
        return total;
    }

    /** What the buyer pays: goods plus freight less the coupons and cards used. */
    public BigDecimal payPrice(Order order) {
        BigDecimal pay = goodsTotal(order).add(money(order.shippingPrice)).subtract(money(order.ticketPrice));
        return pay.max(BigDecimal.ZERO);
    }

    /** An unpaid order is paid (status 2) through the channel; false when it was not waiting for payment. */
    public boolean pay(Order order, String channel) {
        if (order.status != 1) {
            return false;
        }
        order.status = 2;
        order.payChannel = channel;
        addStep(order, "订单已支付，等待商家发货");
        return true;
    }

    public void addStep(Order order, String state) {
        Step step = new Step();
        step.operateState = state;
        step.time = now();
        order.logistics.add(step);
    }

    public void notice(String userId, int type, String title, String text, String productId, Order order) {
        Notice notice = new Notice();
        notice.messageId = Integer.parseInt(newId());
        notice.userId = userId;
        notice.messageType = type;
        notice.changeStatus = title;
        notice.productName = text;
        notice.productId = integer(productId, 0);
        notice.orderId = integer(order.orderId, 0);
        notice.orderNum = order.snOrderId;
        notice.createTime = now();
        notices.add(notice);
    }

    public void addPoints(String userId, long points, String description) {
        PointDetail detail = new PointDetail();
        detail.userId = userId;
        detail.operateMoney = String.valueOf(points);
        detail.integralDes = description;
        detail.time = now();
        pointDetails.add(detail);
    }

    public long points(String userId) {
        long points = 0;
        for (PointDetail detail : filter(pointDetails, d -> d.userId.equals(userId))) {
            points += integer(detail.operateMoney, 0);
        }
        return points;
    }

    // ---------------------------------------------------------------- coupons and cards

    public CouponBatch batch(String batchNum) {
        return find(couponBatches, b -> b.batchNum.equals(batchNum));
    }

    public UserCoupon userCoupon(String userId, String couponId) {
        return find(userCoupons, c -> c.userId.equals(userId) && c.couponId.equals(couponId) && !c.deleted);
    }

    public Welfare card(String userId, String couponId) {
        return find(welfare, c -> c.userId.equals(userId) && c.couponId.equals(couponId));
    }

    /** Validity of a received coupon by its batch: 1 fixed dates, 2 N days from receipt, 3 N from the next day. */
    public void setValidity(UserCoupon coupon, CouponBatch batch) {
        long dayStart = coupon.receiveTime - Math.floorMod(coupon.receiveTime + 8 * 3600_000L, DAY); // Beijing midnight
        int first = batch.effectiveRules == 3 ? 1 : 0;
        coupon.startTime = batch.effectiveRules == 1 ? day(batch.startDay) : dayStart + first * DAY;
        long end = dayStart + (first + batch.couponDayNum) * DAY - 1;
        coupon.endTime = batch.effectiveRules == 1 ? day(batch.endDay) : end;
    }

    /** 1 available, 2 used, 3 expired, 0 not valid yet. */
    public int state(UserCoupon coupon) {
        return coupon.orderId != null ? 2 : now() > coupon.endTime ? 3 : now() < coupon.startTime ? 0 : 1;
    }

    /** 1 usable, 2 used up, 3 expired, 0 not valid yet. */
    public int state(Welfare card) {
        boolean usedUp = money(card.availableMoney).signum() <= 0;
        return usedUp ? 2 : now() > card.endTime ? 3 : now() < card.startTime ? 0 : 1;
    }

    /** Whether a coupon of the batch applies to the product (productType 0 all, 1 listed products, 2/4 categories). */
    public boolean applies(CouponBatch batch, Product product) {
        if (product == null || batch.productType == 0) {
            return product != null;
        }
        if (batch.productType == 1) {
            return batch.productIds.contains(product.productId);
        }
        return find(batch.categoryIds, id -> isUnder(product.categoryId, id)) != null;
    }

    /**
     * What a coupon of the batch takes off the goods it applies to: nothing under the threshold (restrictiveType 1);
     * the face value (discountType 1) or the tenths off (2; 9 = 9折) capped at discountAmount; at most the total.
     */
    public BigDecimal deduction(CouponBatch batch, BigDecimal applicable) {
        if (applicable.signum() <= 0
                || (batch.restrictiveType == 1 && applicable.compareTo(BigDecimal.valueOf(batch.restrictive)) < 0)) {
            return BigDecimal.ZERO;
        }
        BigDecimal off = BigDecimal.valueOf(batch.discount);
        if (batch.discountType == 2) {
            off = applicable.multiply(BigDecimal.TEN.subtract(off)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
            off = isBlank(batch.discountAmount) ? off : off.min(money(batch.discountAmount));
        }
        return off.min(applicable);
    }

    /** The most a coupon of the batch is worth (the face value, or the cap of a pay-discount coupon). */
    public BigDecimal faceValue(CouponBatch batch) {
        return batch.discountType == 2 ? money(batch.discountAmount) : BigDecimal.valueOf(batch.discount);
    }
}
