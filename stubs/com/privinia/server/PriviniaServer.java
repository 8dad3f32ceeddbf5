package com.privinia.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Privinia offerwall's site (offers.privinia.com), which cannot be had here.
 * start() serves on a loopback port and points the "privinia.server" setting at it. GET / answers
 * the offerwall page for the app code and user in its query; the page asks the app through the
 * RewardropBridgeVersion1 bridge and shows what window.onWebkitResult hands back.
 */
public final class PriviniaServer {
    private PriviniaServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new LinkedHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
            String page = "<html><body><h3>Privinia</h3><p>" + escape(query.get("ac")) + " / " + escape(query.get("u"))
                    + "</p><p id=\"result\"></p>"
                    + "<button onclick=\"RewardropBridgeVersion1.checkNetworkType('network')\">network</button>"
                    + "<button onclick=\"RewardropBridgeVersion1.close()\">close</button><script>"
                    + "window.onWebkitResult=function(name,json){document.getElementById('result').textContent=name+' '+json;};"
                    + "</script></body></html>";
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("privinia.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
