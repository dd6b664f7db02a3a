/*
 * Stand-in for the APM collector of the statistics SDK (com.mivaro.statistics) and for the servers its HTTP
 * optimiser (com.mivaro.maa) asks, which can't be had here. Installed on the StandInServer, it takes the SDK's
 * "*.gif" uploads (form posts, deflated when long) and the zipped log upload "uploadFiles.gif" (multipart), answers
 * the settings request (httpSampling.gif) with the settings in {@link #settings}, and MAA's config and heartbeat
 * requests; it keeps every upload so a test can read what arrived. (The IP-location call is CartEndpoints'.)
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class ApmCollector {

    /** The upload paths of the SDK's ReportUploader. */
    public static final List<String> UPLOADS = Arrays.asList("/httpSampling.gif", "/perfSDK.gif", "/crashSDK.gif",
            "/customSDK.gif", "/dnsHijacking.gif", "/webviewSDK.gif", "/jsErrorSDK.gif", "/codePerfSDK.gif",
            "/socketPerfSDK.gif", "/anrSDK.gif", "/slowPerfSDK.gif", "/adrSDK.gif", "/acsSDK.gif", "/fstSDK.gif",
            "/uploadFiles.gif", "/httpErrorSDK.gif", "/ajaxErrorSDK.gif", "/businessErrorSDK.gif");
    public static final String MAA_CONFIG = "/maa/config.do";
    public static final String MAA_HEARTBEAT = "/maa/hb.htm";

    private static ApmCollector current;

    /** The settings httpSampling.gif answers with (SdkSettings' keys); tests may change them. */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /** The MAA config the config request gets: an "Http" and an "Https" section; tests may change them. */
    public final Map<String, Object> httpSection = new LinkedHashMap<>();
    public final Map<String, Object> httpsSection = new LinkedHashMap<>();
    /** Upload paths answered with a server error (500) instead of taking the upload; tests may fill it. */
    public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Every upload that arrived, oldest first. */
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    private final StandInServer server;

    private ApmCollector(StandInServer server) {
        this.server = server;
        resetSettings();
        resetMaaConfig();
    }

    /** Adds the collector's endpoints to the server. */
    public static synchronized void install(StandInServer server) {
        current = new ApmCollector(server);
        for (String path : UPLOADS) {
            server.path(path, current::upload);
        }
        server.path(MAA_CONFIG, current::maaConfig);
        server.path(MAA_HEARTBEAT, call -> call.send(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8)));
    }

    /** The collector of the running stand-in (started if need be). */
    public static ApmCollector get() {
        StandInServer.start();
        return current;
    }

    /** Collect everything, no white list, send on any network, no network diagnosis, log uploads sampled in. */
    public void resetSettings() {
        settings.clear();
        settings.put("ip", "127.0.0.1");
        settings.put("sampling", 1);
        settings.put("customratio", 100);
        settings.put("noresratio", 100);
        settings.put("resratio", 100);
        settings.put("webviewRatio", 100);
        settings.put("uploadInWifi", 0);
        settings.put("webviewLatency", 0);
        settings.put("httpLatency", 0);
        settings.put("netCheck", 0);
        settings.put("socketRatio", 100);
        settings.put("httpErrorSamp", 1);
        settings.put("allHttpErrorSamp", 1);
        settings.put("ajaxErrorSamp", 1);
        settings.put("whiteUrls", new ArrayList<>());
        Map<String, Object> logSamp = new LinkedHashMap<>();
        logSamp.put("customConf", "all");
        logSamp.put("logSamp", 1);
        logSamp.put("urgentLogSamp", 1);
        settings.put("logSampConf", list(logSamp));
    }

    /** HTTP acceleration open for img.example, HTTPS acceleration sampled at 100 % for pay.example. */
    public void resetMaaConfig() {
        httpSection.clear();
        httpSection.put("MaaStart", true);
        httpSection.put("IsAllMaa", false);
        httpSection.put("MaaTest", false);
        httpSection.put("Percent", "100");
        httpSection.put("TestReqCnt", 10);
        httpSection.put("MaaDomain", list("img.example"));
        httpSection.put("fastFirst", false);
        httpSection.put("commonConfig", "{}");
        httpsSection.clear();
        httpsSection.put("MaaStart", true);
        httpsSection.put("IsAllMaa", false);
        httpsSection.put("MaaTest", true);
        httpsSection.put("Percent", "100");
        httpsSection.put("MaaDomain", list("pay.example"));
        httpsSection.put("commonConfig", "{}");
    }

    private static List<Object> list(Object element) {
        List<Object> list = new ArrayList<>();
        list.add(element);
        return list;
    }

    /** The uploads that arrived at a path ("/perfSDK.gif"), oldest first. */
    public List<Upload> uploadsTo(String path) {
        List<Upload> found = new ArrayList<>();
        for (Upload upload : uploads) {
            if (upload.path.equals(path)) {
                found.add(upload);
            }
        }
        return found;
    }

    /** The calls made to MAA's config and heartbeat and to the IP service (served by CartEndpoints). */
    public List<StandInServer.Call> callsTo(String path) {
        return server.callsTo(path);
    }

    private void upload(StandInServer.Call call) throws IOException {
        if (failing.contains(call.path)) {
            call.send(500, "text/plain", "collector down".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Upload upload = new Upload(call);
        uploads.add(upload);
        if ("/httpSampling.gif".equals(call.path)) {
            json(call, settings);
        } else {
            call.send(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void maaConfig(StandInServer.Call call) throws IOException {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("Http", list(httpSection));
        config.put("Https", list(httpsSection));
        json(call, config);
    }

    private void json(StandInServer.Call call, Object body) throws IOException {
        call.send(200, "application/json;charset=UTF-8", server.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** One upload: its path, headers, form fields (inflated when sent deflated) and multipart files. */
    public static final class Upload {
        public final String path;
        public final Map<String, List<String>> headers;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Upload(StandInServer.Call call) throws IOException {
            path = call.path;
            headers = call.headers;
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(call.body, type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].trim());
            } else {
                byte[] body = "gzip".equals(header("ctmam-Encoding")) ? inflate(call.body) : call.body;
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        public String field(String name) {
            return fields.get(name);
        }

        private void parseForm(String form) throws IOException {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                String partHeaders = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                int nameAt = partHeaders.indexOf("name=\"");
                String name = partHeaders.substring(nameAt + 6, partHeaders.indexOf('"', nameAt + 6));
                if (partHeaders.contains("filename=")) {
                    files.put(name, content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] inflate(byte[] data) throws IOException {
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && inflater.needsInput()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (DataFormatException e) {
                throw new IOException(e);
            } finally {
                inflater.end();
            }
            return out.toByteArray();
        }
    }
}
