// Stand-in for the Innovalue ad server, which can't be had here: a plain JDK HttpServer that answers
// the calls of com.elbelor.sdk.offerwall.innoclick.network.ApiClient (form posts, JSON answers with
// "result" "ok"). It keeps each user's tries, points and contact messages in memory. The SDK reaches
// it through the system property innovalue.host (default http://localhost:8392/). The web offerwall's
// page stays on its own (hidden) host and is not served here.
package com.elbelor.sdk.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InnovalueServer {
    private static final String[][] ADS = {
            // id, title, content, point, adType, package
            {"i1", "여행 앱 설치", "설치 후 실행하면 적립", "200", "1", "com.example.travel"},
            {"i2", "뉴스 앱 설치", "설치 후 3분 이용", "150", "1", "com.example.news"},
            {"i3", "가계부 앱 실행", "설치된 앱을 실행하면 적립", "50", "0", "com.example.budget"},
            {"i4", "메모 앱 실행", "설치된 앱을 실행하면 적립", "30", "0", "com.example.memo"},
    };
    private static final Map<String, Integer> COMPLETES = new LinkedHashMap<>();

    static {
        COMPLETES.put("point/execute", 10);
        COMPLETES.put("point/join", 50);
        COMPLETES.put("point/mission", 100);
        COMPLETES.put("point/custom", 30);
    }

    /** What the server keeps of one user of one media. */
    static final class User {
        final Set<String> tried = new LinkedHashSet<>();
        final Set<String> completed = new LinkedHashSet<>();
        final List<Map<String, Object>> points = new ArrayList<>();
        final List<Map<String, String>> contacts = new ArrayList<>();
        int total;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();

    private InnovalueServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static InnovalueServer start(int port) throws IOException {
        InnovalueServer s = new InnovalueServer(port);
        s.server.start();
        return s;
    }

    /** The address to give the SDK as innovalue.host. */
    public String getBase() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        InnovalueServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8392);
        System.out.println("Innovalue stand-in at " + s.getBase());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Map<String, Object> res = answer(ex.getRequestURI().getPath().substring(1), p);
        byte[] body = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String op, Map<String, String> p) {
        if (empty(p.get("pid")) || empty(p.get("uid")) || empty(p.get("aid")) || empty(p.get("adid"))) {
            return fail("invalid user");
        }
        User user = users.computeIfAbsent(p.get("pid") + "/" + p.get("uid"), k -> new User());
        Map<String, Object> res = ok();
        switch (op) {
            case "ads": {
                List<Map<String, Object>> ads = new ArrayList<>();
                for (String[] a : ADS) {
                    if (user.tried.contains(a[0])) continue;
                    Map<String, Object> ad = new LinkedHashMap<>();
                    ad.put("id", a[0]);
                    ad.put("title", a[1]);
                    ad.put("content", a[2]);
                    ad.put("point", a[3]);
                    ad.put("adType", Integer.parseInt(a[4]));
                    ad.put("packageName", a[5]);
                    ads.add(ad);
                }
                res.put("ads", ads);
                return res;
            }
            case "try": {
                String[] ad = ad(p.get("id"));
                if (ad == null) return fail("unknown ad");
                if (!user.tried.add(ad[0])) return fail("already participated");
                res.put("pushValid", true);
                res.put("timer", "60");
                res.put("packageName", ad[5]);
                return res;
            }
            case "points":
                res.put("items", user.points);
                return res;
            case "contact/options": {
                List<Map<String, String>> options = new ArrayList<>();
                for (String[] a : ADS) {
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("label", a[1]);
                    o.put("value", a[0]);
                    options.add(o);
                }
                res.put("status", "nxs");
                res.put("options", options);
                return res;
            }
            case "contact":
                if (empty(p.get("option1")) || empty(p.get("email")) || empty(p.get("message"))) {
                    res.put("status", "missing fields");
                    return res;
                }
                user.contacts.add(p);
                res.put("status", "sxs");
                return res;
            case "point/total":
                res.put("point", user.total);
                return res;
            case "point/buy":
                res.put("point", Math.max(0, user.total - Integer.parseInt(p.getOrDefault("beginningBalance", "0"))));
                return res;
            default: {
                Integer point = COMPLETES.get(op);
                if (point == null) return fail("unknown call");
                String key = op + (empty(p.get("offerid")) ? "" : "/" + p.get("offerid"));
                if (!user.completed.add(key)) return fail("already completed");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", key);
                item.put("point", String.valueOf(point));
                user.points.add(item);
                user.total += point;
                res.put("point", point);
                return res;
            }
        }
    }

    private static String[] ad(String id) {
        for (String[] a : ADS) if (a[0].equals(id)) return a;
        return null;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "ok");
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "fail");
        m.put("message", message);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parse(String s, Map<String, String> p) {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
