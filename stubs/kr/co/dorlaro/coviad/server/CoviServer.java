package kr.co.dorlaro.coviad.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Covi VAST ad servers (the ad service can't be had here), on this machine with
 * the JDK's HttpServer. The config paths (/vast-cfg/config.ad, /vast/config.ad) know the
 * placements "video" (fills), "passback" (its VAST has no ad, its passback fills) and "nofill";
 * any other pcode gets 404. /vast/vast.ad and /vast/passback.ad answer VAST 3.0 built from pcode
 * and dty; without a pcode they give a house ad. Point the SDK at it with
 * -Dcovi.server=http://127.0.0.1:PORT.
 */
public final class CoviServer {
    private final HttpServer server;

    public CoviServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    public CoviServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String vast(String id, String pcode, String dty) {
        return "<VAST version=\"3.0\"><Ad id=\"" + id + "\"><InLine><AdSystem>Covi</AdSystem><AdTitle>" + id + "</AdTitle>"
            + "<Impression>https://track.adplatform.example/imp?pcode=" + pcode + "&amp;dty=" + dty + "</Impression>"
            + "<Creatives><Creative><Linear><Duration>00:00:15</Duration>"
            + "<VideoClicks><ClickThrough>https://landing.adplatform.example/" + id + "</ClickThrough></VideoClicks>"
            + "<MediaFiles><MediaFile type=\"video/mp4\">https://cdn.adplatform.example/video/" + id + ".mp4</MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private void handle(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath();
        String pcode = q.get("pcode");
        String dty = q.getOrDefault("dty", "");
        int status = 200;
        String body;
        String type = "application/xml";
        if (path.endsWith("/config.ad")) {
            type = "application/json";
            String vastBase = "https://cnp-vast.adplatform.example/vast/";
            if ("video".equals(pcode) || "passback".equals(pcode) || "nofill".equals(pcode)) {
                body = new JSONObject().put("vastUrl", vastBase + "vast.ad?pcode=" + pcode + "&dty=" + dty)
                    .put("vastPassbackUrl", "passback".equals(pcode) ? vastBase + "passback.ad?pcode=" + pcode + "&dty=" + dty : "")
                    .put("vastSource", "covi").toString();
            } else {
                status = 404;
                body = new JSONObject().put("message", "unknown placement").toString();
            }
        } else if (path.equals("/vast/vast.ad")) {
            body = pcode == null ? vast("house", "", dty)
                : "video".equals(pcode) ? vast("covi-" + pcode, pcode, dty) : "<VAST version=\"3.0\"/>";
        } else if (path.equals("/vast/passback.ad")) {
            body = vast("passback-" + pcode, pcode, dty);
        } else {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        CoviServer s = new CoviServer(args.length > 0 ? Integer.parseInt(args[0]) : 18093).start();
        System.out.println("Covi stand-in on http://127.0.0.1:" + s.port());
    }
}
