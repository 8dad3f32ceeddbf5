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
 * privacy-policy consent and the policy's page, the feed units' ads, articles and tab layout, the daily check-in,
 * telemetry and BI uploads. Sessions,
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
    private final Map<String, int[]> checkIns = new ConcurrentHashMap<>();
    private static final int CHECK_IN_DAYS = 5;
    private static final int CHECK_IN_POINTS = 2;
    private static final String[] REVENUE_TYPES = {"cpc", "cpa", "cps"};
    private static final String[] CATEGORIES = {"news", "sports", "life"};
    private static final int PAGE_SIZE = 10;
    private int sessionCount;

    public BenefitServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/point/", this::point);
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
                case "/feed/config":
                    feedConfig(ex, params);
                    break;
                case "/events/impression": // zreward
                case "/events/click": // zreward
                    send(ex, adIndex(params) < 0 ? 404 : 200, "{}");
                    break;
                case "/rewards": // zreward
                    reward(ex, params);
                    break;
                case "/booster/daily-reward":
                    checkIn(ex, params, false);
                    break;
                case "/native/priority-content": // znative
                    priorityContent(ex, params);
                    break;
                case "/native/lottie": // znative
                    send(ex, 200, lottie(params.get("entry") + "-" + params.get("index")));
                    break;
                case "/native/base-reward": // znative
                    baseReward(ex, params);
                    break;
                case "/ads":
                case "/articles":
                    unitItems(ex, path, params);
                    break;
                case "/privacy-policy":
                    privacy(ex, params);
                    break;
                case "/privacy-policy/terms":
                    html(ex, "<!DOCTYPE html><html><body><h1>Privacy policy</h1><p>To give points for ads, the benefit"
                            + " service keeps the user id, gender and birth year that the app gives, the advertising id, and"
                            + " the ads seen, clicked and rewarded. They are used only to choose ads and give rewards, and"
                            + " are deleted when the consent is withdrawn.</p></body></html>");
                    break;
                case "/bi/events": // zbi
                    biEvents(ex, body);
                    break;
                case "/telemetry/events":
                    send(ex, body.startsWith("{") ? 200 : 400, "{}");
                    break;
                case "/video/click": // zvideo
                    videoClick(ex, params);
                    break;
                case "/video/postback": // zvideo
                    videoPostback(ex, params);
                    break;
                default:
                    if (popRoute(ex, path, params)) {
                        break;
                    }
                    if (path.startsWith("/booster/sdk/") && path.contains("/page/click/") && "POST".equals(ex.getRequestMethod())) {
                        params.put("unit_id", path.split("/")[3]);
                        checkIn(ex, params, true);
                        break;
                    }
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
            items.append(ads ? videoOr(ad(p.get("unit_id"), i, kind), p, i) : article(p.get("unit_id"), i, kind)); // zvideo: videoOr
        }
        send(ex, 200, "{\"" + (ads ? "ads" : "articles") + "\":[" + items + "],\"cursor\":" + (i < total ? quote(String.valueOf(i)) : "null") + "}");
    }

    /**
     * A unit's feed layout: an "All" tab whose filters split the ads by revenue type, and a "News"
     * tab of click ads with articles.
     */
    private void feedConfig(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!units.containsKey(String.valueOf(p.get("unit_id")))) {
            send(ex, 404, "{\"error\":\"unknown unit\"}");
            return;
        }
        String tabs = "[{\"name\":\"All\",\"filter_ui_enabled\":true,\"load_article\":false,\"filters\":["
                + "{\"name\":\"All\",\"filter_ui_enabled\":false,\"load_article\":false},"
                + "{\"name\":\"Apps\",\"filter_ui_enabled\":false,\"load_article\":false,\"revenue_types\":[\"cpc\",\"cpa\"]},"
                + "{\"name\":\"Shopping\",\"filter_ui_enabled\":false,\"load_article\":false,\"revenue_types\":[\"cps\"]}]},"
                + "{\"name\":\"News\",\"filter_ui_enabled\":false,\"load_article\":true,\"revenue_types\":[\"cpc\"]}]";
        send(ex, 200, "{\"config\":{\"tabs\":" + tabs + ",\"auto_loading_enabled\":true},\"expires_at\":" + (System.currentTimeMillis() + 3600_000L) + "}");
    }

    /**
     * The daily check-in of a user in a unit: the page, or (attend) today's stamp. A user checks in
     * once a day; after the last of the days the stamps start again.
     */
    private void checkIn(HttpExchange ex, Map<String, String> p, boolean attend) throws IOException {
        String user = sessionUsers.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        String unitId = String.valueOf(p.get("unit_id"));
        if (user == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
            return;
        }
        if (!units.containsKey(unitId)) {
            send(ex, 404, "{\"error\":\"unknown unit\"}");
            return;
        }
        int today = (int) java.time.LocalDate.now().toEpochDay();
        int[] state = checkIns.computeIfAbsent(user + "/" + unitId, k -> new int[] {0, -1});
        String toast = "null";
        if (attend) {
            if (state[1] == today) {
                toast = "\"Already checked in today\"";
            } else {
                state[0] = state[0] % CHECK_IN_DAYS + 1;
                state[1] = today;
                toast = "\"Checked in! +" + CHECK_IN_POINTS + "P\"";
            }
        }
        String pageId = sha256(unitId).substring(0, 32);
        String callback = "sdk/" + unitId + "/promotions/" + pageId + "/page/click/"
                + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(user.getBytes(StandardCharsets.UTF_8)) + "?field=asset";
        send(ex, 200, "{\"page_type\":\"daily_reward_a_01\",\"page_id\":\"" + pageId + "\",\"page_detail\":{"
                + "\"attended_days\":" + state[0] + ",\"entry_description\":\"Check in every day for points\","
                + "\"is_attended_today\":" + (state[1] == today) + ",\"max_attendable_days\":" + CHECK_IN_DAYS + ","
                + "\"notice\":[\"One check-in a day.\"],\"reward_callback\":" + quote(callback) + ","
                + "\"reward_point_amount\":" + CHECK_IN_POINTS + ",\"toast_message\":" + toast + ",\"tooltip_message\":\"Come back tomorrow\"},"
                + "\"page_details_v2\":{}}");
    }

    private static String ad(String unitId, int i, String revenueType) {
        int id = Math.abs((unitId + ":" + i).hashCode() % 1000000);
        String product = revenueType.equals("cps")
                ? ",\"product\":{\"price\":" + (1000 * (i + 1)) + ",\"discounted_price\":" + (900 * (i + 1)) + ",\"category\":\"" + CATEGORIES[i % CATEGORIES.length] + "\",\"price_check_url\":\"https://shop.example/price/" + id + "\"}"
                : "";
        return "{\"id\":" + id + ",\"revenue_type\":\"" + revenueType + "\",\"reward\":" + (i % 5 + 1)
                + ",\"creative\":{\"type\":\"native\",\"title\":\"Ad " + (i + 1) + " of unit " + unitId + "\",\"description\":\"" + revenueType + " ad\""
                + ",\"call_to_action\":\"Go\",\"click_url\":\"https://landing.example/" + id + "\"}" + product + eventUrls(unitId, id) + "}";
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

    // -- Points (PointServiceApi): balance and point settings, per app and user of a session key --
    private final Map<String, Long> points = new ConcurrentHashMap<>();
    private final Map<String, int[]> pointConfigs = new ConcurrentHashMap<>();

    /** Credits points to a user, as a reward would. */
    public void addPoints(String appId, String userId, long amount) {
        points.merge(appId + ":" + userId, amount, Long::sum);
    }

    /** Sets an app's point settings, as the publisher console would (unset: 1, auto redeem, rate 1). */
    public void setPointConfig(String appId, int minRedeemAmount, boolean autoRedeem, int pointRate) {
        pointConfigs.put(appId, new int[] {minRedeemAmount, autoRedeem ? 1 : 0, pointRate});
    }

    private void point(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String user = auth.startsWith("Bearer ") ? sessionUsers.get(auth.substring(7)) : null;
        if (user == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
        } else if (path.equals("/point/balance")) {
            send(ex, 200, "{\"amount\":" + points.getOrDefault(user, 0L) + "}");
        } else if (path.equals("/point/app-config")) {
            int[] c = pointConfigs.getOrDefault(user.substring(0, user.indexOf(':')), new int[] {1, 1, 1});
            send(ex, 200, "{\"min_redeem_amount\":" + c[0] + ",\"auto_redeem\":" + (c[1] == 1) + ",\"point_rate\":" + c[2] + "}");
        } else {
            send(ex, 404, "{\"error\":\"not found\"}");
        }
    }
    // -- end of points --

    /** The hub page: shows the decoded user profile and lets the user close the tab through the bridge. */
    private void hubPage(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String profile;
        try {
            // "p" is plain Base64 with line breaks, put in the query unescaped: its '+' reads as a space.
            profile = URLDecoder.decode(new String(java.util.Base64.getMimeDecoder().decode(String.valueOf(p.get("p")).replace(' ', '+')), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            send(ex, 400, "{\"error\":\"bad p\"}");
            return;
        }
        String html = "<!DOCTYPE html><html><body><h1>" + path.substring("/pointhub/".length()).replace("<", "&lt;") + "</h1>"
                + "<pre>" + profile.replace("<", "&lt;") + "</pre>"
                + "<button onclick=\"zenvitecSdk.postMessage(JSON.stringify({name:'closeTab',requestId:'1'}))\">Close</button>"
                + "<script>window.zenvitecSdk.handleResponse=function(r){console.log(r)};</script></body></html>";
        html(ex, html);
    }

    private static void html(HttpExchange ex, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Pop: the custom preview message campaign and the pedometer ----

    private final Map<String, String> customPreviewMessages = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pedometerRewarded = new ConcurrentHashMap<>();
    private volatile long[][] pedometerMilestones = {{1000, 1}, {3000, 2}, {5000, 3}, {10000, 5}};

    /** Sets the custom preview message campaign of a pop unit (its JSON object), as the console would; null ends it. */
    public void setCustomPreviewMessage(String unitId, String configJson) {
        if (configJson == null) {
            customPreviewMessages.remove(unitId);
        } else {
            customPreviewMessages.put(unitId, configJson);
        }
    }

    /** Sets the day's pedometer milestones: pairs of {steps, points}. */
    public void setPedometerMilestones(long[][] milestones) {
        pedometerMilestones = milestones;
    }

    private boolean popRoute(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.equals("/pop/custom-preview-message")) {
            send(ex, 200, customPreviewMessages.getOrDefault(String.valueOf(p.get("unit_id")), "null"));
        } else if (path.startsWith("/pedometer/")) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String user = auth == null ? null : sessionUsers.get(auth.replaceFirst("^Bearer ", ""));
            if (user == null) {
                send(ex, 401, "{\"error\":\"invalid session\"}");
            } else if (path.equals("/pedometer/milestones")) {
                send(ex, 200, "{\"milestones\":" + milestones(user, p) + "}");
            } else if (path.equals("/pedometer/rewards")) {
                pedometerReward(ex, user, p);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private String milestones(String user, Map<String, String> p) {
        long steps = Long.parseLong(p.getOrDefault("step", "0"));
        StringBuilder sb = new StringBuilder("[");
        for (long[] m : pedometerMilestones) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            boolean rewarded = pedometerRewarded.containsKey(user + ":" + p.get("date") + ":" + m[0]);
            sb.append("{\"step\":").append(m[0]).append(",\"point\":").append(m[1])
                    .append(",\"reached\":").append(steps >= m[0]).append(",\"rewarded\":").append(rewarded).append('}');
        }
        return sb.append(']').toString();
    }

    /** Grants a reached milestone's points once a day; anything else fails. */
    private void pedometerReward(HttpExchange ex, String user, Map<String, String> p) throws IOException {
        long steps = Long.parseLong(p.getOrDefault("step", "0"));
        long target = Long.parseLong(p.getOrDefault("milestone_step", "-1"));
        for (long[] m : pedometerMilestones) {
            if (m[0] == target && steps >= target && pedometerRewarded.putIfAbsent(user + ":" + p.get("date") + ":" + target, true) == null) {
                send(ex, 200, "{\"status\":\"success\",\"milestone\":{\"step\":" + m[0] + ",\"point\":" + m[1] + ",\"reached\":true,\"rewarded\":true}}");
                return;
            }
        }
        send(ex, 409, "{\"status\":\"failure\"}");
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

    // zbi: the BI events that the SDK synced, each as the JSON object it sent
    private final List<String> biEvents = Collections.synchronizedList(new ArrayList<>());

    /** zbi: the BI events received so far, each as its JSON object. */
    public List<String> biEvents() {
        synchronized (biEvents) {
            return new ArrayList<>(biEvents);
        }
    }

    /** zbi: a batch {"events":[{id, type, name, timestamp, ...}, ...]} is kept; any other body is refused with 400. */
    private void biEvents(HttpExchange ex, String body) throws IOException {
        List<String> batch = new ArrayList<>();
        try {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events")) {
                com.google.gson.JsonObject event = e.getAsJsonObject();
                if (!event.has("id") || !event.has("type") || !event.has("name") || !event.get("timestamp").getAsJsonPrimitive().isNumber()) {
                    throw new IllegalStateException("incomplete event");
                }
                batch.add(event.toString());
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"error\":\"bad batch\"}");
            return;
        }
        biEvents.addAll(batch);
        send(ex, 200, "{\"received\":" + batch.size() + "}");
    }

    // -- zreward: the ads' event URLs, and the reward of an ad, once per ad and user --
    private final Map<String, Boolean> rewarded = new ConcurrentHashMap<>();

    private static String eventUrls(String unitId, int id) {
        String query = "?unit_id=" + unitId + "&ad_id=" + id;
        return ",\"impression_urls\":[\"events/impression" + query + "\"],\"click_urls\":[\"events/click" + query + "\"]";
    }

    /** The place of the asked ad in its unit, or -1. */
    private int adIndex(Map<String, String> p) {
        String unitId = String.valueOf(p.get("unit_id"));
        int total = units.getOrDefault(unitId, 0);
        for (int i = 0; i < total; i++) {
            if (String.valueOf(Math.abs((unitId + ":" + i).hashCode() % 1000000)).equals(p.get("ad_id"))) {
                return i;
            }
        }
        return -1;
    }

    /** Credits the ad's reward to the session's user, the first time; a second request is refused with 409. */
    private void reward(HttpExchange ex, Map<String, String> p) throws IOException {
        String user = sessionUsers.get(String.valueOf(p.get("session_key")));
        int i = adIndex(p);
        if (user == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
        } else if (i < 0) {
            send(ex, 404, "{\"error\":\"unknown ad\"}");
        } else if (rewarded.putIfAbsent(user + "/" + p.get("unit_id") + "/" + p.get("ad_id"), true) != null) {
            send(ex, 409, "{\"error\":\"already participated\"}");
        } else {
            points.merge(user, (long) (i % 5 + 1), Long::sum);
            send(ex, 200, "{\"reward\":" + (i % 5 + 1) + "}");
        }
    }

    // zvideo: Covi video ads in a unit, their click API (which gives the reward terms of one
    // viewing) and the reward postback, which credits the ad's reward once per user and ad.
    private final Map<String, String> videoAds = new ConcurrentHashMap<>();
    private final Map<String, String[]> videoSessions = new ConcurrentHashMap<>();
    private final Map<String, Boolean> videoRewarded = new ConcurrentHashMap<>();

    /** zvideo: the ad at this place of the unit becomes a Covi video of the given placement key, for apps that can play video. */
    public void setVideoAd(String unitId, int place, String videoAdKey) {
        videoAds.put(unitId + "/" + place, videoAdKey);
    }

    /** zvideo: the user got the reward of the video ad at this place of the unit already, on another device. */
    public void rewardVideoElsewhere(String appId, String userId, String unitId, int place) {
        videoRewarded.put(appId + ":" + userId + "/" + Math.abs((unitId + ":" + place).hashCode() % 1000000), true);
    }

    private String videoOr(String ad, Map<String, String> p, int place) {
        String key = videoAds.get(p.get("unit_id") + "/" + place);
        if (key == null || !split(p.get("types")).contains("sdk_video")) {
            return ad;
        }
        return ad.replace("\"creative\":{\"type\":\"native\"",
                "\"creative\":{\"type\":\"video_sdk_covi\",\"video_ad_key\":" + quote(key) + ",\"autoplay\":\"ENABLED\"");
    }

    private void videoClick(HttpExchange ex, Map<String, String> p) throws IOException {
        String user = sessionUsers.get(String.valueOf(p.get("session_key")));
        if (user == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
            return;
        }
        String adId = String.valueOf(p.get("ad_id"));
        int place = -1;
        for (int i = 0; i < units.getOrDefault(String.valueOf(p.get("unit_id")), 0); i++) {
            if (String.valueOf(Math.abs((p.get("unit_id") + ":" + i).hashCode() % 1000000)).equals(adId)) {
                place = i;
            }
        }
        if (place < 0 || !videoAds.containsKey(p.get("unit_id") + "/" + place)) {
            send(ex, 404, "{\"error\":\"unknown video ad\"}");
            return;
        }
        String sessionId = sha256(user + "/" + adId + "/" + System.nanoTime());
        videoSessions.put(sessionId, new String[] {user, adId, String.valueOf(place % 5 + 1)});
        send(ex, 200, "{\"minimum_time\":{\"type\":\"play_end\",\"value\":0},\"final_landing_beacon\":" + quote(url() + "video/landing?session_id=" + sessionId)
                + ",\"postback_url\":" + quote(url() + "video/postback") + ",\"session_id\":" + quote(sessionId) + ",\"visible_final\":false}");
    }

    private void videoPostback(HttpExchange ex, Map<String, String> p) throws IOException {
        String[] session = videoSessions.get(String.valueOf(p.get("session_id")));
        if (session == null) {
            send(ex, 400, "{\"error\":\"unknown session\"}");
        } else if (videoRewarded.putIfAbsent(session[0] + "/" + session[1], true) != null) {
            send(ex, 409, "{\"error\":\"already participated\"}");
        } else {
            points.merge(session[0], Long.parseLong(session[2]), Long::sum);
            send(ex, 200, "{\"status\":\"success\"}");
        }
    }

    // znative: the native ad overlay's priority content (a cycle of contents per entry, the cursor
    // telling the last one shown), its Lottie files, and the base reward of a native unit's feed.
    private static final String[] OVERLAY_CONTENT_TYPES = {"feed", "mission_pack", "lucky_box"};

    private void priorityContent(HttpExchange ex, Map<String, String> p) throws IOException {
        if (sessionUsers.get(String.valueOf(p.get("session_key"))) == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
            return;
        }
        String entry = p.get("entry_id");
        if (entry == null || entry.isEmpty()) {
            send(ex, 400, "{\"error\":\"entry_id is required\"}");
            return;
        }
        int index = p.get("cursor") == null ? 0 : (Integer.parseInt(p.get("cursor")) + 1) % OVERLAY_CONTENT_TYPES.length;
        String type = OVERLAY_CONTENT_TYPES[index];
        send(ex, 200, "{\"cursor\":\"" + index + "\",\"content\":{\"image_url\":" + quote(url() + "native/lottie?entry=" + entry + "&index=" + index)
                + ",\"deeplink\":\"zenvitec://benefithub/" + type.replace('_', '-') + "\",\"content_type\":\"" + type + "\"}}");
    }

    /** A one-second Lottie animation of one solid square, named after the content. */
    private static String lottie(String name) {
        return "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"nm\":" + quote(name) + ",\"ddd\":0,\"assets\":[],"
                + "\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":1,\"nm\":\"solid\",\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
                + "\"p\":{\"a\":0,\"k\":[50,50,0]},\"a\":{\"a\":0,\"k\":[50,50,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},\"ao\":0,"
                + "\"sw\":100,\"sh\":100,\"sc\":\"#00897b\",\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";
    }

    /** One base reward point for each ad of the unit. */
    private void baseReward(HttpExchange ex, Map<String, String> p) throws IOException {
        if (sessionUsers.get(String.valueOf(p.get("session_key"))) == null) {
            send(ex, 401, "{\"error\":\"invalid session\"}");
            return;
        }
        send(ex, 200, "{\"amount\":" + units.getOrDefault(String.valueOf(p.get("unit_id")), 0) + "}");
    }
    // -- end of znative
}
