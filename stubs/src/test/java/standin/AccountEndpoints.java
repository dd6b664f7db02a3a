/*
 * Part of the stand-in for the mall's backend (see StandInServer): the account endpoints and the check that every
 * mall call carries a known appKey and a good sign.
 *
 * - every mall call (the open-API router and the *.do / *.htm endpoints): appKey must be one of the seed apps, and
 *   sign the lowercase hex MD5 of appSecret + name1 + value1 + ... + appSecret over every other parameter sorted by
 *   name (README, "Wire format"); otherwise the call is answered "appNoExist" or "paramError".
 * - /login.do: username (or phone number) and password, the password as the MD5 hex the login screens send,
 *   checked against the seed users; answers a GCLoginBean whose cipherText is the session token.
 * - /jointLogin.do: a host app's user (userId, encrypted by the app) and the host's token, matched against the
 *   seed users' jointToken; answers a GCUserBean with a session token.
 * - user.info.query: the user of the session token; answers a GCUserBean.
 * - product.query.byPage: the product search (searchText, minPrice, maxPrice, orderField 1/4/5), one page as a
 *   GCProductListBean (pageNum, pageSize, total, pageCount, start, pageData).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {

    /** The app's failure codes (GCHttpReply.ResultErrorCode names). */
    public static final String LOGIN_ERROR = "loginError";
    public static final String NO_LOGIN = "noLogin";
    public static final String APP_NO_EXIST = "appNoExist";
    public static final String PARAM_ERROR = "paramError";

    private static volatile AccountEndpoints instance;

    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    /** Session token (the cipherText the app sends back as "token") to user. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    private AccountEndpoints(JsonObject seed) {
        for (JsonElement app : array(seed, "apps")) {
            JsonObject o = app.getAsJsonObject();
            secrets.put(o.get("appKey").getAsString(), o.get("appSecret").getAsString());
        }
        for (JsonElement user : array(seed, "users")) {
            users.add(user.getAsJsonObject());
        }
        for (JsonElement product : array(seed, "products")) {
            products.add(product.getAsJsonObject());
        }
    }

    /** Serves the account endpoints on the server and checks appKey and sign on every mall call. */
    public static void install(StandInServer server) {
        AccountEndpoints endpoints = new AccountEndpoints(server.seed);
        instance = endpoints;
        server.check(endpoints::checkApp);
        server.path("/login.do", endpoints::login);
        server.path("/jointLogin.do", endpoints::jointLogin);
        server.method("user.info.query", endpoints::userInfo);
        server.method("product.query.byPage", endpoints::productPage);
    }

    /** The seed user of the call's session token, or null when the call has none or an unknown one. */
    public static JsonObject userOf(StandInServer.Call call) {
        AccountEndpoints endpoints = instance;
        String token = call.param("token");
        return endpoints == null || token == null ? null : endpoints.sessions.get(token);
    }

    /** The sign of the parameters: MD5 hex of appSecret + sorted name/value pairs (sign left out) + appSecret. */
    public static String sign(Map<String, String> params, String appSecret) {
        StringBuilder text = new StringBuilder(appSecret);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                text.append(entry.getKey()).append(entry.getValue());
            }
        }
        text.append(appSecret);
        return md5(text.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the app signs: the open-API router and the mall's *.do / *.htm endpoints (not the APM uploads). */
    static boolean isMallCall(StandInServer.Call call) {
        return StandInServer.ROUTER.equals(call.path) || call.path.endsWith(".do") || call.path.endsWith(".htm");
    }

    private boolean checkApp(StandInServer.Call call) throws IOException {
        if (!isMallCall(call)) {
            return true;
        }
        Map<String, String> params = Multipart.isMultipart(call) ? Multipart.parse(call).fields : call.params;
        String secret = params.get("appKey") == null ? null : secrets.get(params.get("appKey"));
        if (secret == null) {
            call.fail(APP_NO_EXIST, "应用不存在");
            return false;
        }
        String sign = params.get("sign");
        if (sign == null || !sign.equalsIgnoreCase(sign(params, secret))) {
            call.fail(PARAM_ERROR, "签名错误");
            return false;
        }
        return true;
    }

    private void login(StandInServer.Call call) throws IOException {
        String username = call.param("username");
        String password = call.param("password");
        if (isBlank(username) || isBlank(password)) {
            call.fail(PARAM_ERROR, "请输入账号和密码");
            return;
        }
        JsonObject user = null;
        for (JsonObject candidate : users) {
            if (username.equals(text(candidate, "username")) || username.equals(text(candidate, "phoneNum"))) {
                user = candidate;
                break;
            }
        }
        if (user == null || !password.equalsIgnoreCase(md5(text(user, "password")))) {
            call.fail(LOGIN_ERROR, "账号或密码错误");
            return;
        }
        String token = openSession(user);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("phoneNum", text(user, "phoneNum"));
        login.put("type", text(user, "type"));
        login.put("nickname", text(user, "nickname"));
        login.put("logoUrl", text(user, "logoUrl"));
        login.put("gender", text(user, "gender"));
        login.put("birthday", text(user, "birthday"));
        login.put("refreshToken", "refresh-" + token);
        login.put("cipherText", token);
        call.ok(login);
    }

    private void jointLogin(StandInServer.Call call) throws IOException {
        String userId = call.param("userId");
        String token = call.param("token");
        if (isBlank(userId) || isBlank(token)) {
            call.fail(PARAM_ERROR, "userId 和 token 不能为空");
            return;
        }
        for (JsonObject user : users) {
            if (token.equals(text(user, "jointToken"))) {
                call.ok(userBean(user, openSession(user)));
                return;
            }
        }
        call.fail(LOGIN_ERROR, "联合登录失败");
    }

    private void userInfo(StandInServer.Call call) throws IOException {
        JsonObject user = userOf(call);
        if (user == null) {
            call.fail(NO_LOGIN, "请先登录");
            return;
        }
        call.ok(userBean(user, call.param("token")));
    }

    private void productPage(StandInServer.Call call) throws IOException {
        String searchText = call.param("searchText");
        Double minPrice = number(call.param("minPrice"));
        Double maxPrice = number(call.param("maxPrice"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products) {
            String name = text(product, "shopName");
            if (!isBlank(searchText) && (name == null || !name.contains(searchText.trim()))) {
                continue;
            }
            Double price = number(text(product, "standardPrice"));
            if ((minPrice != null && (price == null || price < minPrice))
                    || (maxPrice != null && (price == null || price > maxPrice))) {
                continue;
            }
            found.add(product);
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> {
            Double price = number(text(p, "standardPrice"));
            return price == null ? 0 : price;
        });
        if ("5".equals(call.param("orderField"))) {
            found.sort(byPrice);
        } else if ("4".equals(call.param("orderField"))) {
            found.sort(byPrice.reversed());
        }
        int pageNum = Math.max(1, integer(call.param("pageNum"), 1));
        int pageSize = Math.max(1, integer(call.param("pageSize"), 10));
        int from = Math.min((pageNum - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("total", found.size());
        page.put("pageCount", (found.size() + pageSize - 1) / pageSize);
        page.put("start", from);
        page.put("pageData", found.subList(from, to));
        call.ok(page);
    }

    private String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** A seed user in the shape of GCUserBean (password and joint token left out). */
    private static Map<String, Object> userBean(JsonObject user, String token) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userId", text(user, "userId"));
        bean.put("nickname", text(user, "nickname"));
        bean.put("logoUrl", text(user, "logoUrl"));
        bean.put("phoneNum", text(user, "phoneNum"));
        bean.put("type", text(user, "type"));
        bean.put("hasEc", user.has("hasEc") && user.get("hasEc").getAsBoolean());
        bean.put("account", text(user, "username"));
        bean.put("gender", text(user, "gender"));
        bean.put("birthday", text(user, "birthday"));
        bean.put("cipherText", token);
        return bean;
    }

    private static JsonArray array(JsonObject seed, String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Double number(String s) {
        try {
            return isBlank(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int integer(String s, int fallback) {
        try {
            return isBlank(s) ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
