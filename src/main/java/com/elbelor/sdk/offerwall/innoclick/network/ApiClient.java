package com.elbelor.sdk.offerwall.innoclick.network;

import android.os.Handler;
import android.os.Looper;

import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Innovalue server's client: every call posts the user's ids with its own fields and reads a
 * JSON answer whose "result" is "ok", or else tells why in "message".
 */
public final class ApiClient {
    /** The server's address; the system property innovalue.host points it elsewhere (e.g. a stand-in). */
    public static final String HOST = "http://localhost:8392/";

    /** Gets the answer on the main thread: the JSON, or null with the reason. */
    public interface Result {
        void done(JSONObject json, String error);
    }

    private ApiClient() {
    }

    public static void request(final String path, final InnovalueUser user, final Map<String, String> fields, final Result result) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json = null;
            String error = null;
            try {
                json = call(path, user, fields);
                if (!"ok".equals(json.optString("result"))) {
                    error = json.optString("message", "error");
                    json = null;
                }
            } catch (IOException | JSONException e) {
                error = e.toString();
            }
            final JSONObject answer = json;
            final String reason = error;
            main.post(() -> result.done(answer, reason));
        }, "innovalue-api").start();
    }

    /** The call itself, on the calling thread. */
    public static JSONObject call(String path, InnovalueUser user, Map<String, String> fields) throws IOException, JSONException {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("pid", user.getPid());
        all.put("uid", user.getUserID());
        all.put("did", user.getDeviceID());
        all.put("adid", user.getAdID());
        all.put("aid", user.getAndroidID());
        all.put("acid", user.getAccountID());
        all.put("mac", user.getMacAddress());
        all.put("model", user.getModel());
        all.put("brand", user.getBrand());
        all.put("locale", user.getLocaleCode());
        if (fields != null) all.putAll(fields);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getValue() == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("innovalue.host", HOST) + path).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                return new JSONObject(bytes.toString("UTF-8"));
            }
        } finally {
            c.disconnect();
        }
    }
}
