package com.zenvitec.point;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HTTP client of the point server's generated API client (outside code that can't
 * be had here): a base path, default headers, and JSON GET requests parsed with Gson.
 */
public class ApiClient {
    private String basePath = "";
    private final Map<String, String> defaultHeaders = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public ApiClient addDefaultHeader(String key, String value) {
        defaultHeaders.put(key, value);
        return this;
    }

    /** GETs basePath + path; a status other than 2xx throws an ApiException with the code and body. */
    public <T> T get(String path, Class<T> type) throws ApiException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(basePath + path).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> h : defaultHeaders.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            int code = c.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(out);
                in.close();
            }
            String body = out.toString(StandardCharsets.UTF_8);
            if (code < 200 || code >= 300) {
                throw new ApiException(code, body);
            }
            return gson.fromJson(body, type);
        } catch (IOException e) {
            throw new ApiException(0, e.toString());
        }
    }
}
