package com.zenvitec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Zenvitec benefit SDK's server (an ad service that can't be had here). It runs on
 * this machine; the SDK reaches it through the system property "zenvitec.server.url". It answers
 * the endpoints that the SDK calls: sessions, remote configs (of the app and of its units),
 * privacy-policy consent, the feed units' ads and articles, telemetry and BI uploads. Sessions,
 * consents and units are kept in memory, per app and user. A unit's ads are made from its id and
 * the ad's place in the unit, so the same request gets the same ads.
 */
public final class BenefitServerStub {
    private final HttpServer server;
    private final Map<String, String> sessionUsers = new ConcurrentHashMap<>();
    private final Map<String, Boolean> consents = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> units = new ConcurrentHashMap<>();
    private static final String[] REVENUE_TYPES = {"cpc", "cpa", "cps"};
    private static final String[] CATEGORIES = {"news", "sports", "life"};
    private static final int PAGE_SIZE = 10;
    private int sessionCount;

    public BenefitServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BenefitServerStub stub = new BenefitServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8412);
        stub.start();
        System.out.println("Zenvitec server stand-in at " + stub.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Sets one remote config value of an app, as the publisher console would. */
    public void setConfig(String appId, String key, String value) {
        configs.computeIfAbsent(appId, k -> new ConcurrentHashMap<>()).put(key, value);
    }

    /** Sets one remote config value of a unit of an app. */
    public void setUnitConfig(String appId, String unitId, String key, String value) {
        setConfig(appId + "/" + unitId, key, value);
    }

    /** Sets a user's privacy-policy consent, as the user's answer on another device would. */
    public void setConsent(String appId, String userId, boolean accepted) {
        consents.put(appId + ":" + userId, accepted);
    }

    /** Opens a feed unit that has the given number of ads (and as many articles). */
    public void addUnit(String unitId, int adCount) {
        units.put(unitId, adCount);
    }

    /** "METHOD /path" of each request so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(body));
        }
        try {
            switch (path) {
                case "/sessions":
                    session(ex, params);
                    break;
                case "/configs":
                    String owner = params.get("app_id") + (params.get("unit_id") == null ? "" : "/" + params.get("unit_id"));
                    send(ex, 200, "{\"configs\":" + json(configs.getOrDefault(owner, Collections.emptyMap())) + ",\"ttl\":3600}");
                    break;
                case "/ads":
                case "/articles":
                    unitItems(ex, path, params);
                    break;
                case "/privacy-policy":
                    privacy(ex, params);
                    break;
                case "/telemetry/events":
                case "/bi/events":
                    send(ex, body.startsWith("{") ? 200 : 400, "{}");
                    break;
                default:
                    if (path.startsWith("/pointhub/")) {
                        hubPage(ex, path, params);
                        break;
                    }
                    send(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"error\":" + quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    private void session(HttpExchange ex, Map<String, String> p) throws IOException {
        String appId = p.get("app_id");
        String userId = p.get("user_id");
        if (appId == null || userId == null || userId.isEmpty()) {
            send(ex, 400, "{\"error\":\"app_id and user_id are required\"}");
            return;
        }
        String key;
        synchronized (this) {
            key = sha256(appId + ":" + userId + ":" + (++sessionCount));
        }
        sessionUsers.put(key, appId + ":" + userId);
        send(ex, 200, "{\"session_key\":" + quote(key) + ",\"user_id\":" + quote(userId) + "}");
    }

    private void privacy(HttpExchange ex, Map<String, String> p) throws IOException {
        String user = sessionUsers.get(String.valueOf(p.get("session_key")));
        if (user == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            consents.put(user, Boolean.parseBoolean(p.get("accepted")));
        }
        Boolean accepted = consents.get(user);
        send(ex, 200, "{\"accepted\":" + (accepted == null ? "null" : accepted.toString()) + "}");
    }

    /**
     * One page of a unit's ads or articles, from the cursor on. Ads can be asked for by revenue
     * type, articles by category; every item carries its place in the unit.
     */
    private void unitItems(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (sessionUsers.get(String.valueOf(p.get("session_key"))) == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
            return;
        }
        Integer total = units.get(String.valueOf(p.get("unit_id")));
        if (total == null) {
            send(ex, 404, "{\"error\":\"unknown unit\"}");
            return;
        }
        boolean ads = path.equals("/ads");
        List<String> wanted = split(p.get(ads ? "revenue_types" : "categories"));
        int start = p.get("cursor") == null ? 0 : Integer.parseInt(p.get("cursor"));
        int count = p.get("count") == null ? PAGE_SIZE : Integer.parseInt(p.get("count"));
        StringBuilder items = new StringBuilder();
        int i = start;
        int found = 0;
        for (; i < total && found < count; i++) {
            String kind = ads ? REVENUE_TYPES[i % REVENUE_TYPES.length] : CATEGORIES[i % CATEGORIES.length];
            if (!wanted.isEmpty() && !wanted.contains(kind)) {
                continue;
            }
            if (found++ > 0) {
                items.append(',');
            }
            items.append(ads ? ad(p.get("unit_id"), i, kind) : article(p.get("unit_id"), i, kind));
        }
        send(ex, 200, "{\"" + (ads ? "ads" : "articles") + "\":[" + items + "],\"cursor\":" + (i < total ? quote(String.valueOf(i)) : "null") + "}");
    }

    private static String ad(String unitId, int i, String revenueType) {
        int id = Math.abs((unitId + ":" + i).hashCode() % 1000000);
        String product = revenueType.equals("cps")
                ? ",\"product\":{\"price\":" + (1000 * (i + 1)) + ",\"discounted_price\":" + (900 * (i + 1)) + ",\"category\":\"" + CATEGORIES[i % CATEGORIES.length] + "\",\"price_check_url\":\"https://shop.example/price/" + id + "\"}"
                : "";
        return "{\"id\":" + id + ",\"revenue_type\":\"" + revenueType + "\",\"reward\":" + (i % 5 + 1)
                + ",\"creative\":{\"type\":\"native\",\"title\":\"Ad " + (i + 1) + " of unit " + unitId + "\",\"description\":\"" + revenueType + " ad\""
                + ",\"call_to_action\":\"Go\",\"click_url\":\"https://landing.example/" + id + "\"}" + product + "}";
    }

    private static String article(String unitId, int i, String category) {
        return "{\"id\":\"" + unitId + "-a" + i + "\",\"category\":\"" + category + "\",\"creative\":{\"title\":\"Article " + (i + 1)
                + "\",\"description\":\"" + category + "\",\"click_url\":\"https://news.example/" + unitId + "/" + i + "\"}}";
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String s : list.split(",")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The hub page: shows the decoded user profile and lets the user close the tab through the bridge. */
    private void hubPage(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String profile;
        try {
            profile = URLDecoder.decode(new String(java.util.Base64.getUrlDecoder().decode(String.valueOf(p.get("p"))), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            send(ex, 400, "{\"error\":\"bad p\"}");
            return;
        }
        String html = "<!DOCTYPE html><html><body><h1>" + path.substring("/pointhub/".length()).replace("<", "&lt;") + "</h1>"
                + "<pre>" + profile.replace("<", "&lt;") + "</pre>"
                + "<button onclick=\"zenvitecSdk.postMessage(JSON.stringify({name:'closeTab',requestId:'1'}))\">Close</button>"
                + "<script>window.zenvitecSdk.handleResponse=function(r){console.log(r)};</script></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : new LinkedHashMap<>(map).entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
