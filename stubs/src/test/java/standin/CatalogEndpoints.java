/*
 * Part of the stand-in for the mall's backend (see StandInServer): the catalog, from the Store.
 *
 * Serves (action -> endpoint):
 * - QueryClassifyAction -> category.query.allCategory (the category tree); QueryFloorAction ->
 *   floor.query.allfloors; QueryBannerAction -> banner.query.banners; GCQueryActivityAction -> activity.query.list
 *   (each of the source sent).
 * - QueryShopItemListAction -> product.query.page.byFloor; QueryClassifyDetailAction -> product.query.byCategory
 *   (the goods under categoryId, of the floor when it names one, all when blank; with batchNum only those the
 *   coupon batch applies to); SearchItemListAction -> product.query.byPage (searchText in name, brand or
 *   category). orderField 1 comprehensive (sales, then newest), 2 sales, 3 newest, 4 price high-low, 5 low-high
 *   (the app sends 1, 4, 5); minPrice / maxPrice on the price paid now. GCRecommendRequest ->
 *   product.query.recommend (by sales, the categories the user bought from first).
 * - QueryParameterDetailAction -> product.query.app.parameter: the goods' specs (mainData), each variant keyed by
 *   its spec value ids joined with "-" (dataMap), the one asked for (defaultSelected), the user's default address.
 * - QueryPriceRealTimeAction -> product.query.app.newPrice; QueryWebProductDetailAction -> product.query.app.detail.
 * - QueryEvaluateQuantityAction -> evaluation.query.counts, QueryEvaluateListAction -> evaluation.query.list
 *   (the goods' reviews; score 0 all, 1 with pictures, 2 good 4-5, 3 bad 1-2, 4 middle 3).
 * - the pages the app opens: /app/bannerList/<appKey>/<bannerId>, /app/detail/<appKey>/<productId>,
 *   /app/specification/<appKey>/<productId>; images /images/<kind>/<id>.png (plain PNGs made here); uploaded
 *   files /files/<name>.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static standin.AccountEndpoints.PARAM_ERROR;

public final class CatalogEndpoints {

    private final Store store;

    private CatalogEndpoints(Store store) {
        this.store = store;
    }

    public static void install(StandInServer server) {
        CatalogEndpoints e = new CatalogEndpoints(server.store);
        Store s = server.store;
        server.method("category.query.allCategory", s.locked(e::categories));
        server.method("floor.query.allfloors", s.locked(e::floors));
        server.method("banner.query.banners", s.locked(e::banners));
        server.method("activity.query.list", s.locked(e::activities));
        server.method("product.query.page.byFloor", s.locked(e::floorProducts));
        server.method("product.query.byCategory", s.locked(e::categoryProducts));
        server.method("product.query.byPage", s.locked(e::search));
        server.method("product.query.recommend", s.locked(e::recommend));
        server.method("product.query.app.parameter", s.locked(e::parameters));
        server.method("product.query.app.newPrice", s.locked(e::newPrice));
        server.method("product.query.app.detail", s.locked(e::webDetail));
        server.method("evaluation.query.counts", s.locked(e::evaluationCounts));
        server.method("evaluation.query.list", s.locked(e::evaluationList));
        server.prefix("/app/bannerList/", s.locked(e::bannerPage));
        server.prefix("/app/detail/", s.locked(e::detailPage));
        server.prefix("/app/specification/", s.locked(e::specificationPage));
        server.prefix("/images/", e::image);
        server.prefix("/files/", s.locked(e::file));
    }

    // ---------------------------------------------------------------- categories, floors, banners, activities

    private void categories(StandInServer.Call call) throws IOException {
        List<Object> tree = new ArrayList<>();
        for (Store.Category top : Store.filter(store.categories, c -> store.category(c.pId) == null)) {
            tree.add(classify(store, top, true));
        }
        call.ok(tree);
    }

    /** A category as GCClassifyBean, with its sub-categories when asked. */
    static Map<String, Object> classify(Store store, Store.Category category, boolean withChildren) {
        List<Object> children = new ArrayList<>();
        for (Store.Category child : Store.filter(store.categories, c -> withChildren && category.id.equals(c.pId))) {
            children.add(classify(store, child, true));
        }
        return Store.bean("id", category.id, "text", category.text, "pId", category.pId, "fileUrl",
                store.image("category", category.id), "level", String.valueOf(store.level(category)), "children",
                children);
    }

    private void floors(StandInServer.Call call) throws IOException {
        int source = call.number("floorSource", 0);
        List<Store.Floor> found = Store.filter(store.floors, f -> source == 0 || f.floorSource == source);
        found.sort(Comparator.comparingInt(f -> f.sort));
        List<Object> beans = new ArrayList<>();
        for (Store.Floor f : found) {
            beans.add(Store.bean("floorName", f.floorName, "floorId", f.floorId, "remark", f.remark, "sort", f.sort));
        }
        call.ok(beans);
    }

    private void banners(StandInServer.Call call) throws IOException {
        int source = call.number("bannerSource", 0);
        List<Object> beans = new ArrayList<>();
        for (Store.Banner b : Store.filter(store.banners, b -> source == 0 || b.sources.contains(source))) {
            beans.add(Store.bean("bannerId", b.bannerId, "bannerUrl", store.image("banner", b.bannerId), "jumpUrl",
                    store.url("/app/bannerList/" + call.param("appKey") + "/" + b.bannerId), "bannerType",
                    b.bannerType, "categoryId", b.categoryId, "productId", b.productId));
        }
        call.ok(beans);
    }

    private void activities(StandInServer.Call call) throws IOException {
        int source = call.number("activitySource", 0);
        List<Object> beans = new ArrayList<>();
        for (Store.Activity a : Store.filter(store.activities, a -> source == 0 || a.activitySource == source)) {
            String image = store.image("activity", a.activityId);
            beans.add(Store.bean("name", a.name, "type", a.type, "imageUrl", image, "productIds", a.productIds,
                    "activityUrl", store.url("/app/activity/" + call.param("appKey") + "/" + a.activityId),
                    "activitySort", a.activitySort, "modelId", a.modelId, "modelPicUrl", image, "activityId",
                    a.activityId));
        }
        call.ok(beans);
    }

    // ---------------------------------------------------------------- product lists

    private void floorProducts(StandInServer.Call call) throws IOException {
        String floorId = call.param("floorId");
        // a floor taken down since the app listed the floors
        if (floorId != null && Store.find(store.floors, f -> f.floorId.equals(floorId)) == null) {
            call.fail(PARAM_ERROR, "楼层不存在");
            return;
        }
        pageOfProducts(call, Store.filter(store.listed(), p -> floorId == null || p.floors.contains(floorId)));
    }

    private void categoryProducts(StandInServer.Call call) throws IOException {
        String id = call.param("categoryId");
        String batchNum = call.param("batchNum");
        Store.CouponBatch batch = Store.isBlank(batchNum) ? null : store.batch(batchNum);
        if (!Store.isBlank(batchNum) && batch == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
            return;
        }
        boolean isFloor = Store.find(store.floors, f -> f.floorId.equals(id)) != null;
        sortedPage(call, Store.filter(store.listed(), p -> (batch == null || store.applies(batch, p))
                && (Store.isBlank(id) || (isFloor ? p.floors.contains(id) : store.isUnder(p.categoryId, id)))));
    }

    private void search(StandInServer.Call call) throws IOException {
        String text = call.param("searchText") == null ? "" : call.param("searchText").trim();
        sortedPage(call, Store.filter(store.listed(), p -> p.shopName.contains(text) || p.brandName.contains(text)
                || store.category(p.categoryId).text.contains(text)));
    }

    private void recommend(StandInServer.Call call) throws IOException {
        Store.User user = store.userOf(call);
        List<String> bought = new ArrayList<>();
        for (Store.Order order : Store.filter(store.orders, o -> user != null && o.userId.equals(user.userId))) {
            order.lines.forEach(line -> bought.add(store.product(line.productId).categoryId));
        }
        List<Store.Product> found = store.listed();
        found.sort(Comparator.<Store.Product>comparingInt(p -> bought.contains(p.categoryId) ? 0 : 1)
                .thenComparing(Comparator.<Store.Product>comparingInt(p -> p.sales).reversed()));
        pageOfProducts(call, found);
    }

    private void sortedPage(StandInServer.Call call, List<Store.Product> products) throws IOException {
        BigDecimal min = Store.isBlank(call.param("minPrice")) ? null : Store.money(call.param("minPrice"));
        BigDecimal max = Store.isBlank(call.param("maxPrice")) ? null : Store.money(call.param("maxPrice"));
        List<Store.Product> found = Store.filter(products, p -> (min == null || store.price(p).compareTo(min) >= 0)
                && (max == null || store.price(p).compareTo(max) <= 0));
        Comparator<Store.Product> bySales = Comparator.<Store.Product>comparingInt(p -> p.sales).reversed();
        Comparator<Store.Product> byNew = Comparator.<Store.Product>comparingInt(p -> p.newDay).reversed();
        Comparator<Store.Product> byPrice = Comparator.comparing(store::price);
        String order = call.param("orderField") == null ? "1" : call.param("orderField");
        found.sort("2".equals(order) ? bySales : "3".equals(order) ? byNew : "4".equals(order) ? byPrice.reversed()
                : "5".equals(order) ? byPrice : bySales.thenComparing(byNew));
        pageOfProducts(call, found);
    }

    private void pageOfProducts(StandInServer.Call call, List<Store.Product> products) throws IOException {
        List<Object> beans = new ArrayList<>();
        for (Store.Product product : products) {
            beans.add(productBean(store, product, call.param("appKey")));
        }
        call.page(beans);
    }

    /** A product in the shape of GCProductBean. */
    static Map<String, Object> productBean(Store store, Store.Product p, String appKey) {
        Map<String, Object> bean = Store.bean("productId", p.productId, "skuId", p.skuId, "shopName", p.shopName,
                "standardPrice", p.standardPrice, "picUrl", store.image("product", p.productId), "productSpecial",
                store.category(p.categoryId).text, "cmmdtyType", p.cmmdtyType, "integralPrice", p.integralPrice,
                "strproductExtrainfos", store.toJson(extraInfos(p)), "detailUrl",
                store.url("/app/detail/" + appKey + "/" + p.productId), "paramUrl",
                store.url("/app/specification/" + appKey + "/" + p.productId), "isvId", p.isvId, "isvName",
                store.merchant(p.isvId).isvName);
        if (store.promotionActive(p)) {
            bean.put("productActivity", Store.bean("price", p.promotionPrice));
            bean.put("countDown", store.day(p.promotionDay) - store.now());
        }
        return bean;
    }

    /** A product's return / invoice / delivery flags in the shape of GCProductExtrainfosBean. */
    static Map<String, Object> extraInfos(Store.Product p) {
        boolean noReason = "01".equals(p.returnGoods);
        return Store.bean("returnGoods", p.returnGoods, "skuId", p.skuId, "increaseTicket", p.increaseTicket,
                "isFactorySend", p.isFactorySend, "noReasonLimit", noReason ? "7" : "0", "noReasonTip",
                noReason ? "支持7天无理由退货" : "不支持无理由退货");
    }

    /** A product's prices in the shape of GCProductAllPriceBean. */
    static Map<String, Object> allPrice(Store store, Store.Product p) {
        return Store.bean("integralPrice", p.integralPrice, "integralCrashPrice", "0", "integralUnit", "积分",
                "discountPrice", store.promotionActive(p) ? p.promotionPrice : null, "standardPrice",
                p.standardPrice, "snPrice", p.snPrice, "integralAccess", "0", "isPriceComparison", p.snPrice != null,
                "shippingPrice", Store.fmt(store.freight(p.isvId, store.price(p))), "shippingIntegralPrice", "0",
                "isContainShipping", false);
    }

    // ---------------------------------------------------------------- product detail

    private void parameters(StandInServer.Call call) throws IOException {
        Store.Product product = store.product(call.param("productId"));
        if (product == null || !product.onShelf) {
            call.fail("4101", "商品已下架");
            return;
        }
        Store.User user = store.userOf(call);
        Store.Address address = user == null ? null : CartEndpoints.defaultAddress(store, user.userId);
        String cityId = !Store.isBlank(call.param("cityId")) ? call.param("cityId")
                : address == null ? null : address.cityId;
        List<Store.Product> group = store.group(product);
        List<String> specs = new ArrayList<>();
        group.forEach(v -> v.specs.keySet().stream().filter(name -> !specs.contains(name)).forEach(specs::add));
        Map<String, List<String>> values = new LinkedHashMap<>();
        Map<String, Object> mainData = new LinkedHashMap<>();
        for (int i = 0; i < specs.size(); i++) {
            List<String> names = new ArrayList<>();
            List<Object> beans = new ArrayList<>();
            for (Store.Product variant : group) {
                String value = variant.specs.get(specs.get(i));
                if (value != null && !names.contains(value)) {
                    names.add(value);
                    beans.add(Store.bean("imageShowFlag", i == 0 ? "1" : "0", "characterValueName", value,
                            "characterValueId", product.groupId + "_" + i + "_" + (names.size() - 1), "imagesUrl",
                            Store.listOf(Store.bean("path", store.image("product", variant.productId),
                                    "primary", 1))));
                }
            }
            values.put(specs.get(i), names);
            mainData.put(specs.get(i), beans);
        }
        Map<String, Object> dataMap = new LinkedHashMap<>();
        String selected = null;
        for (Store.Product variant : group) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < specs.size(); i++) {
                String value = variant.specs.get(specs.get(i));
                if (value != null) {
                    ids.add(product.groupId + "_" + i + "_" + values.get(specs.get(i)).indexOf(value));
                }
            }
            String key = specs.isEmpty() ? variant.productId : String.join("-", ids);
            dataMap.put(key, priceInfo(store, variant, cityId));
            selected = variant == product ? key : selected;
        }
        call.ok(Store.bean("defaultSelected", selected, "dataMap", dataMap, "mainData",
                specs.isEmpty() ? null : mainData, "productDetail", productBean(store, product, call.param("appKey")),
                "consignees", address));
    }

    /** A variant's price and stock in the city as GCParameterDetailBean.ParamPriceInfo (state 1 in stock, 2 none). */
    static Map<String, Object> priceInfo(Store store, Store.Product p, String cityId) {
        boolean promotion = store.promotionActive(p);
        return Store.bean("skuId", p.skuId, "productId", p.productId, "price", p.standardPrice, "activityId",
                promotion ? p.promotionId : null, "activityPrice", promotion ? p.promotionPrice : null,
                "integralPrice", p.integralPrice, "state", store.stock(p, cityId) > 0 ? "1" : "2");
    }

    private void newPrice(StandInServer.Call call) throws IOException {
        Map<String, Object> prices = new LinkedHashMap<>();
        for (String skuId : String.valueOf(call.param("skuIds")).split(",")) {
            Store.Product product = store.productBySku(skuId.trim());
            if (product != null) {
                prices.put(product.skuId, priceInfo(store, product, call.param("cityId")));
            }
        }
        call.ok(prices);
    }

    private void webDetail(StandInServer.Call call) throws IOException {
        Store.Product p = store.product(call.param("productId"));
        if (p == null || !p.onShelf) {
            call.fail("4101", "商品已下架");
            return;
        }
        String cityId = call.param("cityId");
        String picUrl = store.image("product", p.productId);
        List<Store.Evaluation> reviews = evaluations(p, 0);
        Map<String, Object> attach = Store.bean("noReasonInfo", extraInfos(p).get("noReasonTip"), "factorySendInfo",
                "01".equals(p.isFactorySend) ? "厂家直送" : "商城配送", "increaseTicketInfo",
                "01".equals(p.increaseTicket) ? "可开增值税专用发票" : "仅开普通发票");
        Map<String, Object> info = productBean(store, p, call.param("appKey"));
        info.putAll(Store.bean("state", "1", "benable", "1", "weight", p.weight, "isFactorySend", p.isFactorySend,
                "type", "1", "floorId", p.floors.isEmpty() ? null : p.floors.get(0), "productActivity",
                store.promotionActive(p) ? p.promotionPrice : null, "saleUnit", p.saleUnit, "categoryId",
                p.categoryId, "snPrice", p.snPrice, "model", p.model, "modelId", p.groupId, "imgsUrl", picUrl,
                "introduction", p.introduction, "quantity", String.valueOf(store.stock(p, cityId)), "brandName",
                p.brandName, "commentContent", reviews.isEmpty() ? null : reviews.get(0).commentContent,
                "integralAccess", "0", "allPriceBean", allPrice(store, p), "imagesUrl",
                Store.listOf(Store.bean("path", picUrl, "primary", 1))));
        info.remove("countDown");
        Map<String, List<CartEndpoints.Item>> byMerchant = new LinkedHashMap<>();
        byMerchant.put(p.isvId, Collections.singletonList(new CartEndpoints.Item(p, 1)));
        call.ok(Store.bean("attachInfo", attach, "deliveryInfo", Store.bean(), "priceInfo",
                CartEndpoints.freightReplies(store, byMerchant, cityId), "productInfo", info));
    }

    // ---------------------------------------------------------------- evaluations

    /** The reviews of the goods (every variant of it), newest first, of a score filter (see top). */
    private List<Store.Evaluation> evaluations(Store.Product product, int filter) {
        List<Store.Evaluation> found = Store.filter(store.evaluations, e -> {
            int score = Store.integer(e.commentScore, 5);
            return store.product(e.productId).groupId.equals(product.groupId) && (filter == 0
                    || (filter == 1 && !Store.isBlank(e.commentUrl)) || (filter == 2 && score >= 4)
                    || (filter == 3 && score <= 2) || (filter == 4 && score == 3));
        });
        found.sort(Comparator.<Store.Evaluation>comparingLong(e -> e.time).reversed());
        return found;
    }

    private void evaluationCounts(StandInServer.Call call) throws IOException {
        Store.Product p = store.product(call.param("productId"));
        if (p == null) {
            call.fail(PARAM_ERROR, "商品不存在");
            return;
        }
        call.ok(Store.bean("evaluateAll", evaluations(p, 0).size(), "evaluateHaseImg", evaluations(p, 1).size(),
                "evaluateGood", evaluations(p, 2).size(), "evaluateBad", evaluations(p, 3).size(), "evaluateMid",
                evaluations(p, 4).size()));
    }

    private void evaluationList(StandInServer.Call call) throws IOException {
        Store.Product product = store.product(call.param("productId"));
        if (product == null) {
            call.fail(PARAM_ERROR, "商品不存在");
            return;
        }
        List<Object> beans = new ArrayList<>();
        for (Store.Evaluation e : evaluations(product, call.number("score", 0))) {
            beans.add(Store.bean("userNikeName", e.userNikeName, "userId", e.userId, "orderId", e.orderId,
                    "productId", e.productId, "commentScore", e.commentScore, "commentContent", e.commentContent,
                    "createTime", Store.time(e.time), "commentUrl", e.commentUrl, "userHeadPortrait",
                    store.image("user", e.userId)));
        }
        call.page(beans);
    }

    // ---------------------------------------------------------------- pages, images, files

    /** The last part of the call's path ("/app/detail/KEY/10001" -> "10001"). */
    private static String lastPart(StandInServer.Call call) {
        return call.path.substring(call.path.lastIndexOf('/') + 1);
    }

    private void bannerPage(StandInServer.Call call) throws IOException {
        Store.Banner banner = Store.find(store.banners, b -> b.bannerId.equals(lastPart(call)));
        if (banner == null) {
            html(call, 404, "活动不存在", "<p>该活动已结束。</p>");
        } else {
            // the banner's goods, as app:// links the app opens in its own screens
            StringBuilder links = new StringBuilder();
            String appKey = call.path.split("/")[3];
            for (String id : banner.productIds) {
                Store.Product p = store.product(id);
                links.append("<p><a href=\"app://productDetail?productId=").append(id).append("&standardPrice=")
                        .append(p.standardPrice).append("&detailUrl=")
                        .append(encode(store.url("/app/detail/" + appKey + "/" + id))).append("&paramUrl=")
                        .append(encode(store.url("/app/specification/" + appKey + "/" + id))).append("\">")
                        .append(p.shopName).append("</a> <a href=\"app://specification?productId=").append(id)
                        .append("\">选规格</a></p>");
            }
            html(call, 200, banner.title, "<img src=\"" + store.image("banner", banner.bannerId)
                    + "\" style=\"width:100%\"/><p>" + banner.content + "</p>" + links);
        }
    }

    private static String encode(String text) throws IOException {
        return java.net.URLEncoder.encode(text, "UTF-8");
    }

    private void detailPage(StandInServer.Call call) throws IOException {
        Store.Product p = store.product(lastPart(call));
        if (p == null) {
            html(call, 404, "商品不存在", "<p>该商品已下架。</p>");
        } else {
            html(call, 200, p.shopName, "<img src=\"" + store.image("product", p.productId)
                    + "\" style=\"width:100%\"/><p>" + p.introduction + "</p>");
        }
    }

    private void specificationPage(StandInServer.Call call) throws IOException {
        Store.Product p = store.product(lastPart(call));
        if (p == null) {
            html(call, 404, "商品不存在", "<p>该商品已下架。</p>");
            return;
        }
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("品牌", p.brandName);
        rows.put("型号", p.model);
        rows.put("重量", p.weight);
        rows.put("销售单位", p.saleUnit);
        rows.putAll(p.specs);
        StringBuilder table = new StringBuilder("<table>");
        rows.forEach((name, value) -> table.append("<tr><th>").append(name).append("</th><td>").append(value)
                .append("</td></tr>"));
        html(call, 200, p.shopName + " 规格参数", table.append("</table>").toString());
    }

    private static void html(StandInServer.Call call, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" "
                + "content=\"width=device-width\"/><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
        call.send(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** /images/<kind>/<id>.png: a plain PNG in a colour of its own per image (banners and activities wide). */
    private void image(StandInServer.Call call) throws IOException {
        String[] parts = call.path.split("/");
        if (parts.length != 4 || !parts[3].endsWith(".png")) {
            call.send(404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean wide = "banner".equals(parts[2]) || "activity".equals(parts[2]);
        int rgb = (parts[2] + parts[3]).hashCode() & 0x7f7f7f | 0x404040;
        call.send(200, "image/png", png(wide ? 360 : 120, wide ? 150 : 120, rgb, parts[3].replace(".png", "")));
    }

    /** 3x5 pixel glyphs of the digits and of the letters the ids start with, row by row (bit 2 left). */
    private static final Map<Character, int[]> GLYPHS = new java.util.HashMap<>();

    static {
        String[] rows = {"0:75557", "1:26227", "2:71747", "3:71717", "4:55711", "5:74717", "6:74757", "7:71111",
                "8:75757", "9:75717", "A:25755", "B:65656"};
        for (String row : rows) {
            int[] glyph = new int[5];
            for (int i = 0; i < 5; i++) {
                glyph[i] = row.charAt(2 + i) - '0';
            }
            GLYPHS.put(row.charAt(0), glyph);
        }
    }

    /** The PNG of {@link #png(int, int, int)} with the label (its digits and A, B) written large in its middle. */
    static byte[] png(int width, int height, int rgb, String label) throws IOException {
        int scale = Math.min(height / 8, width * 3 / 4 / Math.max(1, 4 * label.length()));
        int left = (width - (4 * label.length() - 1) * scale) / 2;
        int top = (height - 5 * scale) / 2;
        return png(width, height, (x, y) -> {
            int column = (x - left) / scale;
            int row = (y - top) / scale;
            int[] glyph = x < left || y < top || row >= 5 || column / 4 >= label.length() || column % 4 == 3
                    ? null : GLYPHS.get(label.charAt(column / 4));
            boolean frame = x < 4 || y < 4 || x >= width - 4 || y >= height - 4;
            return glyph != null && (glyph[row] & (4 >> (column % 4))) != 0 ? 0xffffff : frame ? rgb | 0x808080 : rgb;
        });
    }

    private void file(StandInServer.Call call) throws IOException {
        byte[] content = store.files.get(lastPart(call));
        if (content == null) {
            call.send(404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
        } else {
            call.send(200, call.path.endsWith(".png") ? "image/png" : "application/octet-stream", content);
        }
    }

    /** A PNG of one colour with a lighter frame (8-bit RGB, rows unfiltered). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        return png(width, height, (x, y) -> x < 4 || y < 4 || x >= width - 4 || y >= height - 4 ? rgb | 0x808080 : rgb);
    }

    /** A PNG whose pixel colours (RGB) the function gives. */
    private static byte[] png(int width, int height, java.util.function.IntBinaryOperator pixels) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int c = pixels.applyAsInt(x, y);
                raw.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c});
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            raw.writeTo(out);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(int4(width));
        header.write(int4(height));
        header.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(int4(data.length));
        png.write(name);
        png.write(data);
        png.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
