/*
 * Part of the stand-in for the mall's backend (see StandInServer): cart, freight and delivery, addresses, regions,
 * the IP location and the coupons / cards offered at checkout, from the Store.
 *
 * Serves (action -> endpoint):
 * - AddShoppingCartAction -> cart.add, MergeShoppingCartAction -> cart.merge (subProduct: the guest cart): one line
 *   per product, at most 999 of it, at most 99 lines (cart.add answers 5305 past the lines, 5306 past the amount).
 * - ShoppingCartListAction -> cart.list: the cart in the city (shopCode or cityId),
 *   lines by merchant; lines without stock there or off shelf as invalid.
 * - UpdateShoppingCountAction -> cart.update (a line's amount); UpdateShoppingAction ->
 *   cart.updateShoppingProperty (another variant of a line's goods; the app means to send the old productId as
 *   userId, but OkHttpHelper puts the user's id there, so the line is found by its goods).
 * - DeleteShoppingAction -> cart.del: the lines of productId (comma-separated),
 *   the whole cart without one (the callers fill isAllClear with other values, so it is not read).
 * - QueryFreightAction -> product.query.freight: per merchant each line's price and stock (stock "00" enough,
 *   "03" short with remainNum, "01" none) in the city and the freight of the lines that can ship.
 * - QueryLogisticsTimeAction -> logistics.shiptime: each skuId's earliest delivery date in the city.
 * - ConsigneeListAction -> user.consignee.query: the user's addresses, default first (only it with defaultAddress
 *   1); a page filtered by keyword when pageNum is sent, else the list. AddConsigneeDetailAction, Update..,
 *   DeleteConsigneeDetailAction -> user.consignee.add / update / del: region ids must exist (names come from
 *   them); one default per user (the first address, or the one set so; another takes over when it goes).
 * - UpdateNewestAction -> region.update.action: all regions for an older version, none for the current one.
 * - GetLocationAction -> /app/ip.do: the region of the caller's IP address.
 * - module QueryCouponAction -> coupon.query.valid: the user's coupons for the products sent, with what each takes
 *   off; GCQueryValidWelfareListAction -> welfare.query.valid: the usable cards for the total, with what each pays.
 */
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.AccountEndpoints.PARAM_ERROR;

public final class CartEndpoints {

    static final int MAX_AMOUNT = 999;
    static final int MAX_LINES = 99;

    private final Store store;

    private CartEndpoints(Store store) {
        this.store = store;
    }

    public static void install(StandInServer server) {
        CartEndpoints e = new CartEndpoints(server.store);
        Store s = server.store;
        server.method("cart.add", s.signedIn(e::add));
        server.method("cart.merge", s.signedIn(e::merge));
        server.method("cart.list", s.signedIn(e::list));
        server.method("cart.update", s.signedIn(e::updateAmount));
        server.method("cart.updateShoppingProperty", s.signedIn(e::updateSpec));
        server.method("cart.del", s.signedIn(e::delete));
        server.method("product.query.freight", s.locked(e::freight));
        server.method("logistics.shiptime", s.locked(e::shipTime));
        server.method("user.consignee.query", s.signedIn(e::addresses));
        server.method("user.consignee.add", s.signedIn(e::addAddress));
        server.method("user.consignee.update", s.signedIn(e::updateAddress));
        server.method("user.consignee.del", s.signedIn(e::deleteAddress));
        server.method("region.update.action", s.locked(e::regions));
        server.path("/app/ip.do", s.locked(e::ipLocation));
        server.method("coupon.query.valid", s.signedIn(e::validCoupons));
        server.method("welfare.query.valid", s.signedIn(e::validWelfare));
    }

    /** A product and a quantity on their way to a freight reply. */
    static final class Item {
        final Store.Product product;
        final int quantity;

        Item(Store.Product product, int quantity) {
            this.product = product;
            this.quantity = quantity;
        }
    }

    /** One entry of the app's subProduct (cart.merge) and shopItems (freight) lists. */
    static final class SimpleItem {
        String productId, skuId, productSpec, productType, subProduct;
        int quantity, amount;
    }

    // ---------------------------------------------------------------- cart

    private void add(StandInServer.Call call, Store.User user) throws IOException {
        SimpleItem item = new SimpleItem();
        item.productId = call.param("productId");
        item.productSpec = call.param("productSpec");
        item.productType = call.param("productType");
        item.subProduct = call.param("subProduct");
        item.amount = call.number("amount", 0);
        String error = addLine(user, item);
        if (error != null) {
            // the cart's limits: 5305 too many kinds of goods, 5306 too many of one (the app offers the cart)
            call.fail(error.endsWith("种类已达上限") ? "5305" : error.endsWith("数量超过上限") ? "5306" : "4102", error);
        } else {
            call.ok(null);
        }
    }

    private void merge(StandInServer.Call call, Store.User user) throws IOException {
        List<SimpleItem> items = call.param("subProduct", new TypeToken<List<SimpleItem>>() {
        }.getType());
        List<String> errors = new ArrayList<>();
        for (SimpleItem item : items == null ? new ArrayList<SimpleItem>() : items) {
            String error = addLine(user, item);
            if (error != null) {
                errors.add(error);
            }
        }
        if (!errors.isEmpty()) {
            call.fail("4102", String.join("；", errors));
        } else {
            call.ok(null);
        }
    }

    /** Adds the item to the user's cart; the reason when it can't be added. */
    private String addLine(Store.User user, SimpleItem item) {
        Store.Product product = item.productId == null ? null : store.product(item.productId);
        if (product == null || !product.onShelf) {
            return "商品已下架";
        }
        Store.CartLine line = line(user, product.productId);
        if (item.amount < 1) {
            return "数量错误";
        } else if (line == null && lines(user).size() >= MAX_LINES) {
            return "购物车商品种类已达上限";
        } else if ((line == null ? 0 : line.amount) + item.amount > MAX_AMOUNT) {
            return product.shopName + "数量超过上限";
        }
        if (line == null) {
            line = new Store.CartLine();
            line.userId = user.userId;
            line.productId = product.productId;
            line.skuId = product.skuId;
            line.productType = Store.isBlank(item.productType) ? "1" : item.productType;
            line.subProduct = item.subProduct;
            line.addTime = store.now();
            store.carts.add(line);
        }
        line.amount += item.amount;
        line.productSpec = Store.isBlank(item.productSpec) ? spec(product) : item.productSpec;
        return null;
    }

    private Store.CartLine line(Store.User user, String productId) {
        return Store.find(store.carts, l -> l.userId.equals(user.userId) && l.productId.equals(productId));
    }

    /** The user's cart lines, newest first. */
    private List<Store.CartLine> lines(Store.User user) {
        List<Store.CartLine> lines = Store.filter(store.carts, l -> l.userId.equals(user.userId));
        lines.sort(Comparator.<Store.CartLine>comparingLong(l -> l.addTime).reversed());
        return lines;
    }

    static String spec(Store.Product product) {
        return product.specs.isEmpty() ? product.model : String.join(" ", product.specs.values());
    }

    private void list(StandInServer.Call call, Store.User user) throws IOException {
        String cityId = call.param("cityId") != null ? call.param("cityId") : call.param("shopCode");
        Map<String, List<Object>> valid = new LinkedHashMap<>();
        List<Object> invalid = new ArrayList<>();
        for (Store.CartLine line : lines(user)) {
            Store.Product p = store.product(line.productId);
            boolean ok = store.stock(p, cityId) > 0;
            Map<String, Object> bean = Store.bean("skuId", p.skuId, "productId", p.productId, "productSpec",
                    line.productSpec, "price", Store.fmt(store.price(p)), "standardPrice", p.standardPrice,
                    "promotionPrice", store.promotionActive(p) ? p.promotionPrice : null, "snPrice", p.snPrice,
                    "amount", line.amount, "productName", p.shopName, "imgUrl", store.image("product", p.productId),
                    "isvName", store.merchant(p.isvId).isvName, "isvId", p.isvId, "addTime", line.addTime,
                    "integralPrice", p.integralPrice, "type", 1, "cityId", cityId, "areaId", call.param("areaId"),
                    "productType", line.productType, "subProduct", line.subProduct, "strproductExtrainfos",
                    store.toJson(CatalogEndpoints.extraInfos(p)), "strproductExtrainfosBean",
                    CatalogEndpoints.extraInfos(p), "allPriceBean", CatalogEndpoints.allPrice(store, p), "valid", ok,
                    "userId", user.userId, "nickname", user.nickname);
            if (ok) {
                valid.computeIfAbsent(p.isvId, k -> new ArrayList<>()).add(bean);
            } else {
                invalid.add(bean);
            }
        }
        List<Object> groups = new ArrayList<>();
        valid.forEach((isvId, lines) -> groups.add(Store.bean("isvId", isvId, "isvName",
                store.merchant(isvId).isvName, "productList", lines)));
        call.ok(Store.bean("valid", groups, "invalid", invalid));
    }

    private void updateAmount(StandInServer.Call call, Store.User user) throws IOException {
        Store.CartLine line = line(user, call.param("productId"));
        int amount = call.number("amount", 0);
        if (line == null) {
            call.fail("4102", "购物车中没有该商品");
        } else if (amount < 1 || amount > MAX_AMOUNT) {
            call.fail(PARAM_ERROR, "数量应在1到" + MAX_AMOUNT + "之间");
        } else {
            line.amount = amount;
            call.ok(null);
        }
    }

    private void updateSpec(StandInServer.Call call, Store.User user) throws IOException {
        Store.Product product = store.product(call.param("productId"));
        Store.CartLine target = product == null ? null : line(user, product.productId);
        Store.CartLine old = product == null ? null : Store.find(lines(user), l -> !l.productId.equals(
                product.productId) && store.product(l.productId).groupId.equals(product.groupId));
        int amount = call.number("amount", 0);
        if (product == null || !product.onShelf) {
            call.fail("4102", "商品已下架");
        } else if (old == null && target == null) {
            call.fail("4102", "购物车中没有该商品");
        } else if (amount < 1 || amount > MAX_AMOUNT) {
            call.fail(PARAM_ERROR, "数量应在1到" + MAX_AMOUNT + "之间");
        } else {
            if (target != null && old != null) {
                store.carts.remove(old); // the new variant was in the cart already: the two lines become one
            } else if (target == null) {
                target = old;
                target.productId = product.productId;
                target.skuId = product.skuId;
            }
            target.amount = amount;
            target.productSpec = Store.isBlank(call.param("productSpec")) ? spec(product) : call.param("productSpec");
            call.ok(null);
        }
    }

    private void delete(StandInServer.Call call, Store.User user) throws IOException {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(call.param("productId")).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                ids.add(id.trim());
            }
        }
        store.carts.removeIf(l -> l.userId.equals(user.userId) && (ids.isEmpty() || ids.contains(l.productId)));
        call.ok(null);
    }

    // ---------------------------------------------------------------- freight and delivery

    private void freight(StandInServer.Call call) throws IOException {
        List<Map<String, List<SimpleItem>>> shops = call.param("shopItems",
                new TypeToken<List<Map<String, List<SimpleItem>>>>() {
                }.getType());
        Map<String, List<Item>> byMerchant = new LinkedHashMap<>();
        for (Map<String, List<SimpleItem>> shop : shops == null ? new ArrayList<Map<String, List<SimpleItem>>>()
                : shops) {
            for (List<SimpleItem> items : shop.values()) {
                for (SimpleItem item : items) {
                    Store.Product p = item.productId != null ? store.product(item.productId)
                            : store.productBySku(item.skuId);
                    if (p == null) {
                        call.fail("4101", "商品不存在");
                        return;
                    }
                    // by the product's own merchant, whatever key the app grouped it under
                    byMerchant.computeIfAbsent(p.isvId, k -> new ArrayList<>())
                            .add(new Item(p, Math.max(item.quantity, 1)));
                }
            }
        }
        call.ok(freightReplies(store, byMerchant, call.param("cityId")));
    }

    /** Per merchant a GCQueryFreightReply: each line's price and stock, the freight of the lines that can ship. */
    static List<Object> freightReplies(Store store, Map<String, List<Item>> byMerchant, String cityId) {
        List<Object> replies = new ArrayList<>();
        byMerchant.forEach((isvId, items) -> {
            BigDecimal total = BigDecimal.ZERO;
            List<Object> skus = new ArrayList<>();
            for (Item item : items) {
                Store.Product p = item.product;
                int stock = store.stock(p, cityId);
                String code = stock <= 0 ? "01" : stock < item.quantity ? "03" : "00";
                if ("00".equals(code)) {
                    total = total.add(store.price(p).multiply(BigDecimal.valueOf(item.quantity)));
                }
                boolean promotion = store.promotionActive(p);
                skus.add(Store.bean("promotionId", promotion ? p.promotionId : null, "skuId", p.skuId, "stock", code,
                        "remainNum", String.valueOf(Math.max(stock, 0)), "price", p.standardPrice, "promotionPrice",
                        promotion ? p.promotionPrice : null, "integralPrice", p.integralPrice, "allPriceBean",
                        CatalogEndpoints.allPrice(store, p)));
            }
            replies.add(Store.bean("freight", Store.fmt(store.freight(isvId, total)), "freightIntegralPrice", "0",
                    "isvId", isvId, "skuList", skus));
        });
        return replies;
    }

    private void shipTime(StandInServer.Call call) throws IOException {
        List<Object> dates = new ArrayList<>();
        for (String skuId : String.valueOf(call.param("skuId")).split(",")) {
            Store.Product p = store.productBySku(skuId.trim());
            if (p != null) {
                // a day more when the city has no stock of its own (it comes from the central store)
                int days = p.deliveryDays + (p.stock.containsKey(call.param("cityId")) ? 0 : 1);
                dates.add(Store.bean("earliestServiceDate", Store.date(store.now() + days * Store.DAY), "skuId",
                        p.skuId));
            }
        }
        call.ok(dates);
    }

    // ---------------------------------------------------------------- addresses and regions

    static Store.Address defaultAddress(Store store, String userId) {
        return Store.find(store.addresses, a -> a.userId.equals(userId) && "1".equals(a.defaultAddress));
    }

    /** The user's addresses, the default first. */
    private List<Store.Address> addressesOf(String userId) {
        List<Store.Address> found = Store.filter(store.addresses, a -> a.userId.equals(userId));
        found.sort(Comparator.comparing(a -> "1".equals(a.defaultAddress) ? 0 : 1));
        return found;
    }

    private void addresses(StandInServer.Call call, Store.User user) throws IOException {
        String key = call.param("keyword");
        List<Store.Address> found = Store.filter(addressesOf(user.userId), a -> (Store.isBlank(key)
                || a.consigneeName.contains(key) || a.consigneePhone.contains(key) || a.consigneeAddress.contains(key))
                && (!"1".equals(call.param("defaultAddress")) || "1".equals(a.defaultAddress)));
        if (call.param("pageNum") != null) {
            call.page(found);
        } else {
            call.ok(found);
        }
    }

    private void addAddress(StandInServer.Call call, Store.User user) throws IOException {
        Store.Address address = new Store.Address();
        address.consigneeId = store.newId();
        address.userId = user.userId;
        if (addressesOf(user.userId).size() >= 20) {
            call.fail(PARAM_ERROR, "收货地址最多20个");
        } else if (fillAddress(call, address)) {
            boolean first = defaultAddress(store, user.userId) == null;
            store.addresses.add(address);
            setDefault(address, first || "1".equals(call.param("defaultAddress")));
            call.ok(address);
        }
    }

    private void updateAddress(StandInServer.Call call, Store.User user) throws IOException {
        Store.Address address = address(user, call.param("consigneeId"));
        if (address == null) {
            call.fail(PARAM_ERROR, "收货地址不存在");
        } else if (fillAddress(call, address)) {
            setDefault(address, "1".equals(call.param("defaultAddress")));
            call.ok(address);
        }
    }

    private void deleteAddress(StandInServer.Call call, Store.User user) throws IOException {
        Store.Address address = address(user, call.param("consigneeId"));
        if (address == null) {
            call.fail(PARAM_ERROR, "收货地址不存在");
            return;
        }
        store.addresses.remove(address);
        List<Store.Address> left = addressesOf(user.userId);
        if ("1".equals(address.defaultAddress) && !left.isEmpty()) {
            left.get(0).defaultAddress = "1";
        }
        call.ok(null);
    }

    private Store.Address address(Store.User user, String id) {
        return Store.find(store.addresses, a -> a.userId.equals(user.userId) && a.consigneeId.equals(id));
    }

    /** Makes the address the default one (and the others not); or not, when another is left to be the default. */
    private void setDefault(Store.Address address, boolean isDefault) {
        List<Store.Address> others = Store.filter(addressesOf(address.userId), a -> a != address);
        if (isDefault || others.isEmpty()) {
            others.forEach(a -> a.defaultAddress = "0");
            address.defaultAddress = "1";
        } else {
            if ("1".equals(address.defaultAddress)) {
                others.get(0).defaultAddress = "1";
            }
            address.defaultAddress = "0";
        }
    }

    /** Copies the request's fields into the address after checking them; false when it answered a failure. */
    private boolean fillAddress(StandInServer.Call call, Store.Address address) throws IOException {
        String name = call.param("consigneeName");
        String phone = call.param("consigneePhone");
        String detail = call.param("consigneeAddress");
        Store.Province province = Store.find(store.regions.provinces,
                p -> p.provinceId.equals(call.param("provinceId")));
        Store.City city = province == null ? null
                : Store.find(province.cities, c -> c.cityId.equals(call.param("cityId")));
        Store.Area area = city == null ? null : Store.find(city.areas, a -> a.areaId.equals(call.param("areaId")));
        String error = Store.isBlank(name) ? "请输入收货人姓名"
                : phone == null || !phone.matches("1\\d{10}") ? "请输入正确的手机号码"
                : area == null ? "请选择所在地区" : Store.isBlank(detail) ? "请输入详细地址" : null;
        if (error != null) {
            call.fail(PARAM_ERROR, error);
            return false;
        }
        address.consigneeName = name.trim();
        address.consigneePhone = phone;
        address.consigneeTelephone = call.param("consigneeTelephone");
        address.provinceId = province.provinceId;
        address.provinceName = province.name;
        address.cityId = city.cityId;
        address.cityName = city.name;
        address.areaId = area.areaId;
        address.areaName = area.name;
        address.consigneeAddress = detail.trim();
        return true;
    }

    private void regions(StandInServer.Call call) throws IOException {
        List<Object> provinces = new ArrayList<>();
        for (Store.Province p : call.number("version", 0) < store.regions.version ? store.regions.provinces
                : new ArrayList<Store.Province>()) {
            List<Object> cities = new ArrayList<>();
            for (Store.City c : p.cities) {
                List<Object> areas = new ArrayList<>();
                c.areas.forEach(a -> areas.add(Store.bean("areaId", a.areaId, "name", a.name, "snId", a.areaId)));
                cities.add(Store.bean("cityId", c.cityId, "name", c.name, "snId", c.cityId, "area", areas));
            }
            provinces.add(Store.bean("provinceId", p.provinceId, "name", p.name, "snId", p.provinceId, "cityList",
                    cities));
        }
        call.ok(Store.bean("datas", provinces, "version", store.regions.version));
    }

    private void ipLocation(StandInServer.Call call) throws IOException {
        Store.IpLocation found = Store.find(store.ipLocations, l -> l.ip.equals(call.remoteIp));
        Store.IpLocation location = found != null ? found : Store.find(store.ipLocations, l -> "*".equals(l.ip));
        for (Store.Province p : store.regions.provinces) {
            for (Store.City c : p.cities) {
                Store.Area a = Store.find(c.areas, area -> location != null && c.cityId.equals(location.cityId)
                        && area.areaId.equals(location.areaId));
                if (a != null && call.param("appKey") == null) {
                    // the APM SDK's lookup of the same service: plain {ip, province, city}
                    call.send(200, "application/json;charset=UTF-8", store.toJson(Store.bean("ip", call.remoteIp,
                            "province", p.name, "city", c.name)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    return;
                }
                if (a != null) {
                    call.ok(Store.bean("cityCommerceId", c.cityId, "cityLESId", c.cityId, "cityMDMId", c.cityId,
                            "cityName", c.name, "districtCommerceId", a.areaId, "districtLESId", a.areaId,
                            "districtMDMId", a.areaId, "districtName", a.name, "ip", call.remoteIp,
                            "provinceCommerceId", p.provinceId, "provinceMDMId", p.provinceId, "provinceName", p.name,
                            "status", "1", "streetLESId", ""));
                    return;
                }
            }
        }
        call.fail("otherError", "无法定位");
    }

    // ---------------------------------------------------------------- coupons and cards at checkout

    private void validCoupons(StandInServer.Call call, Store.User user) throws IOException {
        List<Map<String, Object>> products = call.param("productInfo", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        List<Object> usable = new ArrayList<>();
        for (Store.UserCoupon coupon : Store.filter(store.userCoupons, c -> c.userId.equals(user.userId)
                && !c.deleted && store.state(c) == 1)) {
            Store.CouponBatch batch = store.batch(coupon.batchNum);
            BigDecimal applicable = BigDecimal.ZERO;
            for (Map<String, Object> p : products == null ? new ArrayList<Map<String, Object>>() : products) {
                if (store.applies(batch, store.product(String.valueOf(p.get("productId"))))) {
                    applicable = applicable.add(Store.money(String.valueOf(p.get("standardPrice"))));
                }
            }
            BigDecimal off = store.deduction(batch, applicable);
            if (off.signum() > 0) {
                Map<String, Object> bean = ModuleEndpoints.couponBean(store, coupon);
                bean.putAll(Store.bean("memberId", user.userId, "memberName", user.nickname, "couponDesc",
                        batch.description, "depositType", "1", "depositMoney", Store.fmt(store.faceValue(batch)),
                        "finalDiscountAmount", Store.fmt(off)));
                usable.add(bean);
            }
        }
        call.ok(usable);
    }

    private void validWelfare(StandInServer.Call call, Store.User user) throws IOException {
        List<Map<String, Object>> items = call.param("couponProductRequests",
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        Map<String, Object> coupon = call.param("batchCouponInfo", new TypeToken<Map<String, Object>>() {
        }.getType());
        // the greeting's "freight" carries the total; without it the lines are added up
        BigDecimal total = Store.money(call.param("freight"));
        for (Map<String, Object> item : total.signum() == 0 && items != null ? items
                : new ArrayList<Map<String, Object>>()) {
            total = total.add(Store.money(String.valueOf(item.get("price")))
                    .multiply(Store.money(String.valueOf(item.get("num")))));
        }
        if (coupon != null && coupon.get("finalDiscountAmount") != null) {
            total = total.subtract(Store.money(String.valueOf(coupon.get("finalDiscountAmount"))));
        }
        List<Object> usable = new ArrayList<>();
        for (Store.Welfare card : Store.filter(store.welfare,
                c -> c.userId.equals(user.userId) && store.state(c) == 1)) {
            BigDecimal pays = Store.money(card.availableMoney).min(total.max(BigDecimal.ZERO));
            Map<String, Object> bean = ModuleEndpoints.welfareBean(card);
            bean.put("usableMoney", Store.fmt(pays));
            usable.add(bean);
            total = total.subtract(pays);
        }
        call.ok(usable);
    }
}
