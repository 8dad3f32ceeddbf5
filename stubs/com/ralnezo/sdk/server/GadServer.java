// Stand-in for the Gad ad server, which can't be had here: a plain JDK HttpServer that answers the
// calls of com.ralnezo.sdk.repo.GadService in the shapes its models read. It keeps each user's joins,
// rewards, missions and inquiries in memory and serves a small catalog of ads, their offer pages and
// icons. The SDK reaches it through the system property gad.host (default http://localhost:8391/).
package com.ralnezo.sdk.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class GadServer {
    /** One ad of the catalog; minAge 0 means no age target. */
    static final class Ad {
        final String key, title;
        final int type, point, minAge;
        final String packageName, offer, require;

        Ad(String key, String title, int type, int point, String packageName, String offer, String require, int minAge) {
            this.key = key;
            this.title = title;
            this.type = type;
            this.point = point;
            this.packageName = packageName;
            this.offer = offer;
            this.require = require;
            this.minAge = minAge;
        }
    }

    /** What the server keeps of one user of one media. */
    static final class User {
        final Set<String> joined = new LinkedHashSet<>();
        final Set<String> history = new LinkedHashSet<>();
        final Map<String, Map<String, Object>> rewards = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> missions = new LinkedHashMap<>();
        final List<Map<String, Object>> inquiries = new ArrayList<>();
        int uploads;
    }

    private final HttpServer server;
    private final String base;
    private final Gson gson = new Gson();
    private final Map<String, Ad> ads = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();

    private GadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        add(new Ad("a1", "퍼즐 게임 설치하기", 1, 300, "com.example.puzzle", "EXT", null, 0));
        add(new Ad("a2", "쇼핑 앱 실행하기", 2, 100, "com.example.shop", "EXT", null, 0));
        add(new Ad("a3", "회원가입 인증 미션", 3, 500, null, "EXT", "회원가입 완료 화면을 캡처해 올려 주세요.", 0));
        add(new Ad("a4", "브랜드 페이지 둘러보기", 4, 50, null, "GAD", null, 0));
        add(new Ad("a5", "첫 구매 적립", 5, 1000, null, "EXT", null, 0));
        add(new Ad("a6", "성인 대상 설문 참여", 6, 80, null, "EXT", null, 20));
        server.createContext("/", this::handle);
    }

    private void add(Ad ad) {
        ads.put(ad.key, ad);
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static GadServer start(int port) throws IOException {
        GadServer s = new GadServer(port);
        s.server.start();
        return s;
    }

    /** The address to give the SDK as gad.host. */
    public String getBase() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GadServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8391);
        System.out.println("Gad stand-in at " + s.getBase());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/offer/")) {
                send(ex, 200, "text/html; charset=utf-8", offerPage(path.substring(7)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/icon/")) {
                send(ex, 200, "image/png", icon(path.substring(6).replace(".png", "")));
                return;
            }
            // "/production/setup" or "/test/setup": both modes are served alike
            String[] parts = path.split("/", 3);
            String op = parts.length > 2 ? parts[2] : "";
            Map<String, Object> res = answer(op, p);
            if (res == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String op, Map<String, String> p) {
        String media = p.get("media_key"), uid = p.get("user_id");
        if (isEmpty(media) || isEmpty(uid)) return result(1, "등록되지 않은 매체 또는 사용자입니다.");
        User user = users.computeIfAbsent(media + "/" + uid, k -> new User());
        Ad ad = ads.get(p.get("key"));
        Map<String, Object> res;
        switch (op) {
            case "setup":
                res = result(0, null);
                res.put("account", uid);
                res.put("point_unit", "포인트");
                return res;
            case "prepare":
                res = result(0, null);
                res.put("script", "");
                return res;
            case "advertisements":
                List<Map<String, Object>> items = new ArrayList<>();
                List<String> types = list(p.get("types")), blocks = list(p.get("blocks"));
                int age = isEmpty(p.get("age")) ? 0 : Integer.parseInt(p.get("age"));
                for (Ad a : ads.values()) {
                    String type = String.valueOf(a.type);
                    if (!types.isEmpty() && !types.contains(type) || blocks.contains(type)) continue;
                    if (a.minAge > 0 && age < a.minAge) continue;
                    items.add(json(a));
                }
                res = result(0, null);
                res.put("items", items);
                return res;
            case "advertisement":
                if (ad == null) return result(10, "존재하지 않는 광고입니다.");
                res = result(0, null);
                res.put("advertisement", json(ad));
                return res;
            case "join":
                return join(user, ad);
            case "complete":
                if (ad == null) return result(10, "존재하지 않는 광고입니다.");
                if (user.rewards.containsKey(ad.key)) return result(22, "이미 완료된 광고입니다.");
                if (!user.joined.contains(ad.key)) return result(21, "참여 기록이 없습니다.");
                if (ad.type == 3) return result(25, "미션 광고는 인증 후 적립됩니다.");
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("reward_point", ad.point);
                reward.put("updated_at", now());
                reward.put("advertisement", summary(ad));
                user.rewards.put(ad.key, reward);
                return result(0, null);
            case "action":
                if (ad == null) return result(10, "존재하지 않는 광고입니다.");
                return user.joined.contains(ad.key) ? result(0, null) : result(21, "참여 기록이 없습니다.");
            case "script":
                for (Ad a : ads.values()) {
                    if ("GAD".equals(a.offer) && url(a).equals(p.get("url"))) {
                        res = result(0, null);
                        res.put("script", "var target = " + gson.toJson(url(a)) + ";\n"
                                + "function onPageStarted(url) { return null; }\n"
                                + "function onPageFinished(url) { return null; }\n"
                                + "function onLoadResource(url) { return null; }\n"
                                + "function shouldOverrideUrlLoading(url) { return url.indexOf(target) != 0 && url.indexOf('intent') != 0; }\n");
                        return res;
                    }
                }
                return result(30, "수행할 수 없는 광고입니다.");
            case "publish":
            case "log":
                return result(0, null);
            case "history":
                res = result(0, null);
                res.put("items", new ArrayList<>(user.history));
                return res;
            case "history/remove":
                if ("true".equals(p.get("remove"))) user.history.clear();
                return result(0, null);
            case "missions":
                res = result(0, null);
                res.put("items", new ArrayList<>(user.missions.values()));
                return res;
            case "rewards":
                res = result(0, null);
                res.put("items", new ArrayList<>(user.rewards.values()));
                return res;
            case "mission":
                if (ad == null || ad.type != 3) return result(10, "존재하지 않는 미션입니다.");
                if (!user.joined.contains(ad.key)) return result(21, "참여 기록이 없습니다.");
                if (user.uploads == 0) return result(31, "인증 이미지가 없습니다.");
                if (isEmpty(p.get("comment"))) return result(32, "내용을 입력해 주세요.");
                Map<String, Object> mission = new LinkedHashMap<>();
                mission.put("status", 0);
                mission.put("updated_at", now());
                mission.put("advertisement", summary(ad));
                user.missions.put(ad.key, mission);
                return result(0, null);
            case "joins":
                List<Map<String, Object>> joins = new ArrayList<>();
                for (String key : user.joined) {
                    Map<String, Object> j = new LinkedHashMap<>();
                    j.put("status", 1);
                    j.put("advertisement", summary(ads.get(key)));
                    joins.add(j);
                }
                res = result(0, null);
                res.put("items", joins);
                return res;
            case "inquiry":
                if (ad == null || !user.joined.contains(ad.key)) return result(21, "참여 기록이 없습니다.");
                if (isEmpty(p.get("message"))) return result(32, "내용을 입력해 주세요.");
                Map<String, Object> inquiry = new LinkedHashMap<>();
                inquiry.put("key", ad.key);
                inquiry.put("message", p.get("message"));
                inquiry.put("images", user.uploads);
                user.inquiries.add(inquiry);
                return result(0, null);
            default:
                return null;
        }
    }

    private Map<String, Object> join(User user, Ad ad) {
        if (ad == null) return result(10, "존재하지 않는 광고입니다.");
        if (user.rewards.containsKey(ad.key)) return result(22, "이미 완료된 광고입니다.");
        if (ad.type == 3 && user.missions.containsKey(ad.key)) return result(23, "미션 검수 중입니다.");
        if (ad.type == 3 && user.joined.contains(ad.key)) return result(24, "미션 진행 중입니다. 인증을 제출해 주세요.");
        Map<String, Object> join = new LinkedHashMap<>();
        // a participation can be taken once
        join.put("status", ad.type == 6 && user.joined.contains(ad.key) ? 1 : 0);
        join.put("url", "");
        join.put("advertisement", summary(ad));
        user.joined.add(ad.key);
        user.history.add(ad.key);
        Map<String, Object> res = result(0, null);
        res.put("join", join);
        return res;
    }

    private String url(Ad ad) {
        return base + "offer/" + ad.key;
    }

    private Map<String, Object> summary(Ad ad) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", ad.key);
        m.put("title", ad.title);
        return m;
    }

    private Map<String, Object> json(Ad ad) {
        Map<String, Object> m = summary(ad);
        m.put("icon", base + "icon/" + ad.key + ".png");
        m.put("type", ad.type);
        m.put("point", ad.point);
        m.put("url", url(ad));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("require", ad.require);
        detail.put("image1", base + "icon/" + ad.key + ".png");
        detail.put("description", "<p>" + ad.title + " 후 " + ad.point + " 포인트가 적립됩니다.</p>");
        m.put("detail", detail);
        if (ad.packageName != null) {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("package_name", ad.packageName);
            m.put("app", app);
        }
        Map<String, Object> pub = new LinkedHashMap<>();
        pub.put("offer", ad.offer);
        m.put("pub", pub);
        return m;
    }

    private String offerPage(String key) {
        Ad ad = ads.get(key);
        String title = ad == null ? "?" : ad.title;
        return "<html><body><h3>" + title + "</h3>"
                + "<button onclick=\"window.gad.setValid('true')\">완료</button></body></html>";
    }

    private byte[] icon(String key) throws IOException {
        Ad ad = ads.get(key);
        Color[] colors = {Color.GRAY, Color.BLUE, Color.GREEN, Color.RED, Color.ORANGE, Color.MAGENTA, Color.DARK_GRAY};
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = colors[ad == null ? 0 : ad.type].getRGB();
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> result(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static List<String> list(String csv) {
        List<String> l = new ArrayList<>();
        if (!isEmpty(csv)) for (String s : csv.split(",")) l.add(s.trim());
        return l;
    }

    /** The query and the form or multipart fields; file parts are counted into the user's uploads. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int files = 0;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String headers = part.substring(0, end);
                String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!m.find()) continue;
                if (headers.contains("filename=")) {
                    if (!value.isEmpty()) files++;
                } else {
                    p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        String media = p.get("media_key"), uid = p.get("user_id");
        if (!isEmpty(media) && !isEmpty(uid)) {
            users.computeIfAbsent(media + "/" + uid, k -> new User()).uploads = files;
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (isEmpty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
