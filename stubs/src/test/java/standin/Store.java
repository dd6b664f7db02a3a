/*
 * Part of the stand-in for the mall's backend (see StandInServer): the one in-memory store that every endpoint class
 * reads and changes. It is seeded from standin/seed.json (a handful of each entity) and keeps what the app sends:
 * sessions, SMS codes, carts, addresses, orders, coupons, notices, evaluations, points and uploaded files.
 *
 * Times in the seed are day offsets from the moment the store is made ("day", "startDay", "endDay", "newDay"), so
 * the seed never goes stale. The store has its own clock (now()), which a test can move with advanceClock.
 *
 * Test-only switches (methods on this object, never endpoints): markPaid (a third-party payment arrived), shipOrder
 * (the merchant shipped), smsCode (the code "sent" to a phone), advanceClock (expire codes, sessions, coupons).
 * Each endpoint runs under the store's lock (locked(..)), so handlers see a consistent store.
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    public static final long DAY = 24L * 60 * 60 * 1000;
    /** An SMS code is good for five minutes. */
    public static final long SMS_TTL = 5L * 60 * 1000;
    /** A session token is good for one day; after that a call answers OverTimeError. */
    public static final long SESSION_TTL = DAY;

    // ---------------------------------------------------------------- entities (field names as in the seed)

    public static final class App {
        public String appKey, appSecret;
    }

    public static final class User {
        public String userId, username, passwordMd5, payPasswordMd5, phoneNum, nickname, logoUrl, gender, birthday,
                type, jointToken, company, fullName, employeeNo;
        public boolean hasEc, cancelled;
        /** The RSA text of the last password / pay password the app sent (register, reset, pay password setting). */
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
        public String ip, provinceId, cityId, areaId;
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

    /** One sellable variant (its own productId and skuId); variants of one goods share a groupId. */
    public static final class Product {
        public String productId, skuId, groupId, shopName, categoryId, brandName, isvId, standardPrice, snPrice,
                promotionId, promotionPrice, integralPrice, saleUnit, model, weight, introduction;
        public String cmmdtyType = "1", returnGoods = "01", increaseTicket = "01", isFactorySend = "00";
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

    public static final class Ticket {
        public String couponId, operateMoney;
    }

    /** status: 1 waiting for payment, 2 paid (waiting to ship), 3 shipped, 4 received, 5 cancelled, 7 return requested. */
    public static final class Order {
        public String orderId, snOrderId, userId, isvId, consigneeName, consigneePhone, consigneeTelephone,
                provinceName, provinceId, cityName, cityId, areaName, areaId, consigneeAddress, paymentMethod,
                shippingMethod, shippingPrice, ticketPrice, invoiceTitle, taxNo, companyName, regBank, regAccount,
                regTel, regAdd, consigneeMobileNum, specialVatTicket, returnReason, payChannel, invoiceContent;
        public String invoiceFlag = "0";
        public int status, invoiceState, invoiceType, day;
        public long createTime;
        public List<OrderLine> lines = new ArrayList<>();
        public List<Ticket> tickets = new ArrayList<>();
        public List<Step> logistics = new ArrayList<>();
    }

    public static final class CouponBatch {
        public String batchNum, couponName, discountAmount, description, centerCategoryId;
        /** discountType 1: discount yuan off; 2: pay discount tenths (9 = 9折), at most discountAmount off. */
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

    public final List<App> apps;
    public final List<User> users;
    public final Regions regions;
    public final List<IpLocation> ipLocations;
    public final List<Category> categories;
    public final List<Floor> floors;
    public final List<Banner> banners;
    public final List<Activity> activities;
    public final List<Merchant> merchants;
    public final List<Product> products;
    public final List<Address> addresses;
    public final List<CartLine> carts;
    public final List<Order> orders;
    public final List<CouponBatch> couponBatches;
    public final List<UserCoupon> userCoupons;
    public final List<Welfare> welfare;
    public final List<InvoiceInfo> invoiceTitles;
    public final List<Notice> notices;
    public final List<Evaluation> evaluations;
    public final List<PointDetail> pointDetails;
    public final List<Statute> statutes;
    public final List<JsonObject> companies;
    public final List<JsonObject> payModes;
    public final List<JsonObject> serviceContents;
    public final List<Version> versions;
    public final JsonObject scm;
    public final JsonObject functions;

    public final List<SmsCode> smsCodes = new ArrayList<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Refresh token (from a login) to user id, for the silent login. */
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** Uploaded files by the name they are served under (/files/<name>). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private final StandInServer server;
    private final long epoch;
    private long clockOffset;
    private int nextId = 9000;

    Store(JsonObject seed, StandInServer server) {
        this.server = server;
        Gson gson = server.gson;
        epoch = System.currentTimeMillis();
        apps = list(gson, seed, "apps", App.class);
        users = list(gson, seed, "users", User.class);
        regions = seed.has("regions") ? gson.fromJson(seed.get("regions"), Regions.class) : new Regions();
        ipLocations = list(gson, seed, "ipLocations", IpLocation.class);
        categories = list(gson, seed, "categories", Category.class);
        floors = list(gson, seed, "floors", Floor.class);
        banners = list(gson, seed, "banners", Banner.class);
        activities = list(gson, seed, "activities", Activity.class);
        merchants = list(gson, seed, "merchants", Merchant.class);
        products = list(gson, seed, "products", Product.class);
        addresses = list(gson, seed, "addresses", Address.class);
        carts = list(gson, seed, "carts", CartLine.class);
        orders = list(gson, seed, "orders", Order.class);
        couponBatches = list(gson, seed, "couponBatches", CouponBatch.class);
        userCoupons = list(gson, seed, "userCoupons", UserCoupon.class);
        welfare = list(gson, seed, "welfare", Welfare.class);
        invoiceTitles = list(gson, seed, "invoiceTitles", InvoiceInfo.class);
        notices = list(gson, seed, "notices", Notice.class);
        evaluations = list(gson, seed, "evaluations", Evaluation.class);
        pointDetails = list(gson, seed, "pointDetails", PointDetail.class);
        statutes = list(gson, seed, "statutes", Statute.class);
        companies = list(gson, seed, "companies", JsonObject.class);
        payModes = list(gson, seed, "payModes", JsonObject.class);
        serviceContents = list(gson, seed, "serviceContents", JsonObject.class);
        versions = list(gson, seed, "versions", Version.class);
        scm = seed.has("scm") ? seed.getAsJsonObject("scm") : new JsonObject();
        functions = seed.has("functions") ? seed.getAsJsonObject("functions") : new JsonObject();
        // day offsets -> times
        for (CartLine line : carts) {
            line.addTime = epoch - DAY;
        }
        for (Order order : orders) {
            order.createTime = epoch + order.day * DAY;
            for (Step step : order.logistics) {
                step.time = epoch + step.day * DAY;
            }
        }
        for (UserCoupon coupon : userCoupons) {
            coupon.receiveTime = epoch + coupon.day * DAY;
            setValidity(coupon, batch(coupon.batchNum));
        }
        for (Welfare card : welfare) {
            card.startTime = epoch + card.startDay * DAY;
            card.endTime = epoch + card.endDay * DAY;
        }
        for (Notice notice : notices) {
            notice.createTime = epoch + notice.day * DAY;
        }
        for (Evaluation evaluation : evaluations) {
            evaluation.time = epoch + evaluation.day * DAY;
        }
        for (PointDetail detail : pointDetails) {
            detail.time = epoch + detail.day * DAY;
        }
    }

    private static <T> List<T> list(Gson gson, JsonObject seed, String name, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (seed.has(name)) {
            for (JsonElement element : seed.getAsJsonArray(name)) {
                result.add(gson.fromJson(element, type));
            }
        }
        return result;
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

    /**
     * Runs the handler under the lock with the session's user; without one the call is answered "noLogin" or
     * "OverTimeError" (requireUser). A multipart call's session token is read from its parts.
     */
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

    /** Test-only: the store's clock moves on (SMS codes, sessions and coupons expire by it). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Test-only: the latest SMS code "sent" to the phone, or null. */
    public synchronized String smsCode(String phone) {
        for (int i = smsCodes.size() - 1; i >= 0; i--) {
            if (smsCodes.get(i).phone.equals(phone)) {
                return smsCodes.get(i).code;
            }
        }
        return null;
    }

    /** Test-only: a third-party payment (Alipay, UnionPay, WeChat) of the order arrived; false unless it waited for one. */
    public synchronized boolean markPaid(String snOrderId) {
        Order order = order(snOrderId);
        return order != null && pay(order, "test");
    }

    /** Test-only: the merchant shipped a paid order (logistics step and a notice for the buyer). */
    public synchronized boolean shipOrder(String snOrderId) {
        Order order = order(snOrderId);
        if (order == null || order.status != 2) {
            return false;
        }
        order.status = 3;
        addStep(order, "商品已出库，快递运输中");
        OrderLine first = order.lines.get(0);
        notice(order.userId, 2, "订单已发货", "您购买的" + first.productName + "已发货", first.productId, order);
        return true;
    }

    // ---------------------------------------------------------------- time, ids, money

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** When the store was made: seed day offsets count from here. */
    public long start() {
        return epoch;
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
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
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
            return isBlank(s) ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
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

    /** A full URL on the stand-in ("/images/product/10001.png" -> "http://127.0.0.1:port/images/..."). */
    public String url(String path) {
        return server.url() + path;
    }

    public String image(String kind, String id) {
        return url("/images/" + kind + "/" + id + ".png");
    }

    // ---------------------------------------------------------------- users and sessions

    public User user(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId) && !user.cancelled) {
                return user;
            }
        }
        return null;
    }

    /** The user with this login name or phone number. */
    public User userByAccount(String account) {
        for (User user : users) {
            if (!user.cancelled && (account.equals(user.username) || account.equals(user.phoneNum))) {
                return user;
            }
        }
        return null;
    }

    public String openSession(User user) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.userId = user.userId;
        session.openedAt = now();
        sessions.put(session.token, session);
        return session.token;
    }

    /** A refresh token for the silent login of this user. */
    public String refreshToken(User user) {
        String token = "rt" + UUID.randomUUID().toString().replace("-", "");
        refreshTokens.put(token, user.userId);
        return token;
    }

    /** The user of the call's session token, or null (no token, unknown, expired, or the account closed). */
    public User userOf(StandInServer.Call call) {
        Session session = call.param("token") == null ? null : sessions.get(call.param("token"));
        if (session == null || now() - session.openedAt > SESSION_TTL) {
            return null;
        }
        return user(session.userId);
    }

    /**
     * The user of the call's session; when there is none, answers the call "noLogin" (no or unknown token) or
     * "OverTimeError" (the session expired) and returns null, so the handler just returns.
     */
    public User requireUser(StandInServer.Call call) throws IOException {
        User user = userOf(call);
        if (user == null) {
            Session session = call.param("token") == null ? null : sessions.get(call.param("token"));
            if (session != null && now() - session.openedAt > SESSION_TTL) {
                call.fail("OverTimeError", "登录已过期，请重新登录");
            } else {
                call.fail("noLogin", "请先登录");
            }
        }
        return user;
    }

    // ---------------------------------------------------------------- catalog

    public Product product(String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public Product productBySku(String skuId) {
        for (Product product : products) {
            if (product.skuId.equals(skuId)) {
                return product;
            }
        }
        return null;
    }

    /** The variants of the product's goods, in seed order. */
    public List<Product> group(Product product) {
        List<Product> group = new ArrayList<>();
        for (Product other : products) {
            if (other.groupId != null && other.groupId.equals(product.groupId)) {
                group.add(other);
            }
        }
        if (group.isEmpty()) {
            group.add(product);
        }
        return group;
    }

    /** The goods on shelf, each by its first variant (what the lists show). */
    public List<Product> listed() {
        List<Product> listed = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        for (Product product : products) {
            if (product.onShelf && !groups.contains(product.groupId)) {
                groups.add(product.groupId);
                listed.add(product);
            }
        }
        return listed;
    }

    public boolean promotionActive(Product product) {
        return !isBlank(product.promotionId) && now() < promotionEnd(product);
    }

    public long promotionEnd(Product product) {
        return epoch + product.promotionDay * DAY;
    }

    /** The price a buyer pays now: the promotion price while it runs, else the standard price. */
    public BigDecimal price(Product product) {
        return promotionActive(product) ? money(product.promotionPrice) : money(product.standardPrice);
    }

    /** Stock of the product in the city ("*" when the city has no figure of its own). */
    public int stock(Product product, String cityId) {
        Integer stock = cityId == null ? null : product.stock.get(cityId);
        if (stock == null) {
            stock = product.stock.get("*");
        }
        return !product.onShelf || stock == null ? 0 : stock;
    }

    public void takeStock(Product product, String cityId, int quantity) {
        String key = cityId != null && product.stock.containsKey(cityId) ? cityId : "*";
        product.stock.put(key, stock(product, cityId) - quantity);
    }

    public Category category(String id) {
        for (Category category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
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

    public Merchant merchant(String isvId) {
        for (Merchant merchant : merchants) {
            if (merchant.isvId.equals(isvId)) {
                return merchant;
            }
        }
        return merchants.isEmpty() ? null : merchants.get(0);
    }

    /** Freight of a merchant's goods total: free from the merchant's threshold, else its fee. */
    public BigDecimal freight(String isvId, BigDecimal goodsTotal) {
        Merchant merchant = merchant(isvId);
        if (merchant == null || goodsTotal.signum() == 0 || goodsTotal.compareTo(money(merchant.freeFrom)) >= 0) {
            return BigDecimal.ZERO;
        }
        return money(merchant.fee);
    }

    // ---------------------------------------------------------------- orders

    public Order order(String orderIdOrSnOrderId) {
        for (Order order : orders) {
            if (order.orderId.equals(orderIdOrSnOrderId) || order.snOrderId.equals(orderIdOrSnOrderId)) {
                return order;
            }
        }
        return null;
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
        return pay.signum() < 0 ? BigDecimal.ZERO : pay;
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

    public Notice notice(String userId, int type, String title, String text, String productId, Order order) {
        Notice notice = new Notice();
        notice.messageId = Integer.parseInt(newId());
        notice.userId = userId;
        notice.messageType = type;
        notice.changeStatus = title;
        notice.productName = text;
        notice.productId = integer(productId, 0);
        notice.orderId = order == null ? 0 : integer(order.orderId, 0);
        notice.orderNum = order == null ? null : order.snOrderId;
        notice.createTime = now();
        notices.add(notice);
        return notice;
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
        for (PointDetail detail : pointDetails) {
            if (detail.userId.equals(userId)) {
                points += integer(detail.operateMoney, 0);
            }
        }
        return points;
    }

    // ---------------------------------------------------------------- coupons and cards

    public CouponBatch batch(String batchNum) {
        for (CouponBatch batch : couponBatches) {
            if (batch.batchNum.equals(batchNum)) {
                return batch;
            }
        }
        return null;
    }

    public UserCoupon userCoupon(String userId, String couponId) {
        for (UserCoupon coupon : userCoupons) {
            if (coupon.userId.equals(userId) && coupon.couponId.equals(couponId) && !coupon.deleted) {
                return coupon;
            }
        }
        return null;
    }

    public Welfare card(String userId, String couponId) {
        for (Welfare card : welfare) {
            if (card.userId.equals(userId) && card.couponId.equals(couponId)) {
                return card;
            }
        }
        return null;
    }

    /** Validity of a received coupon by its batch's rule: 1 fixed dates, 2 N days from receipt, 3 N days from the next day. */
    public void setValidity(UserCoupon coupon, CouponBatch batch) {
        if (batch == null) {
            return;
        }
        long dayStart = coupon.receiveTime - Math.floorMod(coupon.receiveTime + 8 * 3600000L, DAY);
        if (batch.effectiveRules == 2) {
            coupon.startTime = dayStart;
            coupon.endTime = dayStart + batch.couponDayNum * DAY - 1;
        } else if (batch.effectiveRules == 3) {
            coupon.startTime = dayStart + DAY;
            coupon.endTime = dayStart + (batch.couponDayNum + 1) * DAY - 1;
        } else {
            coupon.startTime = epoch + batch.startDay * DAY;
            coupon.endTime = epoch + batch.endDay * DAY;
        }
    }

    /** 1 available, 2 used, 3 expired, 0 not valid yet. */
    public int state(UserCoupon coupon) {
        if (coupon.orderId != null) {
            return 2;
        }
        if (now() > coupon.endTime) {
            return 3;
        }
        return now() < coupon.startTime ? 0 : 1;
    }

    /** 1 usable, 2 used up, 3 expired, 0 not valid yet. */
    public int state(Welfare card) {
        if (money(card.availableMoney).signum() <= 0) {
            return 2;
        }
        if (now() > card.endTime) {
            return 3;
        }
        return now() < card.startTime ? 0 : 1;
    }

    /** Whether a coupon of the batch applies to the product (by product range or category). */
    public boolean applies(CouponBatch batch, Product product) {
        if (product == null) {
            return false;
        }
        if (batch.productType == 1) {
            return batch.productIds.contains(product.productId);
        }
        if (batch.productType == 2 || batch.productType == 4) {
            for (String categoryId : batch.categoryIds) {
                if (isUnder(product.categoryId, categoryId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * What a coupon of the batch takes off a total of goods it applies to: nothing under the threshold; the face
     * value (discount type 1), or the tenths off capped at discountAmount (type 2); never more than the total.
     */
    public BigDecimal deduction(CouponBatch batch, BigDecimal applicableTotal) {
        if (applicableTotal.signum() <= 0
                || (batch.restrictiveType == 1 && applicableTotal.compareTo(BigDecimal.valueOf(batch.restrictive)) < 0)) {
            return BigDecimal.ZERO;
        }
        BigDecimal off;
        if (batch.discountType == 2) {
            off = applicableTotal.multiply(BigDecimal.valueOf(10 - batch.discount)).divide(BigDecimal.TEN, 2,
                    RoundingMode.HALF_UP);
            if (!isBlank(batch.discountAmount) && off.compareTo(money(batch.discountAmount)) > 0) {
                off = money(batch.discountAmount);
            }
        } else {
            off = BigDecimal.valueOf(batch.discount);
        }
        return off.min(applicableTotal);
    }

    /** The most a coupon of the batch can be worth (the face value, or the cap of a pay-discount coupon). */
    public BigDecimal faceValue(CouponBatch batch) {
        return batch.discountType == 2 ? money(batch.discountAmount) : BigDecimal.valueOf(batch.discount);
    }
}
