package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the outside servers the project calls (the game's operate server api.example, the billing
 * servers api.payment.example, m.payment.example, m.recharge.example, m.gamepay.example, and the title
 * screen's version page on sharechain.qq.com). Not those servers: a small HTTP (:80) and HTTPS (:443)
 * server on the address the hosts file (-Djdk.net.hosts.file) gives api.example. Each answer is computed
 * from the request and from the editable files in stubs/data (another folder with -Dstandin.data=...).
 * Billing answers are unpaid: the server never marks an order paid; only test code may, through orders().
 *
 * Started once per JVM: Robolectric sandboxes load this class once each, so the state lives in
 * System.getProperties() (JDK types only), which every sandbox shares.
 */
public final class StandIn {
    static final String REQUESTS = "standin.requests";
    static final String REPORTS = "standin.reports";
    static final String ORDERS = "standin.orders";

    private StandIn() {}

    /** Starts the server unless this JVM already runs it. */
    public static void start() {
        Properties jvm = System.getProperties();
        synchronized (jvm) {
            if (jvm.get(REQUESTS) != null) return;
            BlockingQueue<String> log = new LinkedBlockingQueue<>();
            try {
                InetAddress address = InetAddress.getByName("api.example");
                HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(serverSsl()));
                for (HttpServer server : new HttpServer[]{http, https}) {
                    server.createContext("/", ex -> handle(ex, log));
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "standin");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start on api.example:80/443: " + e, e);
            }
            jvm.put(REPORTS, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
            jvm.put(ORDERS, new ConcurrentHashMap<String, Map<String, String>>());
            jvm.put(REQUESTS, log);
        }
    }

    /** Every request received, as "METHOD scheme://host/path?query | body". */
    @SuppressWarnings("unchecked")
    public static BlockingQueue<String> requests() {
        start();
        return (BlockingQueue<String>) System.getProperties().get(REQUESTS);
    }

    /** The form fields of each report posted to collect-single.html. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> reports() {
        start();
        return (List<Map<String, String>>) System.getProperties().get(REPORTS);
    }

    /** Orders by order id: the request's fields plus "order" and "state" ("0" unpaid, "1" paid). */
    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, String>> orders() {
        start();
        return (Map<String, Map<String, String>>) System.getProperties().get(ORDERS);
    }

    static SSLContext serverSsl() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void handle(HttpExchange ex, BlockingQueue<String> log) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) { in.transferTo(buf); }
        String body = buf.toString(StandardCharsets.UTF_8);
        String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        log.add(ex.getRequestMethod() + " " + scheme + "://" + host + ex.getRequestURI() + " | " + body);

        Map<String, String> in = form(query);
        in.putAll(form(body));
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Object answer = answer(host + path, in);
            if (answer == null) {
                status = 404;
                out = ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = path.endsWith(".html") || !path.contains(".") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = ("stand-in failed: " + e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The answer for host+path: a JSONObject, page or file bytes, or null for an unknown address. */
    static Object answer(String where, Map<String, String> in) throws Exception {
        switch (where) {
            case "api.example/openapi/game-config.html": return gameConfig(in);
            case "api.example/openapi/collect-single.html":
                reports().add(in);
                return new JSONObject().put("code", "100").put("message", "recorded");
            case "api.example/openapi/check-upgrade.html": return upgrade(in);
            case "api.example/openapi/gift-exchange.html": return GiftExchange.answer(in);
            case "m.payment.example/pay/sdk_pay_notify.php":
                return "paycon".equals(in.get("ac")) ? payConfig(in) : null;
            case "api.payment.example/openapi/pay-singleMark.html": return singleMark(in);
            case "m.recharge.example/pay/sdk_pay_notify.php":
                return "offapi".equals(in.get("ac")) ? order(in) : null;
            case "m.recharge.example/pay/sdk_order_query.php": return orderState(in);
            case "m.recharge.example/pay/page.php": return PayPages.page(in);
            case "m.recharge.example/pay/return.php": return PayPages.result(in);
            case "m.gamepay.example/pay/sdk_pay_notify.php":
                return "offcall".equals(in.get("ac")) ? offlineResult(in) : null;
            case "sharechain.qq.com/ad0217cab6e03dc53f0e7041189bb86f":
                String version = read("version.txt").trim();
                return ("<html><body><p>-最新版本-" + version + "-最新版本-</p></body></html>").getBytes(StandardCharsets.UTF_8);
            default:
                if (!where.startsWith("api.example/files/")) return null;
                Path file = data("files").resolve(where.substring("api.example/files/".length())).normalize();
                return file.startsWith(data("files")) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        }
    }

    /** Online config: code "100" and the config of data/game-config.json, for a request that names its device. */
    static JSONObject gameConfig(Map<String, String> in) throws Exception {
        try {
            new JSONObject(in.getOrDefault("device", ""));
        } catch (JSONException e) {
            return new JSONObject().put("code", "101").put("message", "device missing");
        }
        return new JSONObject().put("code", "100").put("message", "ok")
                .put("result", new JSONObject(read("game-config.json")));
    }

    /**
     * Upgrade check: code "100" with the upgrade of data/upgrade.json when its versioncode is above the request's,
     * "101" when the request's version is already that new, "102" without a versioncode. The result offers the
     * patch (patch true) only to an installed apk whose md5File is the offer's patch_from_md5. Urls, md5s and
     * sizes are those of the files in data/files, served at http://api.example/files/NAME.
     */
    static JSONObject upgrade(Map<String, String> in) throws Exception {
        JSONObject offer = new JSONObject(read("upgrade.json"));
        int installed;
        try {
            installed = Integer.parseInt(in.getOrDefault("versioncode", ""));
        } catch (NumberFormatException e) {
            return new JSONObject().put("code", "102").put("message", "versioncode missing");
        }
        if (installed >= offer.getInt("versioncode")) {
            return new JSONObject().put("code", "101").put("message", "already the newest version");
        }
        String from = offer.optString("patch_from_md5");
        boolean patch = !from.isEmpty() && from.equalsIgnoreCase(in.get("md5File"));
        JSONObject result = new JSONObject()
                .put("version", offer.getString("version"))
                .put("versioncode", offer.getInt("versioncode"))
                .put("compel", offer.optBoolean("compel"))
                .put("description", offer.optString("description"))
                .put("patch", patch);
        describeFile(result, "apk", offer.getString("apk_file"));
        describeFile(result, "patch", patch ? offer.getString("patch_file") : null);
        return new JSONObject().put("code", "100").put("message", "upgrade on offer").put("result", result);
    }

    static void describeFile(JSONObject result, String kind, String name) throws Exception {
        Path file = name == null ? null : data("files").resolve(name);
        boolean there = file != null && Files.isRegularFile(file);
        byte[] bytes = there ? Files.readAllBytes(file) : new byte[0];
        result.put(kind + "_url", name == null ? "" : "http://api.example/files/" + name)
                .put(kind + "_md5", there ? md5(bytes) : "")
                .put(kind + "_size", bytes.length);
    }

    /** Pay config: the version and, as a string, the channels of data/pay-channels.json. */
    static JSONObject payConfig(Map<String, String> in) throws Exception {
        if (in.getOrDefault("game_union", "").isEmpty()) {
            return new JSONObject().put("code", "101").put("message", "game_union missing");
        }
        JSONObject channels = new JSONObject(read("pay-channels.json"));
        return new JSONObject().put("code", "100").put("version", channels.getString("version"))
                .put("pay_config", channels.get("channels").toString());
    }

    /** Single mark: code 100 when sign = md5(mark + extra + time + gamekey), 33 for a wrong sign, 32 for a missing field. */
    static JSONObject singleMark(Map<String, String> in) throws Exception {
        StringBuilder signed = new StringBuilder();
        for (String field : new String[]{"mark", "extra", "time", "gamekey"}) {
            String value = in.getOrDefault(field, "");
            if (value.isEmpty()) return new JSONObject().put("code", 32).put("message", field + " missing");
            signed.append(value);
        }
        if (!md5(signed.toString().getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(in.get("sign"))) {
            return new JSONObject().put("code", 33).put("message", "sign mismatch");
        }
        return new JSONObject().put("code", 100).put("message", "ok");
    }

    /**
     * Order request: records an unpaid order and answers code 100 with "order" and what the channel's "order" kind
     * in data/pay-channels.json needs: web (url of the pay page, "order=ID&..."), qq (an mqqapi url), alipay
     * (params and their sign), sms (phone_num, order_msg). Code 4001 for a missing field or unknown pay_type,
     * 5006 when the mark was already ordered (the repeated-mark code the order callbacks read).
     */
    static JSONObject order(Map<String, String> in) throws Exception {
        JSONObject config = new JSONObject(read("pay-channels.json"));
        JSONObject channel = config.getJSONObject("channels").optJSONObject(in.getOrDefault("pay_type", ""));
        String mark = in.getOrDefault("mark", "");
        String money = in.getOrDefault("pay_money", "");
        if (channel == null || mark.isEmpty() || money.isEmpty()) {
            return new JSONObject().put("code", 4001).put("message", "pay_type, mark or pay_money missing or unknown");
        }
        Map<String, Map<String, String>> orders = orders();
        String id;
        synchronized (orders) {
            for (Map<String, String> old : orders.values()) {
                if (mark.equals(old.get("mark")) && in.getOrDefault("game_union", "").equals(old.get("game_union"))) {
                    return new JSONObject().put("code", 5006).put("message", "mark already ordered");
                }
            }
            id = String.format("SI%016d", orders.size() + 1);
            Map<String, String> order = new ConcurrentHashMap<>(in);
            order.put("order", id);
            order.put("state", "0");
            orders.put(id, order);
        }
        JSONObject out = new JSONObject().put("code", 100).put("message", "ok").put("order", id);
        String query = "order=" + id + "&pay_type=" + in.get("pay_type") + "&money=" + money;
        switch (channel.optString("order")) {
            case "qq":
                return out.put("url", "mqqapi://forward/url?" + query);
            case "alipay":
                String params = "partner=\"standin\"&out_trade_no=\"" + id + "\"&subject=\"" + in.getOrDefault("subject", "")
                        + "\"&body=\"" + in.getOrDefault("body", "") + "\"&total_fee=\"" + money + "\"";
                return out.put("params", params)
                        .put("sign", md5((params + config.getString("sign_key")).getBytes(StandardCharsets.UTF_8)));
            case "sms":
                return out.put("phone_num", channel.getString("sms_phone"))
                        .put("order_msg", channel.getString("sms_prefix") + id);
            default:
                return out.put("url", "https://m.recharge.example/pay/page.php?" + query);
        }
    }

    /** Order inquiry (the recharge pages' InquiryFragment): code 100 with the recorded order's state, 4001 for an unknown order. */
    static JSONObject orderState(Map<String, String> in) throws JSONException {
        Map<String, String> order = orders().get(in.getOrDefault("order", ""));
        if (order == null) return new JSONObject().put("code", 4001).put("message", "unknown order");
        return new JSONObject().put("code", 100).put("order", order.get("order")).put("state", order.get("state"));
    }

    /**
     * Offline result: the sign names "orderId|uid"; answers stat "success" and the sign of "orderId|uid|state"
     * for a recorded order of that uid (state "0" unpaid, "1" paid), else stat "fail".
     */
    static JSONObject offlineResult(Map<String, String> in) throws JSONException {
        String[] asked = decodeSign(in.getOrDefault("sign", "")).split("\\|", -1);
        Map<String, String> order = asked.length == 2 ? orders().get(asked[0]) : null;
        if (order == null || !asked[1].equals(order.getOrDefault("uid", ""))) {
            return new JSONObject().put("stat", "fail").put("msg", "unknown order");
        }
        return new JSONObject().put("stat", "success")
                .put("sign", encodeSign(asked[0] + "|" + asked[1] + "|" + order.get("state")));
    }

    // ---- The offline result's sign codec, the one place that must match the client's
    // cn.m4399.recharge.control.strategy.sign.SignUtils (nativeEncode/nativeDecode): UTF-8 text in Base64. ----
    static String encodeSign(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    static String decodeSign(String sign) {
        try {
            return new String(Base64.getDecoder().decode(sign), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    // ---- end of the sign codec ----

    static Path data(String name) {
        return Paths.get(System.getProperty("standin.data", "stubs/data"), name);
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
