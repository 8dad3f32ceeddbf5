package kr.veltefen.naswallkit.server;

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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the NasWall ad server, which can't be had here (plain JDK HttpServer, on this
 * machine only). It answers the endpoints that the kit calls, in the shapes its loaders parse, from
 * a small fixed catalogue of ads and items and per-user state kept in memory: points are earned by
 * completing joined ads and spent on items. The kit reaches it through the "naswall.api" setting
 * (default http://127.0.0.1:8722). Every answer is {"result": 0, "data": ...} or
 * {"result": code, "result_msg": text}.
 * Start: java kr.veltefen.naswallkit.server.NasWallServer [port]
 */
public final class NasWallServer {
    private static final String SCHEME = "naswallkit";
    private static final String UNIT = "원";

    /** One catalogue ad. listType is the kit's NasWallAdListType id; atcid 12 is a download ad. */
    private static final class Ad {
        final int aid, listType, atcid, atid, reward;
        final String ak, title, mission, pid, description;
        Ad(int aid, int listType, int atcid, int atid, int reward, String title, String mission, String pid, String description) {
            this.aid = aid; this.listType = listType; this.atcid = atcid; this.atid = atid; this.reward = reward;
            this.ak = "ak" + aid; this.title = title; this.mission = mission; this.pid = pid; this.description = description;
        }
    }

    private static final class User {
        int points;
        final List<String> joined = new ArrayList<>();
        final List<String> completed = new ArrayList<>();
    }

    private final Map<String, Ad> ads = new LinkedHashMap<>();
    private final int[][] items = {{1, 1500}, {2, 5000}};
    private final String[] itemNames = {"커피 쿠폰", "편의점 상품권"};
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final HttpServer server;

    public NasWallServer(int port) throws IOException {
        add(new Ad(101, 1, 12, 1, 3500, "판타지타운(레벨27달성)", "설치 후 실행하세요.", "com.example.fantasytown", "앱을 설치하고 실행하면 적립됩니다."));
        add(new Ad(102, 1, 13, 2, 120, "뉴스 구독하기", "페이지에서 구독하세요.", "", "구독을 마치면 적립됩니다."));
        add(new Ad(201, 2, 13, 2, 2000, "쇼핑몰 첫 구매", "상품을 구매하세요.", "", "구매가 확정되면 적립됩니다."));
        add(new Ad(301, 3, 13, 2, 50, "퀴즈 맞히기", "정답을 입력하세요.", "", "정답을 맞히면 적립됩니다."));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void add(Ad ad) {
        ads.put(ad.ak, ad);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The paths with their query strings, in the order they came. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NasWallServer s = new NasWallServer(args.length > 0 ? Integer.parseInt(args[0]) : 8722);
        System.out.println("NasWall stand-in on http://127.0.0.1:" + s.port());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        log.add(path + (raw == null ? "" : "?" + raw));
        Map<String, String> q = query(raw);
        String body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.equals("/init")) {
                body = ok(init(q, ex.getRequestHeaders().getFirst("Host")));
            } else if (path.equals("/landing")) {
                type = "text/html; charset=utf-8";
                body = "<html><body>" + q.get("a") + "</body></html>";
            } else {
                User user = sessions.get(q.get("key"));
                if (user == null) {
                    body = error(2, "인증 키가 올바르지 않습니다.");
                } else if (path.equals("/offer_wall") || path.equals("/offer_wall_cs")) {
                    type = "text/html; charset=utf-8";
                    body = page(user, path.equals("/offer_wall_cs"));
                } else {
                    body = api(path, q, user, ex.getRequestHeaders().getFirst("Host"));
                }
            }
            if (path.equals("/ad_join") && "2".equals(q.get("ajlid")) && body.startsWith("{\"result\":0")) {
                // The page's join link (ajlid 2) is opened in a browser: send it on to the ad.
                ex.getResponseHeaders().set("Location", new JSONObject(body).getJSONObject("data").getString("url"));
                status = 302;
            }
        } catch (NumberFormatException | JSONException e) {
            body = error(1, "잘못된 요청입니다.");
        }
        if (body == null) {
            status = 404;
            body = error(404, "없는 경로입니다.");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object init(Map<String, String> q, String host) throws JSONException {
        String appKey = q.getOrDefault("ap", "");
        String user = q.getOrDefault("u", "");
        if (appKey.length() != 32) return new Failure(3, "앱 KEY가 올바르지 않습니다.");
        if (user.isEmpty()) return new Failure(4, "사용자 정보가 없습니다.");
        if (q.getOrDefault("uid", "").isEmpty()) return new Failure(5, "광고 ID가 없습니다.");
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, users.computeIfAbsent(appKey + "/" + user + "/" + q.getOrDefault("u2", ""), k -> new User()));
        int colon = host.lastIndexOf(':');
        JSONObject paths = new JSONObject();
        for (String p : new String[] {"offer_wall", "offer_wall_cs", "ad_list", "ad_list_money", "ad_description", "ad_join",
                "ad_complete", "user_point", "item_list", "purchase_item", "install_check_list"}) {
            paths.put(p, "/" + p);
        }
        return new JSONObject().put("key", key).put("scheme", "http").put("host", host.substring(0, colon))
                .put("port", Integer.parseInt(host.substring(colon + 1))).put("path", paths)
                .put("refresh_fn", "nasRefresh").put("back_fn", "nasBack")
                .put("show_keyboard_fn", "nasKeyboardShown").put("hide_keyboard_fn", "nasKeyboardHidden")
                .put("title_bg_color", "#FFFFFF").put("title_color", "#222222").put("bg_color", "#F4F6FA").put("text_color", "#222222");
    }

    private String api(String path, Map<String, String> q, User user, String host) throws JSONException {
        Ad ad = ads.get(q.get("a"));
        switch (path) {
            case "/ad_list": {
                int lt = Integer.parseInt(q.getOrDefault("lt", "1"));
                JSONArray list = new JSONArray();
                for (Ad a : ads.values()) {
                    if (a.listType == lt && !user.completed.contains(a.ak)) list.put(adJson(a, user));
                }
                return ok(list);
            }
            case "/ad_description":
                if (ad == null) return error(6, "광고가 없습니다.");
                return ok(new JSONObject().put("description", ad.description));
            case "/ad_join": {
                if (ad == null) return error(6, "광고가 없습니다.");
                if (user.completed.contains(ad.ak)) return error(7, "이미 참여한 광고입니다.");
                if (!user.joined.contains(ad.ak)) user.joined.add(ad.ak);
                String url = ad.pid.isEmpty() ? "http://" + host + "/landing?a=" + ad.ak : "market://details?id=" + ad.pid;
                return ok(new JSONObject().put("url", url));
            }
            case "/ad_complete":
                if (ad == null) return error(6, "광고가 없습니다.");
                if (!user.joined.contains(ad.ak)) return error(8, "참여 이력이 없습니다.");
                if (user.completed.contains(ad.ak)) return error(7, "이미 적립된 광고입니다.");
                user.completed.add(ad.ak);
                user.points += ad.reward;
                return "{\"result\":0}";
            case "/user_point":
                return ok(money(user.points));
            case "/ad_list_money": {
                int total = 0;
                for (Ad a : ads.values()) {
                    if (!user.completed.contains(a.ak)) total += a.reward;
                }
                return ok(money(total));
            }
            case "/item_list": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < items.length; i++) {
                    list.put(new JSONObject().put("id", items[i][0]).put("name", itemNames[i]).put("price", items[i][1]).put("unit", UNIT));
                }
                return ok(list);
            }
            case "/purchase_item": {
                int id = Integer.parseInt(q.getOrDefault("aid", "0"));
                int count = Integer.parseInt(q.getOrDefault("aic", "0"));
                int price = -1;
                for (int[] item : items) {
                    if (item[0] == id) price = item[1];
                }
                if (price < 0 || count < 1) return error(9, "구입할 수 없는 아이템입니다.");
                if (user.points < price * count) return error(10, "포인트가 부족합니다.");
                user.points -= price * count;
                return ok(money(user.points));
            }
            case "/install_check_list": {
                JSONArray list = new JSONArray();
                for (String ak : user.joined) {
                    Ad a = ads.get(ak);
                    if (!a.pid.isEmpty() && !user.completed.contains(ak)) {
                        list.put(new JSONObject().put("ad_key", ak).put("package_id", a.pid).put("url_scheme", ""));
                    }
                }
                return ok(list);
            }
            default:
                return null;
        }
    }

    private JSONObject adJson(Ad a, User user) throws JSONException {
        return new JSONObject().put("ipn", new JSONArray()).put("nipn", new JSONArray()).put("acid", 1).put("aid", a.aid)
                .put("ajsid", user.joined.contains(a.ak) ? 1 : 0).put("ak", a.ak).put("atcid", a.atcid).put("atid", a.atid)
                .put("i", "").put("mt", a.mission).put("iar", false).put("io", false).put("ioclt", false).put("mk", a.pid)
                .put("owdp", "무료").put("owtf", false).put("owtfvs", 0).put("od", 0).put("pid", a.pid).put("p", 0).put("pt", "무료")
                .put("rmto", 0).put("r", a.reward).put("ru", UNIT).put("tcc", 0).put("tcmc", 0).put("tctid", 0).put("t", a.title)
                .put("tfvs", 0).put("us", "");
    }

    private static JSONObject money(int amount) throws JSONException {
        return new JSONObject().put("money", amount).put("unit", UNIT);
    }

    /** The wall page: the user's ads and points; its links call back into the app through the kit's scheme. */
    private String page(User user, boolean cs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><script>\n")
                .append("function go(u){location.href=u;}\n")
                .append("function nasOpen(u){go('" + SCHEME + "://openurl?url='+encodeURIComponent(u));}\n")
                .append("function nasBack(){go('" + SCHEME + "://close');}\nfunction nasRefresh(){location.reload();}\n")
                .append("function join(a){window.ak=a;go('" + SCHEME + "://joinurl?cb=nasJoin&cbf=nasFail');}\n")
                .append("function nasJoin(u){nasOpen(u+'&a='+window.ak);}\n")
                .append("function nasKeyboardShown(){}\nfunction nasKeyboardHidden(){}\nfunction nasFail(){alert('참여할 수 없습니다.');}\n")
                .append("</script></head><body>");
        if (cs) {
            b.append("<h3>문의하기</h3><p>참여한 광고: ").append(user.joined.size()).append("</p>");
        } else {
            b.append("<h3>").append(user.points).append(UNIT).append("</h3><ul>");
            for (Ad a : ads.values()) {
                if (user.completed.contains(a.ak)) continue;
                b.append("<li>").append(a.title).append(" +").append(a.reward).append(UNIT)
                        .append(" <a href=\"javascript:join('").append(a.ak).append("')\">참여</a></li>");
            }
            b.append("</ul>");
        }
        return b.append("<a href=\"" + SCHEME + "://close\">닫기</a></body></html>").toString();
    }

    private static final class Failure {
        final int code;
        final String message;
        Failure(int code, String message) {
            this.code = code; this.message = message;
        }
    }

    private static String ok(Object data) throws JSONException {
        if (data instanceof Failure) return error(((Failure) data).code, ((Failure) data).message);
        return new JSONObject().put("result", 0).put("data", data).toString();
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("result", code).put("result_msg", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
