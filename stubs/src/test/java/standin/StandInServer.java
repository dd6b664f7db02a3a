/*
 * Stand-in for the mall's backend and the APM collector, which can't be had here: a small HTTP server on a free
 * localhost port, started in-process by the tests and by the start command. It speaks the app's wire format
 * (README, "Wire format") and answers only what the app calls, with real logic over an in-memory store seeded
 * from standin/seed.json. Starting it sets the one setting, the system property goldcloud.server, that points
 * the app's hosts at it. Each area adds its endpoints in a class of its own, installed in start() with one line;
 * the mall's endpoint classes share one Store (the seed data and what the app sent).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The setting that points the app at another server. */
    public static final String SETTING = "goldcloud.server";
    /** Open-API calls go to this path, with the method name and version as parameters. */
    public static final String ROUTER = "/router/rest";

    private static StandInServer instance;

    public final Gson gson = new Gson();
    /** The seed data, read once. */
    public final JsonObject seed;
    /** The mall's data, seeded from the seed and changed by the app's calls; tests read it and flip its switches. */
    public final Store store;
    /** Every request that reached the server, newest last, so a test can read what the app sent. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    private final Map<String, Handler> methods = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    private final List<Check> checks = new CopyOnWriteArrayList<>();

    /** Starts the server once per JVM and points the app at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
                AccountEndpoints.install(instance);
                CatalogEndpoints.install(instance);
                CartEndpoints.install(instance);
                OrderEndpoints.install(instance);
                UserEndpoints.install(instance);
                ModuleEndpoints.install(instance);
                ApmCollector.install(instance);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty(SETTING, instance.url());
        return instance;
    }

    /**
     * The port of a setting made before the start (the build reserves a free port and sets it, so that what the app
     * sends while it starts, before a test starts the server, reaches this server too), else any free port.
     */
    private static int presetPort() {
        String preset = System.getProperty(SETTING);
        return preset != null && preset.startsWith("http://127.0.0.1:")
                ? Integer.parseInt(preset.substring("http://127.0.0.1:".length())) : 0;
    }

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        store = new Store(seed, this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", presetPort()), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves a full-URL endpoint, by its path ("/login.do"). */
    public void path(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** Serves every path that starts with the prefix ("/images/"), when no exact path matches. */
    public void prefix(String pathPrefix, Handler handler) {
        prefixes.put(pathPrefix, handler);
    }

    /** Serves an open-API method ("cart.list"). */
    public void method(String name, Handler handler) {
        methods.put(name, handler);
    }

    /** Runs a check before the handler of every call that has one (AccountEndpoints: appKey and sign). */
    public void check(Check check) {
        checks.add(check);
    }

    /** The calls made to a path or an open-API method, oldest first. */
    public List<Call> callsTo(String pathOrMethod) {
        List<Call> found = new CopyOnWriteArrayList<>();
        for (Call call : calls) {
            if (pathOrMethod.equals(call.path) || pathOrMethod.equals(call.params.get("method"))) {
                found.add(call);
            }
        }
        return found;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        calls.add(call);
        Handler handler = ROUTER.equals(call.path) ? methods.get(call.params.get("method")) : pathHandler(call.path);
        try {
            if (handler == null) {
                call.send(404, "text/plain", ("no endpoint " + call.path).getBytes(StandardCharsets.UTF_8));
            } else if (passesChecks(call)) {
                handler.handle(call);
            }
        } catch (RuntimeException e) {
            call.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Handler pathHandler(String path) {
        Handler handler = paths.get(path);
        String longest = "";
        for (Map.Entry<String, Handler> prefix : prefixes.entrySet()) {
            if (handler == null && path.startsWith(prefix.getKey()) && prefix.getKey().length() > longest.length()) {
                longest = prefix.getKey();
            }
        }
        return handler != null || longest.isEmpty() ? handler : prefixes.get(longest);
    }

    private boolean passesChecks(Call call) throws IOException {
        for (Check check : checks) {
            if (!check.pass(call)) {
                return false;
            }
        }
        return true;
    }

    public interface Handler {
        void handle(Call call) throws IOException;
    }

    /** A check of a call before its handler; false when the check has answered the call itself. */
    public interface Check {
        boolean pass(Call call) throws IOException;
    }

    /** One request: its path, headers, parameters (query and form) and body, and the ways to answer it. */
    public final class Call {
        public final String path;
        public final String httpMethod;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** The caller's address ("127.0.0.1"). */
        public final String remoteIp;
        private final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath();
            httpMethod = exchange.getRequestMethod();
            remoteIp = exchange.getRemoteAddress().getAddress().getHostAddress();
            headers = new HashMap<>(exchange.getRequestHeaders());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            body = out.toByteArray();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A whole-number parameter, or the fallback when it is missing or not a number. */
        public int number(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** A parameter that the app sent as JSON (lists, beans). */
        public <T> T param(String name, java.lang.reflect.Type type) {
            String value = params.get(name);
            return value == null ? null : gson.<T>fromJson(value, type);
        }

        /** Answers code "0000" with the data. */
        public void ok(Object data) throws IOException {
            reply("0000", "", data, null);
        }

        /**
         * Answers code "0000" with one page of a list: data is the page (pageNum, pageSize, total, pageCount, start and
         * the page's items as pageData, the shape of the app's GCPageBean replies), pageInfo the same figures. A page
         * size of 0 or less means the whole list on one page; a page number below 1 means the first page.
         */
        public void page(List<?> all, int pageNum, int pageSize) throws IOException {
            int size = pageSize > 0 ? pageSize : Math.max(all.size(), 1);
            int page = pageNum > 0 ? pageNum : 1;
            int from = (int) Math.min((long) (page - 1) * size, all.size());
            int to = Math.min(from + size, all.size());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pageNum", page);
            info.put("pageSize", size);
            info.put("total", all.size());
            info.put("pageCount", (all.size() + size - 1) / size);
            info.put("start", from);
            Map<String, Object> data = new LinkedHashMap<>(info);
            data.put("pageData", new java.util.ArrayList<>(all.subList(from, to)));
            reply("0000", "", data, info);
        }

        /** Answers one page of the list by the call's pageNum (default 1) and pageSize (default 10). */
        public void page(List<?> all) throws IOException {
            page(all, number("pageNum", 1), number("pageSize", 10));
        }

        /** Answers a failure code with its message. */
        public void fail(String code, String msg) throws IOException {
            reply(code, msg, null, null);
        }

        private void reply(String code, String msg, Object data, Object pageInfo) throws IOException {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", code);
            reply.put("success", "0000".equals(code));
            reply.put("msg", msg);
            reply.put("data", data);
            if (pageInfo != null) {
                reply.put("pageInfo", pageInfo);
            }
            send(200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}
