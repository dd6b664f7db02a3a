/*
 * Part of the stand-in for the mall's backend (see StandInServer): cart, freight and delivery, addresses, regions,
 * the IP location and the coupons / cards offered at checkout. Data: Store (carts, products, stock per city,
 * merchants' freight rules, addresses, regions, IP locations, user coupons, welfare cards).
 *
 * Serves (action -> endpoint):
 * - AddShoppingCartAction -> cart.add, MergeShoppingCartAction -> cart.merge (subProduct: the guest cart as JSON):
 *   lines are added to the session user's cart (one line per product, at most 999 of it, at most 99 lines).
 * - ShoppingCartListAction, module ShoppingListAction -> cart.list (V2_0): the cart in the city (shopCode or
 *   cityId): valid lines grouped by merchant, lines without stock there or off shelf as invalid.
 * - UpdateShoppingCountAction (both) -> cart.update: a line's amount.
 * - UpdateShoppingAction -> cart.updateShoppingProperty: another variant of a line's goods (the app means to send
 *   the old productId as userId, but OkHttpHelper puts the signed-in user's id there, so the line is found by goods).
 * - DeleteShoppingAction, module DeleteShoppingItemAction -> cart.del: the lines of productId (comma-separated);
 *   the whole cart when no productId is sent (the callers fill isAllClear with other values, so it is not read).
 * - QueryFreightAction -> product.query.freight: per merchant, each line's price and stock state (stock "00"
 *   enough, "03" short with remainNum, "01" none) in the city, and the freight of the lines that can ship.
 * - QueryLogisticsTimeAction -> logistics.shiptime: the earliest delivery date of each skuId in the city.
 * - ConsigneeListAction -> user.consignee.query: the user's addresses (default first); only the default with
 *   defaultAddress 1; a page (GCConsigneePageBean) when pageNum is sent, filtered by keyword; the list otherwise.
 * - AddConsigneeDetailAction -> user.consignee.add, UpdateConsigneeDetailAction -> user.consignee.update,
 *   DeleteConsigneeDetailAction -> user.consignee.del: region ids must exist (names are filled from them); one
 *   default address per user (the first one, or the one set so; another takes over when it is deleted).
 * - UpdateNewestAction -> region.update.action: all regions when the app's version is older, none when current.
 * - GetLocationAction -> /app/ip.do (ApiUrls.getIpServiceUrl): the region of the caller's IP address.
 * - module QueryCouponAction -> coupon.query.valid: the user's coupons that apply to the products sent, with what
 *   each takes off (finalDiscountAmount).
 * - GCQueryValidWelfareListAction -> welfare.query.valid: the user's usable cards for the total sent, with what each
 *   can pay (usableMoney).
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

    /** A product and a quantity (a cart or order line on its way to a freight reply). */
    static final class Item {
        final Store.Product product;
        final int quantity;

        Item(Store.Product product, int quantity) {
            this.product = product;
            this.quantity = quantity;
        }
    }

    /** One entry of the app's shopItems / subProduct lists. */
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
        item.amount = Store.integer(call.param("amount"), 0);
        String error = addLine(user, item);
        if (error != null) {
            call.fail("4102", error);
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
        if (item.amount < 1) {
            return "数量错误";
        }
        Store.CartLine line = line(user.userId, product.productId);
        if (line == null) {
            if (lines(user.userId).size() >= MAX_LINES) {
                return "购物车商品种类已达上限";
            }
            line = new Store.CartLine();
            line.userId = user.userId;
            line.productId = product.productId;
            line.skuId = product.skuId;
            line.productType = Store.isBlank(item.productType) ? "1" : item.productType;
            line.subProduct = item.subProduct;
            line.addTime = store.now();
            store.carts.add(line);
        }
        if (line.amount + item.amount > MAX_AMOUNT) {
            return product.shopName + "数量超过上限";
        }
        line.amount += item.amount;
        line.productSpec = Store.isBlank(item.productSpec) ? spec(product) : item.productSpec;
        return null;
    }

    private Store.CartLine line(String userId, String productId) {
        for (Store.CartLine line : store.carts) {
            if (line.userId.equals(userId) && line.productId.equals(productId)) {
                return line;
            }
        }
        return null;
    }

    private List<Store.CartLine> lines(String userId) {
        List<Store.CartLine> lines = new ArrayList<>();
        for (Store.CartLine line : store.carts) {
            if (line.userId.equals(userId)) {
                lines.add(line);
            }
        }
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
        for (Store.CartLine line : lines(user.userId)) {
            Store.Product product = store.product(line.productId);
            if (product == null) {
                continue;
            }
            boolean ok = product.onShelf && store.stock(product, cityId) > 0;
            Map<String, Object> bean = cartItem(product, line, user, cityId, call.param("areaId"), ok);
            if (ok) {
                valid.computeIfAbsent(product.isvId, k -> new ArrayList<>()).add(bean);
            } else {
                invalid.add(bean);
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> group : valid.entrySet()) {
            Map<String, Object> bean = Store.bean("isvId", group.getKey(), "isvName",
                    store.merchant(group.getKey()).isvName, "productList", group.getValue());
            groups.add(bean);
        }
        call.ok(Store.bean("valid", groups, "invalid", invalid));
    }

    /** A cart line in the shape of GCShoppingItemBean (both copies). */
    private Map<String, Object> cartItem(Store.Product product, Store.CartLine line, Store.User user, String cityId,
            String areaId, boolean valid) {
        Map<String, Object> bean = Store.bean("skuId", product.skuId, "productId", product.productId, "productSpec",
                line.productSpec, "price", Store.fmt(store.price(product)), "standardPrice", product.standardPrice,
                "promotionPrice", store.promotionActive(product) ? product.promotionPrice : null, "snPrice",
                product.snPrice, "amount", line.amount, "productName", product.shopName, "imgUrl",
                store.image("product", product.productId), "isvName", store.merchant(product.isvId).isvName, "isvId",
                product.isvId, "addTime", line.addTime, "integralPrice",
                product.integralPrice == null ? "0" : product.integralPrice, "type", 1, "cityId", cityId, "areaId",
                areaId, "productType", line.productType, "subProduct", line.subProduct, "strproductExtrainfos",
                store.toJson(CatalogEndpoints.extraInfos(product)), "strproductExtrainfosBean",
                CatalogEndpoints.extraInfos(product), "allPriceBean", CatalogEndpoints.allPrice(store, product),
                "valid", valid, "userId", user.userId, "nickname", user.nickname);
        return bean;
    }

    private void updateAmount(StandInServer.Call call, Store.User user) throws IOException {
        Store.CartLine line = call.param("productId") == null ? null : line(user.userId, call.param("productId"));
        int amount = Store.integer(call.param("amount"), 0);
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
        Store.Product product = call.param("productId") == null ? null : store.product(call.param("productId"));
        if (product == null || !product.onShelf) {
            call.fail("4102", "商品已下架");
            return;
        }
        Store.CartLine target = line(user.userId, product.productId);
        Store.CartLine old = null;
        for (Store.CartLine line : lines(user.userId)) {
            Store.Product other = store.product(line.productId);
            if (line != target && other != null && product.groupId.equals(other.groupId)) {
                old = line;
                break;
            }
        }
        int amount = Store.integer(call.param("amount"), 0);
        if (old == null && target == null) {
            call.fail("4102", "购物车中没有该商品");
            return;
        }
        if (amount < 1 || amount > MAX_AMOUNT) {
            call.fail(PARAM_ERROR, "数量应在1到" + MAX_AMOUNT + "之间");
            return;
        }
        if (target != null && old != null) {
            store.carts.remove(old); // the new variant is already in the cart: the two lines become one
        } else if (target == null) {
            target = old;
            target.productId = product.productId;
            target.skuId = product.skuId;
        }
        target.amount = amount;
        target.productSpec = Store.isBlank(call.param("productSpec")) ? spec(product) : call.param("productSpec");
        call.ok(null);
    }

    private void delete(StandInServer.Call call, Store.User user) throws IOException {
        String ids = call.param("productId");
        List<String> productIds = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) {
                productIds.add(id.trim());
            }
        }
        for (Store.CartLine line : lines(user.userId)) {
            if (productIds.isEmpty() || productIds.contains(line.productId)) {
                store.carts.remove(line);
            }
        }
        call.ok(null);
    }

    /** Removes the products from the user's cart (an order was made from them). */
    static void removeFromCart(Store store, String userId, List<String> productIds) {
        store.carts.removeIf(line -> line.userId.equals(userId) && productIds.contains(line.productId));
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
                for (SimpleItem simple : items) {
                    Store.Product product = simple.productId != null ? store.product(simple.productId)
                            : store.productBySku(simple.skuId);
                    if (product == null) {
                        call.fail("4101", "商品不存在");
                        return;
                    }
                    // grouped by the product's own merchant, whatever key the app used
                    byMerchant.computeIfAbsent(product.isvId, k -> new ArrayList<>())
                            .add(new Item(product, Math.max(simple.quantity, 1)));
                }
            }
        }
        call.ok(freightReplies(store, byMerchant, call.param("cityId")));
    }

    /** Stock state of a quantity: "00" enough, "03" short (remainNum tells how many), "01" none. */
    static String stockCode(int stock, int quantity) {
        return stock <= 0 ? "01" : stock < quantity ? "03" : "00";
    }

    /** Per merchant: GCQueryFreightReply (freight of the lines that can ship, each line's price and stock state). */
    static List<Object> freightReplies(Store store, Map<String, List<Item>> byMerchant, String cityId) {
        List<Object> replies = new ArrayList<>();
        for (Map.Entry<String, List<Item>> merchant : byMerchant.entrySet()) {
            BigDecimal total = BigDecimal.ZERO;
            List<Object> skus = new ArrayList<>();
            for (Item item : merchant.getValue()) {
                Store.Product product = item.product;
                int stock = store.stock(product, cityId);
                String code = stockCode(stock, item.quantity);
                if ("00".equals(code)) {
                    total = total.add(store.price(product).multiply(BigDecimal.valueOf(item.quantity)));
                }
                Map<String, Object> sku = Store.bean("promotionId",
                        store.promotionActive(product) ? product.promotionId : null, "skuId", product.skuId, "stock",
                        code, "remainNum", String.valueOf(Math.max(stock, 0)), "price", product.standardPrice,
                        "promotionPrice", store.promotionActive(product) ? product.promotionPrice : null,
                        "integralPrice", product.integralPrice == null ? "0" : product.integralPrice, "allPriceBean",
                        CatalogEndpoints.allPrice(store, product));
                skus.add(sku);
            }
            Map<String, Object> reply = Store.bean("freight", Store.fmt(store.freight(merchant.getKey(), total)),
                    "freightIntegralPrice", "0", "isvId", merchant.getKey(), "skuList", skus);
            replies.add(reply);
        }
        return replies;
    }

    private void shipTime(StandInServer.Call call) throws IOException {
        List<Object> dates = new ArrayList<>();
        for (String skuId : (call.param("skuId") == null ? "" : call.param("skuId")).split(",")) {
            Store.Product product = store.productBySku(skuId.trim());
            if (product != null) {
                // one day more when the city has no stock of its own and it comes from the central store
                int days = product.deliveryDays + (product.stock.containsKey(call.param("cityId")) ? 0 : 1);
                Map<String, Object> bean = Store.bean("earliestServiceDate",
                        Store.date(store.now() + days * Store.DAY), "skuId", product.skuId);
                dates.add(bean);
            }
        }
        call.ok(dates);
    }

    // ---------------------------------------------------------------- addresses and regions

    static Store.Address defaultAddress(Store store, String userId) {
        for (Store.Address address : store.addresses) {
            if (address.userId.equals(userId) && "1".equals(address.defaultAddress)) {
                return address;
            }
        }
        return null;
    }

    private List<Store.Address> addressesOf(String userId) {
        List<Store.Address> found = new ArrayList<>();
        for (Store.Address address : store.addresses) {
            if (address.userId.equals(userId)) {
                found.add("1".equals(address.defaultAddress) ? 0 : found.size(), address);
            }
        }
        return found;
    }

    private void addresses(StandInServer.Call call, Store.User user) throws IOException {
        String keyword = call.param("keyword");
        List<Store.Address> found = new ArrayList<>();
        for (Store.Address address : addressesOf(user.userId)) {
            boolean match = Store.isBlank(keyword) || address.consigneeName.contains(keyword)
                    || address.consigneePhone.contains(keyword) || address.consigneeAddress.contains(keyword);
            if (match && (!"1".equals(call.param("defaultAddress")) || "1".equals(address.defaultAddress))) {
                found.add(address);
            }
        }
        if (call.param("pageNum") != null) {
            call.page(found, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 20));
        } else {
            call.ok(found);
        }
    }

    private void addAddress(StandInServer.Call call, Store.User user) throws IOException {
        if (addressesOf(user.userId).size() >= 20) {
            call.fail(PARAM_ERROR, "收货地址最多20个");
            return;
        }
        Store.Address address = new Store.Address();
        address.consigneeId = store.newId();
        address.userId = user.userId;
        if (fillAddress(call, address)) {
            store.addresses.add(address);
            setDefault(address, "1".equals(call.param("defaultAddress")) || defaultAddress(store, user.userId) == null);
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

    private Store.Address address(Store.User user, String consigneeId) {
        for (Store.Address address : store.addresses) {
            if (address.userId.equals(user.userId) && address.consigneeId.equals(consigneeId)) {
                return address;
            }
        }
        return null;
    }

    /** Makes the address the default one (the others not), or only not default when it was and others are left. */
    private void setDefault(Store.Address address, boolean isDefault) {
        if (isDefault) {
            for (Store.Address other : store.addresses) {
                if (other.userId.equals(address.userId)) {
                    other.defaultAddress = other == address ? "1" : "0";
                }
            }
        } else if ("1".equals(address.defaultAddress)) {
            for (Store.Address other : addressesOf(address.userId)) {
                if (other != address) {
                    other.defaultAddress = "1";
                    address.defaultAddress = "0";
                    break;
                }
            }
        } else {
            address.defaultAddress = "0";
        }
    }

    /** Copies the request's fields into the address after checking them; false when it answered a failure. */
    private boolean fillAddress(StandInServer.Call call, Store.Address address) throws IOException {
        String name = call.param("consigneeName");
        String phone = call.param("consigneePhone");
        String detail = call.param("consigneeAddress");
        Store.Province province = null;
        Store.City city = null;
        Store.Area area = null;
        for (Store.Province p : store.regions.provinces) {
            province = p.provinceId.equals(call.param("provinceId")) ? p : province;
        }
        for (Store.City c : province == null ? new ArrayList<Store.City>() : province.cities) {
            city = c.cityId.equals(call.param("cityId")) ? c : city;
        }
        for (Store.Area a : city == null ? new ArrayList<Store.Area>() : city.areas) {
            area = a.areaId.equals(call.param("areaId")) ? a : area;
        }
        String error = Store.isBlank(name) ? "请输入收货人姓名"
                : phone == null || !phone.matches("1\\d{10}") ? "请输入正确的手机号码"
                : area == null ? "请选择所在地区"
                : Store.isBlank(detail) ? "请输入详细地址" : null;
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
        int version = Store.integer(call.param("version"), 0);
        List<Object> provinces = new ArrayList<>();
        if (version < store.regions.version) {
            for (Store.Province province : store.regions.provinces) {
                List<Object> cities = new ArrayList<>();
                for (Store.City city : province.cities) {
                    List<Object> areas = new ArrayList<>();
                    for (Store.Area area : city.areas) {
                        Map<String, Object> a = Store.bean("areaId", area.areaId, "name", area.name, "snId",
                                area.areaId);
                        areas.add(a);
                    }
                    Map<String, Object> c = Store.bean("cityId", city.cityId, "name", city.name, "snId", city.cityId,
                            "area", areas);
                    cities.add(c);
                }
                Map<String, Object> p = Store.bean("provinceId", province.provinceId, "name", province.name, "snId",
                        province.provinceId, "cityList", cities);
                provinces.add(p);
            }
        }
        call.ok(Store.bean("datas", provinces, "version", store.regions.version));
    }

    private void ipLocation(StandInServer.Call call) throws IOException {
        Store.IpLocation found = null;
        for (Store.IpLocation location : store.ipLocations) {
            if (location.ip.equals(call.remoteIp) || (found == null && "*".equals(location.ip))) {
                found = location;
            }
        }
        Store.Province province = null;
        Store.City city = null;
        Store.Area area = null;
        for (Store.Province p : store.regions.provinces) {
            for (Store.City c : p.cities) {
                for (Store.Area a : c.areas) {
                    if (found != null && a.areaId.equals(found.areaId) && c.cityId.equals(found.cityId)) {
                        province = p;
                        city = c;
                        area = a;
                    }
                }
            }
        }
        if (area == null) {
            call.fail("otherError", "无法定位");
            return;
        }
        call.ok(Store.bean("cityCommerceId", city.cityId, "cityLESId", city.cityId, "cityMDMId",
                city.cityId, "cityName", city.name, "districtCommerceId", area.areaId, "districtLESId", area.areaId,
                "districtMDMId", area.areaId, "districtName", area.name, "ip", call.remoteIp, "provinceCommerceId",
                province.provinceId, "provinceMDMId", province.provinceId, "provinceName", province.name, "status",
                "1", "streetLESId", ""));
    }

    // ---------------------------------------------------------------- coupons and cards at checkout

    private void validCoupons(StandInServer.Call call, Store.User user) throws IOException {
        List<Map<String, Object>> products = call.param("productInfo", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        List<Object> usable = new ArrayList<>();
        for (Store.UserCoupon coupon : store.userCoupons) {
            Store.CouponBatch batch = store.batch(coupon.batchNum);
            if (!coupon.userId.equals(user.userId) || coupon.deleted || store.state(coupon) != 1 || batch == null) {
                continue;
            }
            BigDecimal applicable = BigDecimal.ZERO;
            for (Map<String, Object> product : products == null ? new ArrayList<Map<String, Object>>() : products) {
                if (store.applies(batch, store.product(String.valueOf(product.get("productId"))))) {
                    applicable = applicable.add(Store.money(String.valueOf(product.get("standardPrice"))));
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
        BigDecimal total = Store.money(call.param("freight"));
        if (total.signum() == 0 && items != null) {
            for (Map<String, Object> item : items) {
                total = total.add(Store.money(String.valueOf(item.get("price")))
                        .multiply(Store.money(String.valueOf(item.get("num")))));
            }
        }
        if (coupon != null && coupon.get("finalDiscountAmount") != null) {
            total = total.subtract(Store.money(String.valueOf(coupon.get("finalDiscountAmount"))));
        }
        List<Object> usable = new ArrayList<>();
        for (Store.Welfare card : store.welfare) {
            if (card.userId.equals(user.userId) && store.state(card) == 1 && total.signum() > 0) {
                Map<String, Object> bean = ModuleEndpoints.welfareBean(card);
                BigDecimal can = Store.money(card.availableMoney).min(total);
                bean.put("usableMoney", Store.fmt(can));
                total = total.subtract(can);
                usable.add(bean);
            }
        }
        call.ok(usable);
    }
}
