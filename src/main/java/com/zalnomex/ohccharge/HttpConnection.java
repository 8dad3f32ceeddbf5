package com.zalnomex.ohccharge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking GET for the charge station's API. The URL already carries its query; params, when
 * given, are appended as they are. Any failure gives null. The system property "ohc.host"
 * (for example http://127.0.0.1:8080) replaces the scheme and host of every URL; without it the
 * given hosts stay.
 */
public class HttpConnection {

    public String get(String url, Map<String, String> params) {
        StringBuilder target = new StringBuilder(route(url));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                target.append(target.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String route(String url) {
        String host = System.getProperty("ohc.host");
        return host == null || host.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", host);
    }
}
