package com.dravedor.sdk.greenp.v2.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the GreenP offerwall's server (an ad service that can't be had here), for the
 * endpoints whose host the SDK names in plain text: the news-read point (/postback/newpic.proc)
 * and the privacy page (/sdk/privacy.html).
 * The other endpoints' URLs are kept encrypted in the SDK and stay unknown. The app reaches this
 * server by setting the system property "greenp.host" to its base URL. A read is paid once per
 * article key and user; every answer is the SDK's envelope {"rst": ..., "msg": ...}.
 */
public class GreenPServer {
    private final HttpServer server;
    /** grp_key/app_uid pairs already paid. */
    public final Set<String> paid = new HashSet<>();

    public GreenPServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/postback/newpic.proc", this::newsPoint);
        server.createContext("/sdk/privacy.html", ex -> send(ex, "text/html",
                "<html><body><h1>개인정보 처리방침</h1><p>광고 참여와 적립을 위해 광고 ID, 기기 ID, 앱 사용자 ID를 수집합니다.</p></body></html>"));
    }

    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void newsPoint(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        String key = q.get("grp_key");
        if (key == null || key.isEmpty() || q.get("appcode") == null || q.get("app_uid") == null) {
            reply = "{\"rst\":\"E1\",\"msg\":\"잘못된 요청입니다.\"}";
        } else if (!paid.add(key + "/" + q.get("app_uid"))) {
            reply = "{\"rst\":\"E2\",\"msg\":\"이미 적립된 기사입니다.\"}";
        } else {
            reply = "{\"rst\":\"0\",\"msg\":\"적립되었습니다.\"}";
        }
        send(ex, "application/json", reply);
    }

    private static void send(HttpExchange ex, String type, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
