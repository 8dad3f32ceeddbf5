package com.tnkfactory.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tnk offerwall server (the ad service can't be had here), on this machine with
 * the JDK's HttpServer. It keeps a small catalogue of CPS products in three curations and some
 * news ads, each with a number of clicks left, and per user the ads opened. Answers are computed
 * from the request: /list (type, size, coppa), /search (q), /click, /history, /history/remove,
 * all for the "user" parameter. Point TnkCore at it with -Dtnk.server=http://localhost:PORT.
 */
public final class TnkServer {
    private static final String[] CURATIONS = {"오늘의 특가", "인기 상품", "신규 입점"};
    private static final String[] PRODUCTS = {"무선 이어폰", "텀블러 500ml", "캠핑 의자", "블루투스 스피커", "운동화",
        "커피 원두 1kg", "보조 배터리", "요가 매트", "전기 포트"};

    private final Map<Long, JSONObject> ads = new LinkedHashMap<>();
    private final Map<Long, Integer> curationOf = new HashMap<>();
    private final Map<Long, Integer> remain = new HashMap<>();
    private final Map<String, LinkedHashSet<Long>> history = new HashMap<>();
    private final HttpServer server;

    public TnkServer(int port) throws Exception {
        for (int i = 0; i < PRODUCTS.length; i++) {
            long id = 1000 + i;
            int price = 9900 + 7300 * i;
            ads.put(id, new JSONObject().put("app_id", id).put("ad_type", i % 4 == 3 ? 4 : 0).put("title", PRODUCTS[i])
                .put("price", price).put("point", price / 100).put("pkg", i % 4 == 3 ? "com.example.shop" + i : "")
                .put("targeted", i % 3 == 1));
            curationOf.put(id, 1 + i % CURATIONS.length);
            remain.put(id, 1 + i % 3);
        }
        for (int i = 0; i < 5; i++) {
            long id = 2000 + i;
            ads.put(id, new JSONObject().put("app_id", id).put("ad_type", 1).put("title", "오늘의 뉴스 " + (i + 1))
                .put("price", 0).put("point", 5 + i).put("pkg", "").put("targeted", false));
            remain.put(id, 100);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    public TnkServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The ads still open, of one type (0 products, 1 news), leaving targeted ads out under COPPA. */
    private List<JSONObject> open(boolean news, boolean coppa) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ad : ads.values()) {
            if ((ad.getInt("ad_type") == 1) == news && remain.get(ad.getLong("app_id")) > 0 && !(coppa && ad.getBoolean("targeted"))) out.add(ad);
        }
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = query(ex);
        String user = q.getOrDefault("user", "");
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JSONObject out = new JSONObject();
        LinkedHashSet<Long> mine = history.computeIfAbsent(user, u -> new LinkedHashSet<>());
        if (user.isEmpty()) {
            status = 400;
            out.put("message", "user name is not set");
        } else if (path.equals("/list")) {
            int size = Integer.parseInt(q.getOrDefault("size", "20"));
            boolean coppa = "1".equals(q.get("coppa"));
            if ("1".equals(q.get("type"))) {
                out.put("ads", new JSONArray(open(true, coppa).subList(0, Math.min(size, open(true, coppa).size()))));
            } else {
                List<JSONObject> list = open(false, coppa);
                list = list.subList(0, Math.min(size, list.size()));
                JSONArray curations = new JSONArray();
                for (int c = 1; c <= CURATIONS.length; c++) {
                    JSONArray in = new JSONArray();
                    for (JSONObject ad : list) if (curationOf.get(ad.getLong("app_id")) == c) in.put(ad);
                    if (in.length() > 0) curations.put(new JSONObject().put("crt_id", c).put("crt_title", CURATIONS[c - 1]).put("ads", in));
                }
                JSONArray joins = new JSONArray();
                for (long id : mine) if (ads.get(id).getInt("point") > 0) joins.put(new JSONObject().put("title", ads.get(id).getString("title")).put("point", ads.get(id).getInt("point")));
                out.put("pnt_unit", "P").put("curations", curations).put("joins", joins);
            }
        } else if (path.equals("/search")) {
            String word = q.getOrDefault("q", "").toLowerCase();
            JSONArray found = new JSONArray();
            if (!word.isEmpty()) for (JSONObject ad : open(false, "1".equals(q.get("coppa")))) if (ad.getString("title").toLowerCase().contains(word)) found.put(ad);
            out.put("ads", found);
        } else if (path.equals("/click") || path.equals("/history/remove")) {
            long id = Long.parseLong(q.getOrDefault("app_id", "0"));
            if (!ads.containsKey(id)) {
                status = 404;
                out.put("message", "no such ad: " + id);
            } else if (path.equals("/click")) {
                remain.put(id, Math.max(0, remain.get(id) - 1));
                mine.remove(id);
                mine.add(id);
                out.put("url", "https://shop.example/ad/" + id + "?user=" + user).put("available", remain.get(id) > 0);
            } else {
                out.put("removed", mine.remove(id));
            }
        } else if (path.equals("/history")) {
            List<Long> ids = new ArrayList<>(mine);
            JSONArray list = new JSONArray();
            for (int i = ids.size() - 1; i >= 0; i--) list.put(ads.get(ids.get(i)));
            out.put("ads", list);
        } else {
            status = 404;
            out.put("message", "no such path: " + path);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        TnkServer s = new TnkServer(args.length > 0 ? Integer.parseInt(args[0]) : 18092).start();
        System.out.println("Tnk stand-in on http://localhost:" + s.port());
    }
}
