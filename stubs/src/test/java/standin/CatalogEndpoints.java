/*
 * Part of the stand-in for the mall's backend (see StandInServer): the catalog. Data: Store (categories, floors,
 * banners, activities, products with their variants, prices, stock per city, evaluations).
 *
 * Serves (action -> endpoint):
 * - QueryClassifyAction -> category.query.allCategory: the category tree (GCClassifyBean with children).
 * - QueryFloorAction -> floor.query.allfloors: the floors of floorSource, by sort.
 * - QueryBannerAction -> banner.query.banners: the banners of bannerSource; bannerUrl an image, jumpUrl the page.
 * - GCQueryActivityAction -> activity.query.list: the activities of activitySource.
 * - QueryShopItemListAction -> product.query.page.byFloor: a floor's goods, one page.
 * - QueryClassifyDetailAction -> product.query.byCategory: the goods under a category (or of a floor when the id
 *   names one; all when blank; only those a coupon batch applies to when batchNum is sent), sorted and filtered.
 * - SearchItemListAction -> product.query.byPage: goods whose name, brand or category holds searchText.
 *   Both lists: orderField 1 comprehensive (sales, then newest), 2 sales, 3 newest, 4 price high-low, 5 price
 *   low-high (the app sends 1, 4 and 5); minPrice / maxPrice filter on the price paid now.
 * - GCRecommendRequest -> product.query.recommend: goods by sales, those of categories the user bought first.
 * - QueryParameterDetailAction -> product.query.app.parameter (V3_0): the goods' specs (mainData), one entry per
 *   variant keyed by its spec value ids joined with "-" (dataMap), the variant asked for (defaultSelected), the
 *   product and the session user's default address.
 * - QueryPriceRealTimeAction -> product.query.app.newPrice: price and stock state of each of skuIds in cityId.
 * - QueryWebProductDetailAction -> product.query.app.detail: product info, freight and stock for the city.
 * - QueryEvaluateQuantityAction -> evaluation.query.counts, QueryEvaluateListAction -> evaluation.query.list: the
 *   goods' evaluations (score 0 all, 1 with pictures, 2 good 4-5, 3 bad 1-2, 4 middle 3).
 * - the web pages the app opens (GCWebViewActivity, GCProductDetailFragment): /app/bannerList/<appKey>/<bannerId>,
 *   /app/detail/<appKey>/<productId>, /app/specification/<appKey>/<productId>; short HTML from the store.
 * - product, category, banner and activity images /images/<kind>/<id>.png (plain PNGs made here) and uploaded
 *   files /files/<name>.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
        for (Store.Category category : store.categories) {
            if (store.category(category.pId) == null) {
                tree.add(classify(store, category, true));
            }
        }
        call.ok(tree);
    }

    /** A category as GCClassifyBean, with its sub-categories when asked. */
    static Map<String, Object> classify(Store store, Store.Category category, boolean withChildren) {
        Map<String, Object> bean = Store.bean("id", category.id, "text", category.text, "pId", category.pId, "fileUrl",
                store.image("category", category.id), "level", String.valueOf(store.level(category)));
        List<Object> children = new ArrayList<>();
        for (Store.Category child : store.categories) {
            if (withChildren && category.id.equals(child.pId)) {
                children.add(classify(store, child, true));
            }
        }
        bean.put("children", children);
        return bean;
    }

    private void floors(StandInServer.Call call) throws IOException {
        int source = Store.integer(call.param("floorSource"), 0);
        List<Store.Floor> found = new ArrayList<>();
        for (Store.Floor floor : store.floors) {
            if (source == 0 || floor.floorSource == source) {
                found.add(floor);
            }
        }
        found.sort(Comparator.comparingInt(f -> f.sort));
        List<Object> beans = new ArrayList<>();
        for (Store.Floor floor : found) {
            Map<String, Object> bean = Store.bean("floorName", floor.floorName, "floorId", floor.floorId, "remark",
                    floor.remark, "sort", floor.sort);
            beans.add(bean);
        }
        call.ok(beans);
    }

    private void banners(StandInServer.Call call) throws IOException {
        int source = Store.integer(call.param("bannerSource"), 0);
        List<Object> beans = new ArrayList<>();
        for (Store.Banner banner : store.banners) {
            if (source == 0 || banner.sources.contains(source)) {
                Map<String, Object> bean = Store.bean("bannerId", banner.bannerId, "bannerUrl",
                        store.image("banner", banner.bannerId), "jumpUrl",
                        store.url("/app/bannerList/" + call.param("appKey") + "/" + banner.bannerId), "bannerType",
                        banner.bannerType, "categoryId", banner.categoryId, "productId", banner.productId);
                beans.add(bean);
            }
        }
        call.ok(beans);
    }

    private void activities(StandInServer.Call call) throws IOException {
        int source = Store.integer(call.param("activitySource"), 0);
        List<Object> beans = new ArrayList<>();
        for (Store.Activity activity : store.activities) {
            if (source == 0 || activity.activitySource == source) {
                Map<String, Object> bean = Store.bean("name", activity.name, "type", activity.type, "imageUrl",
                        store.image("activity", activity.activityId), "productIds", activity.productIds, "activityUrl",
                        store.url("/app/activity/" + call.param("appKey") + "/" + activity.activityId), "activitySort",
                        activity.activitySort, "modelId", activity.modelId, "modelPicUrl",
                        store.image("activity", activity.activityId), "activityId", activity.activityId);
                beans.add(bean);
            }
        }
        call.ok(beans);
    }

    // ---------------------------------------------------------------- product lists

    private void floorProducts(StandInServer.Call call) throws IOException {
        String floorId = call.param("floorId");
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product product : store.listed()) {
            if (floorId == null || product.floors.contains(floorId)) {
                found.add(product);
            }
        }
        pageOfProducts(call, found);
    }

    private void categoryProducts(StandInServer.Call call) throws IOException {
        String categoryId = call.param("categoryId");
        Store.CouponBatch batch = Store.isBlank(call.param("batchNum")) ? null : store.batch(call.param("batchNum"));
        if (!Store.isBlank(call.param("batchNum")) && batch == null) {
            call.fail(PARAM_ERROR, "优惠券不存在");
            return;
        }
        boolean isFloor = false;
        for (Store.Floor floor : store.floors) {
            isFloor |= floor.floorId.equals(categoryId);
        }
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product product : store.listed()) {
            boolean in = Store.isBlank(categoryId) || (isFloor ? product.floors.contains(categoryId)
                    : store.isUnder(product.categoryId, categoryId));
            if (in && (batch == null || store.applies(batch, product))) {
                found.add(product);
            }
        }
        sortedPage(call, found);
    }

    private void search(StandInServer.Call call) throws IOException {
        String text = call.param("searchText") == null ? "" : call.param("searchText").trim();
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product product : store.listed()) {
            Store.Category category = store.category(product.categoryId);
            if (text.isEmpty() || product.shopName.contains(text)
                    || (product.brandName != null && product.brandName.contains(text))
                    || (category != null && category.text.contains(text))) {
                found.add(product);
            }
        }
        sortedPage(call, found);
    }

    private void recommend(StandInServer.Call call) throws IOException {
        Store.User user = store.userOf(call);
        List<String> bought = new ArrayList<>();
        for (Store.Order order : store.orders) {
            if (user != null && order.userId.equals(user.userId)) {
                for (Store.OrderLine line : order.lines) {
                    Store.Product product = store.product(line.productId);
                    if (product != null) {
                        bought.add(product.categoryId);
                    }
                }
            }
        }
        List<Store.Product> found = new ArrayList<>(store.listed());
        found.sort(Comparator.<Store.Product>comparingInt(p -> bought.contains(p.categoryId) ? 0 : 1)
                .thenComparing(Comparator.<Store.Product>comparingInt(p -> p.sales).reversed()));
        pageOfProducts(call, found);
    }

    private void sortedPage(StandInServer.Call call, List<Store.Product> products) throws IOException {
        BigDecimal min = Store.isBlank(call.param("minPrice")) ? null : Store.money(call.param("minPrice"));
        BigDecimal max = Store.isBlank(call.param("maxPrice")) ? null : Store.money(call.param("maxPrice"));
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product product : products) {
            BigDecimal price = store.price(product);
            if ((min == null || price.compareTo(min) >= 0) && (max == null || price.compareTo(max) <= 0)) {
                found.add(product);
            }
        }
        Comparator<Store.Product> bySales = Comparator.<Store.Product>comparingInt(p -> p.sales).reversed();
        Comparator<Store.Product> byNew = Comparator.<Store.Product>comparingInt(p -> p.newDay).reversed();
        Comparator<Store.Product> byPrice = Comparator.comparing(store::price);
        String order = call.param("orderField") == null ? "1" : call.param("orderField");
        if ("2".equals(order)) {
            found.sort(bySales);
        } else if ("3".equals(order)) {
            found.sort(byNew);
        } else if ("4".equals(order)) {
            found.sort(byPrice.reversed());
        } else if ("5".equals(order)) {
            found.sort(byPrice);
        } else {
            found.sort(bySales.thenComparing(byNew));
        }
        pageOfProducts(call, found);
    }

    private void pageOfProducts(StandInServer.Call call, List<Store.Product> products) throws IOException {
        List<Object> beans = new ArrayList<>();
        for (Store.Product product : products) {
            beans.add(productBean(store, product, call.param("appKey")));
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    /** A product in the shape of GCProductBean. */
    static Map<String, Object> productBean(Store store, Store.Product product, String appKey) {
        Map<String, Object> bean = new LinkedHashMap<>();
        Store.Category category = store.category(product.categoryId);
        bean.putAll(Store.bean("productId", product.productId, "skuId", product.skuId, "shopName", product.shopName,
                "standardPrice", product.standardPrice, "picUrl", store.image("product", product.productId),
                "productSpecial", category == null ? "" : category.text, "cmmdtyType", product.cmmdtyType,
                "integralPrice", product.integralPrice == null ? "0" : product.integralPrice, "strproductExtrainfos",
                store.toJson(extraInfos(product)), "detailUrl",
                store.url("/app/detail/" + appKey + "/" + product.productId), "paramUrl",
                store.url("/app/specification/" + appKey + "/" + product.productId), "isvId", product.isvId, "isvName",
                store.merchant(product.isvId).isvName));
        if (store.promotionActive(product)) {
            Map<String, Object> activity = Store.bean("price", product.promotionPrice);
            bean.put("productActivity", activity);
            bean.put("countDown", store.promotionEnd(product) - store.now());
        }
        return bean;
    }

    /** A product's return / invoice / delivery flags in the shape of GCProductExtrainfosBean. */
    static Map<String, Object> extraInfos(Store.Product product) {
        Map<String, Object> bean = Store.bean("returnGoods", product.returnGoods, "skuId", product.skuId,
                "increaseTicket", product.increaseTicket, "isFactorySend", product.isFactorySend, "noReasonLimit",
                "01".equals(product.returnGoods) ? "7" : "0", "noReasonTip",
                "01".equals(product.returnGoods) ? "支持7天无理由退货" : "不支持无理由退货");
        return bean;
    }

    /** A product's prices in the shape of GCProductAllPriceBean. */
    static Map<String, Object> allPrice(Store store, Store.Product product) {
        Map<String, Object> bean = Store.bean("integralPrice",
                product.integralPrice == null ? "0" : product.integralPrice, "integralCrashPrice", "0", "integralUnit",
                "积分", "discountPrice", store.promotionActive(product) ? product.promotionPrice : null, "standardPrice",
                product.standardPrice, "snPrice", product.snPrice, "integralAccess", "0", "isPriceComparison",
                product.snPrice != null, "shippingPrice",
                Store.fmt(store.freight(product.isvId, store.price(product))), "shippingIntegralPrice", "0",
                "isContainShipping", false);
        return bean;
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
        List<String> specNames = new ArrayList<>();
        for (Store.Product variant : group) {
            for (String name : variant.specs.keySet()) {
                if (!specNames.contains(name)) {
                    specNames.add(name);
                }
            }
        }
        Map<String, List<String>> values = new LinkedHashMap<>();
        Map<String, Object> mainData = new LinkedHashMap<>();
        for (int i = 0; i < specNames.size(); i++) {
            List<String> names = new ArrayList<>();
            List<Object> beans = new ArrayList<>();
            for (Store.Product variant : group) {
                String value = variant.specs.get(specNames.get(i));
                if (value != null && !names.contains(value)) {
                    names.add(value);
                    Map<String, Object> image = Store.bean("path", store.image("product", variant.productId),
                            "primary", 1);
                    List<Object> images = new ArrayList<>();
                    images.add(image);
                    Map<String, Object> bean = Store.bean("imageShowFlag", i == 0 ? "1" : "0", "characterValueName",
                            value, "characterValueId", valueId(variant, i, names.size() - 1), "imagesUrl", images);
                    beans.add(bean);
                }
            }
            values.put(specNames.get(i), names);
            mainData.put(specNames.get(i), beans);
        }
        Map<String, Object> dataMap = new LinkedHashMap<>();
        String selected = null;
        for (Store.Product variant : group) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < specNames.size(); i++) {
                String value = variant.specs.get(specNames.get(i));
                if (value != null) {
                    key.append(key.length() == 0 ? "" : "-")
                            .append(valueId(variant, i, values.get(specNames.get(i)).indexOf(value)));
                }
            }
            String k = specNames.isEmpty() ? variant.productId : key.toString();
            dataMap.put(k, priceInfo(store, variant, cityId));
            if (variant == product) {
                selected = k;
            }
        }
        call.ok(Store.bean("defaultSelected", selected, "dataMap", dataMap, "mainData",
                specNames.isEmpty() ? null : mainData, "productDetail",
                productBean(store, product, call.param("appKey")), "consignees", address));
    }

    private static String valueId(Store.Product variant, int spec, int value) {
        return variant.groupId + "_" + spec + "_" + value;
    }

    /** A variant's price and stock state in the city, in the shape of GCParameterDetailBean.ParamPriceInfo. */
    static Map<String, Object> priceInfo(Store store, Store.Product product, String cityId) {
        Map<String, Object> info = Store.bean("skuId", product.skuId, "productId", product.productId, "price",
                product.standardPrice);
        if (store.promotionActive(product)) {
            info.put("activityId", product.promotionId);
            info.put("activityPrice", product.promotionPrice);
        }
        info.put("integralPrice", product.integralPrice == null ? "0" : product.integralPrice);
        // state 0 / 1 in stock (GCParameterProductBean.isInventory), 2 none
        info.put("state", store.stock(product, cityId) > 0 ? "1" : "2");
        return info;
    }

    private void newPrice(StandInServer.Call call) throws IOException {
        Map<String, Object> prices = new LinkedHashMap<>();
        for (String skuId : (call.param("skuIds") == null ? "" : call.param("skuIds")).split(",")) {
            Store.Product product = store.productBySku(skuId.trim());
            if (product != null) {
                prices.put(product.skuId, priceInfo(store, product, call.param("cityId")));
            }
        }
        call.ok(prices);
    }

    private void webDetail(StandInServer.Call call) throws IOException {
        Store.Product product = store.product(call.param("productId"));
        if (product == null || !product.onShelf) {
            call.fail("4101", "商品已下架");
            return;
        }
        String cityId = call.param("cityId");
        String appKey = call.param("appKey");
        Map<String, Object> attach = Store.bean("noReasonInfo", extraInfos(product).get("noReasonTip"),
                "factorySendInfo", "01".equals(product.isFactorySend) ? "厂家直送" : "商城配送", "increaseTicketInfo",
                "01".equals(product.increaseTicket) ? "可开增值税专用发票" : "仅开普通发票");
        Map<String, Object> info = new LinkedHashMap<>();
        Store.Category category = store.category(product.categoryId);
        info.putAll(Store.bean("productId", product.productId, "skuId", product.skuId, "state",
                product.onShelf ? "1" : "0", "benable", "1", "weight", product.weight, "isFactorySend",
                product.isFactorySend, "type", "1", "floorId", product.floors.isEmpty() ? null : product.floors.get(0),
                "productActivity", store.promotionActive(product) ? product.promotionPrice : null, "productSpecial",
                category == null ? "" : category.text, "saleUnit", product.saleUnit, "categoryId", product.categoryId,
                "snPrice", product.snPrice, "standardPrice", product.standardPrice, "model", product.model,
                "cmmdtyType", product.cmmdtyType, "modelId", product.groupId, "strproductExtrainfos",
                store.toJson(extraInfos(product)), "detailUrl",
                store.url("/app/detail/" + appKey + "/" + product.productId), "paramUrl",
                store.url("/app/specification/" + appKey + "/" + product.productId), "picUrl",
                store.image("product", product.productId), "imgsUrl", store.image("product", product.productId),
                "introduction", product.introduction, "quantity", String.valueOf(store.stock(product, cityId)),
                "isvName", store.merchant(product.isvId).isvName, "isvId", product.isvId, "brandName",
                product.brandName, "shopName", product.shopName));
        List<Store.Evaluation> evaluations = evaluations(product, 0);
        info.putAll(Store.bean("commentContent", evaluations.isEmpty() ? null : evaluations.get(0).commentContent,
                "integralPrice", product.integralPrice == null ? "0" : product.integralPrice, "integralAccess", "0",
                "allPriceBean", allPrice(store, product)));
        Map<String, Object> image = Store.bean("path", store.image("product", product.productId), "primary", 1);
        List<Object> images = new ArrayList<>();
        images.add(image);
        info.put("imagesUrl", images);
        Map<String, List<CartEndpoints.Item>> byMerchant = new LinkedHashMap<>();
        List<CartEndpoints.Item> items = new ArrayList<>();
        items.add(new CartEndpoints.Item(product, 1));
        byMerchant.put(product.isvId, items);
        call.ok(Store.bean("attachInfo", attach, "deliveryInfo",
                new LinkedHashMap<String, Object>(), "priceInfo",
                CartEndpoints.freightReplies(store, byMerchant, cityId), "productInfo", info));
    }

    // ---------------------------------------------------------------- evaluations

    /** The evaluations of the goods (every variant of it), newest first, of a score filter (see top). */
    private List<Store.Evaluation> evaluations(Store.Product product, int filter) {
        List<Store.Evaluation> found = new ArrayList<>();
        for (Store.Evaluation evaluation : store.evaluations) {
            Store.Product evaluated = store.product(evaluation.productId);
            int score = Store.integer(evaluation.commentScore, 5);
            boolean pass = filter == 0 || (filter == 1 && !Store.isBlank(evaluation.commentUrl))
                    || (filter == 2 && score >= 4) || (filter == 3 && score <= 2) || (filter == 4 && score == 3);
            if (evaluated != null && evaluated.groupId.equals(product.groupId) && pass) {
                found.add(evaluation);
            }
        }
        found.sort(Comparator.<Store.Evaluation>comparingLong(e -> e.time).reversed());
        return found;
    }

    private void evaluationCounts(StandInServer.Call call) throws IOException {
        Store.Product product = store.product(call.param("productId"));
        if (product == null) {
            call.fail(PARAM_ERROR, "商品不存在");
            return;
        }
        call.ok(Store.bean("evaluateAll", evaluations(product, 0).size(), "evaluateHaseImg",
                evaluations(product, 1).size(), "evaluateGood", evaluations(product, 2).size(), "evaluateBad",
                evaluations(product, 3).size(), "evaluateMid", evaluations(product, 4).size()));
    }

    private void evaluationList(StandInServer.Call call) throws IOException {
        Store.Product product = store.product(call.param("productId"));
        if (product == null) {
            call.fail(PARAM_ERROR, "商品不存在");
            return;
        }
        List<Object> beans = new ArrayList<>();
        for (Store.Evaluation evaluation : evaluations(product, Store.integer(call.param("score"), 0))) {
            Map<String, Object> bean = Store.bean("userNikeName", evaluation.userNikeName, "userId", evaluation.userId,
                    "orderId", evaluation.orderId, "productId", evaluation.productId, "commentScore",
                    evaluation.commentScore, "commentContent", evaluation.commentContent, "createTime",
                    Store.time(evaluation.time), "commentUrl", evaluation.commentUrl, "userHeadPortrait",
                    store.image("user", evaluation.userId));
            beans.add(bean);
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    // ---------------------------------------------------------------- pages, images, files

    /** The last part of the path ("/app/detail/KEY/10001" -> "10001"). */
    private static String lastPart(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private void bannerPage(StandInServer.Call call) throws IOException {
        String bannerId = lastPart(call.path);
        for (Store.Banner banner : store.banners) {
            if (banner.bannerId.equals(bannerId)) {
                html(call, 200, banner.title, "<img src=\"" + store.image("banner", bannerId)
                        + "\" style=\"width:100%\"/><p>" + banner.content + "</p>");
                return;
            }
        }
        html(call, 404, "活动不存在", "<p>该活动已结束。</p>");
    }

    private void detailPage(StandInServer.Call call) throws IOException {
        Store.Product product = store.product(lastPart(call.path));
        if (product == null) {
            html(call, 404, "商品不存在", "<p>该商品已下架。</p>");
            return;
        }
        html(call, 200, product.shopName, "<img src=\"" + store.image("product", product.productId)
                + "\" style=\"width:100%\"/><p>" + product.introduction + "</p>");
    }

    private void specificationPage(StandInServer.Call call) throws IOException {
        Store.Product product = store.product(lastPart(call.path));
        if (product == null) {
            html(call, 404, "商品不存在", "<p>该商品已下架。</p>");
            return;
        }
        StringBuilder rows = new StringBuilder("<table>");
        rows.append(row("品牌", product.brandName)).append(row("型号", product.model))
                .append(row("重量", product.weight)).append(row("销售单位", product.saleUnit));
        for (Map.Entry<String, String> spec : product.specs.entrySet()) {
            rows.append(row(spec.getKey(), spec.getValue()));
        }
        html(call, 200, product.shopName + " 规格参数", rows.append("</table>").toString());
    }

    private static String row(String name, String value) {
        return "<tr><th>" + name + "</th><td>" + (value == null ? "" : value) + "</td></tr>";
    }

    private static void html(StandInServer.Call call, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" "
                + "content=\"width=device-width\"/><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
        call.send(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** /images/<kind>/<id>.png: a plain PNG in a colour of its own for each id (banners and activities wide). */
    private void image(StandInServer.Call call) throws IOException {
        String[] parts = call.path.split("/");
        if (parts.length != 4 || !parts[3].endsWith(".png")) {
            call.send(404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean wide = "banner".equals(parts[2]) || "activity".equals(parts[2]);
        int rgb = (parts[2] + parts[3]).hashCode() & 0x7f7f7f | 0x404040;
        call.send(200, "image/png", png(wide ? 360 : 120, wide ? 150 : 120, rgb));
    }

    private void file(StandInServer.Call call) throws IOException {
        byte[] content = store.files.get(lastPart(call.path));
        if (content == null) {
            call.send(404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
        } else {
            call.send(200, call.path.endsWith(".png") ? "image/png" : "application/octet-stream", content);
        }
    }

    /** A PNG of one colour with a lighter frame (8-bit RGB, no filter). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean frame = x < 4 || y < 4 || x >= width - 4 || y >= height - 4;
                int c = frame ? (rgb | 0x808080) : rgb;
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        png.write(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        png.write(sum);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }
}
