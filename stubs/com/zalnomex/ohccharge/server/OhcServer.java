package com.zalnomex.ohccharge.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OHC charge station's server (the ad service that can't be had here): a plain
 * JDK HttpServer on this machine that the app reaches by setting the system property "ohc.host"
 * to its base URL. It keeps a catalogue of events per merchant (mId), the users' participations
 * and earnings, blocked users and inquiries, and answers the endpoints that the SDK calls:
 * offer list with design, joined history, earned list and inquiry insert. An event's link is
 * /charge/join.do on this server, which records the participation and the reward.
 */
public class OhcServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** mId -> events (each a map in the shape of the offer list). */
    private final Map<String, List<Map<String, Object>>> catalogue = new HashMap<>();
    /** mId/uId -> joined event ids, in order. */
    private final Map<String, List<String>> joined = new HashMap<>();
    /** mId/uId -> earned entries. */
    private final Map<String, List<Map<String, Object>>> earned = new HashMap<>();
    /** uId -> number of blocks. */
    public final Map<String, Integer> blocked = new HashMap<>();
    /** uId/eId/day -> inquiries made that day. */
    private final Map<String, Integer> inquiries = new HashMap<>();
    public final List<Map<String, String>> inquiryLog = new ArrayList<>();
    /** The tabs of the design, as the tabinfo JSON text. */
    public String tabInfo = "{\"tabType1\":\"ALL\",\"tabName1\":\"전체\",\"tabType2\":\"CPI,CPE\",\"tabName2\":\"설치\",\"tabType3\":\"CPA,CPS\",\"tabName3\":\"참여\"}";

    public OhcServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an event to a merchant's catalogue. */
    public synchronized void addEvent(String mId, String eId, String title, String adsType, int price,
                                      String limitSex, int startAge, int endAge, String osType) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("eId", eId);
        e.put("title", title);
        e.put("explain", title + " 참여 후 적립");
        e.put("img", "");
        e.put("img2", "");
        e.put("ads_type", adsType);
        e.put("ads_type_name", adsType);
        e.put("price", String.valueOf(price));
        e.put("participation", "N");
        e.put("ads_package", "");
        e.put("limit_sex", limitSex);
        e.put("start_age", startAge);
        e.put("end_age", endAge);
        e.put("os_type", osType);
        catalogue.computeIfAbsent(mId, k -> new ArrayList<>()).add(e);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String user = q.get("mId") + "/" + q.get("uId");
        Object body;
        switch (path) {
            case "/charge/banner/offerList.do": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> e : catalogue.getOrDefault(q.get("mId"), new ArrayList<>())) {
                    Map<String, Object> copy = new LinkedHashMap<>(e);
                    copy.put("advr_link_url", base(ex) + "/charge/join.do?mId=" + q.get("mId") + "&uId=" + q.get("uId") + "&eId=" + e.get("eId"));
                    copy.put("participation", joined.getOrDefault(user, new ArrayList<>()).contains(e.get("eId")) ? "Y" : "N");
                    list.add(copy);
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("blackCount", String.valueOf(blocked.getOrDefault(q.get("uId"), 0)));
                r.put("list", list);
                r.put("sdkDesign", design());
                body = r;
                break;
            }
            case "/charge/api/selectAdidJoininfo.do": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String eId : joined.getOrDefault(user, new ArrayList<>())) {
                    Map<String, Object> e = event(q.get("mId"), eId);
                    if (e != null) {
                        list.add(e);
                    }
                }
                body = java.util.Collections.singletonMap("list", list);
                break;
            }
            case "/charge/api/select2.do":
                body = java.util.Collections.singletonMap("list", earned.getOrDefault(user, new ArrayList<>()));
                break;
            case "/charge/join.do": {
                Map<String, Object> e = event(q.get("mId"), q.get("eId"));
                List<String> mine = joined.computeIfAbsent(user, k -> new ArrayList<>());
                if (e == null || mine.contains(q.get("eId"))) {
                    body = "이미 참여한 이벤트이거나 없는 이벤트입니다.";
                    break;
                }
                mine.add(q.get("eId"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("eId", e.get("eId"));
                r.put("title", e.get("title"));
                r.put("img1", e.get("img"));
                r.put("rewardPrice", Double.parseDouble((String) e.get("price")));
                r.put("usedate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                earned.computeIfAbsent(user, k -> new ArrayList<>()).add(r);
                body = "참여가 완료되었습니다.";
                break;
            }
            case "/charge/api/qnaInsert.do": {
                String[] required = {"eId", "mId", "uId", "userName", "email", "content", "mdn"};
                for (String key : required) {
                    if (q.get(key) == null || q.get(key).isEmpty()) {
                        send(ex, "E01 missing " + key);
                        return;
                    }
                }
                String key = q.get("uId") + "/" + q.get("eId") + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date());
                int count = inquiries.getOrDefault(key, 0);
                if (count >= 3) {
                    body = "E05";
                } else {
                    inquiries.put(key, count + 1);
                    inquiryLog.add(q);
                    body = "E00";
                }
                break;
            }
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        send(ex, body instanceof String ? (String) body : gson.toJson(body));
    }

    private Map<String, Object> design() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("btncolor", "#3F51B5");
        d.put("btntextcolor", "#FFFFFF");
        d.put("tabcolor", "#3F51B5");
        d.put("pricecolor", "#E91E63");
        d.put("bannertype", "basic");
        d.put("cardviewradius", "8");
        d.put("cardviewcolor", "#FFFFFF");
        d.put("cardelevation", "0");
        d.put("recyclerviewcolor", "#F5F5F5");
        d.put("eventnamecolor", "#333333");
        d.put("titlebarcolor", "#3F51B5");
        d.put("titlebartextcolor", "#FFFFFF");
        d.put("titlebartext", "OhC충전소");
        d.put("pointword", "P");
        d.put("tabinfo", tabInfo);
        d.put("andid_used", "false");
        d.put("resultbtn_used", "true");
        d.put("topbannertxt", "");
        d.put("point_view", "true");
        d.put("totalPoint", "0");
        d.put("floating_btncolor", "#3F51B5");
        return d;
    }

    private Map<String, Object> event(String mId, String eId) {
        for (Map<String, Object> e : catalogue.getOrDefault(mId, new ArrayList<>())) {
            if (e.get("eId").equals(eId)) {
                return e;
            }
        }
        return null;
    }

    private static String base(HttpExchange ex) {
        return "http://127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
