package net.torleza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Flex offerwall's servers (api.torleza.net and the install-result host), which
 * cannot be had here. start() serves on a loopback port and points the "flex.server" setting at it.
 * POST /offerwall/index.php answers the offerwall page for the posted offer code and user key: it
 * closes through the flexjs bridge and defines the func_* hooks that the app calls. POST
 * /v1/return_result.php keeps each reported install (its form fields) and answers "ok".
 */
public final class FlexServer {
    /** The install results reported so far, newest last. */
    public static final List<Map<String, String>> results = new CopyOnWriteArrayList<>();

    private FlexServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/offerwall/index.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            String close = "function(){flexjs.closeWindow('out','')}";
            reply(exchange, "text/html", "<html><body><h3>Flex</h3><p>" + escape(form.get("offercode")) + " / "
                    + escape(form.get("userkey")) + "</p><button onclick=\"func_out()\">close</button><script>"
                    + "var func_out=" + close + ",func_back=" + close + ";function func_pause(){}function func_resume(){}"
                    + "function func_alert_action(f){}function func_confirm1(f){}function func_confirm2(f){}function func_confirm3(f){}"
                    + "</script></body></html>");
        });
        server.createContext("/v1/return_result.php", exchange -> {
            results.add(readForm(exchange));
            reply(exchange, "text/plain", "ok");
        });
        server.start();
        System.setProperty("flex.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
