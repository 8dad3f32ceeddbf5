/*
 * Makes blocking HTTP calls. get sends GET with a URL-encoded query string, and postMultipart
 * streams params and an optional file as multipart/form-data by POST. Both open connections
 * through openConnection2, which routes the URL and sets timeouts, then read a 200 body as UTF-8
 * with readStream and turn backslash-u escapes into characters with decodeUnicode. Failures are
 * logged rather than thrown, and a non-200 response or an early failure gives the caller an empty
 * string.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpClient {

    public HttpClient() {

    }

    /**
     * Keys are appended as they are and only values are encoded, e.g. {a: "x y", b: 2} gives
     * url?a=x+y&b=2; empty params leave a trailing '?'.
     */
    public String get(String url, JSONObject params) {
        String data = "";

        StringBuilder data_uri = new StringBuilder();
        data_uri.append(url).append("?");
        StringBuilder data_query = new StringBuilder();
        try {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.get(key);

                if (data_query.length() <= 0) {
                    data_query.append(key).append("=");
                } else {
                    data_query.append("&").append(key).append("=");
                }
                data_query.append(URLEncoder.encode(String.valueOf(value), "utf-8"));
            }
        } catch (Exception e) {
            // If reading params fails, the query built so far is still sent.
            Logger.e(e);
        }

        data_uri.append(data_query.toString());

        try {
            Logger.d("url : " + data_uri.toString());
            HttpURLConnection urlConnection = openConnection2("GET", data_uri.toString());
            // Any status other than 200 leaves data empty, and decoding an empty string returns it
            // unchanged.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                data = readStream(urlConnection.getInputStream());
            }

            data = decodeUnicode(data);

            Logger.d("res : " + data);

            urlConnection.disconnect();
        } catch (Exception ignored) {
            Logger.e(ignored);
        }

        return data;
    }

    public String postMultipart(Context context, String url, Uri fileUri, JSONObject params) {
        String data = "";
        try {
            // The boundary comes from the current time, so it differs per request.
            String boundary = "---" + System.currentTimeMillis() + "---";

            HttpURLConnection connection = openConnection2("POST", url);
            // Replaces the form-urlencoded type that openConnection2 set.
            connection.setRequestProperty("Content-Type", "multipart/form-data;charset=UTF-8;boundary=" + boundary);
            OutputStream output = connection.getOutputStream();
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"), true);

            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only the key q_file becomes a file part; its value is a path that supplies the
                // filename and, below Android Q, the bytes.
                if (TextUtils.equals(key, "q_file")) {
                    File file = new File(params.getString(key));
                    String fileName = file.getName();

                    writer.append("--").append(boundary).append("\r\n");

                    writer.append("Content-Disposition: form-data; name=\"")
                            .append(key).append("\"; filename=\"")
                            .append(fileName).append("\"")
                            .append("\r\n");

                    writer.append("Content-Type: ")
                            .append(HttpURLConnection.guessContentTypeFromName(fileName))
                            .append("\r\n");
                    writer.append("Content-Transfer-Encoding: binary")
                            .append("\r\n");

                    writer.append("\r\n");
                    // Flushing the writer here puts the part headers on the stream before the raw
                    // file bytes go straight to output.
                    writer.flush();

                    FileInputStream inputStream;
                    // From Android Q the bytes come from fileUri through the ContentResolver
                    // instead of from the path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentResolver resolver = context.getContentResolver();

                        ParcelFileDescriptor descriptor = resolver.openFileDescriptor(fileUri, "r", null);
                        inputStream = new FileInputStream(descriptor.getFileDescriptor());
                    } else {
                        inputStream = new FileInputStream(file);
                    }

                    byte[] buf = new byte[4096];
                    int read = 0;
                    while ((read = inputStream.read(buf)) != -1) {
                        output.write(buf, 0, read);
                    }
                    output.flush();

                    inputStream.close();
                } else {
                    writer.append("--").append(boundary).append("\r\n");
                    writer.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append("\r\n");
                    writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");

                    writer.append("\r\n");

                    writer.append(params.getString(key));
                }
                writer.append("\r\n");
                writer.flush();
            }
            // Ends with a blank line and the closing --boundary-- marker; closing the writer also
            // closes the request stream before the response is read.
            writer.append("\r\n").flush();
            writer.append("--").append(boundary).append("--").append("\r\n");
            writer.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                data = readStream(connection.getInputStream());
            }

            data = decodeUnicode(data);

            connection.disconnect();
        } catch (Exception ignored) {
            Logger.e(ignored);
        }
        return data;
    }

    /**
     * Reads the whole stream to its end as UTF-8 in 1024-char chunks, then closes the reader.
     */
    public final String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder data = new StringBuilder();
        int readCount;
        char[] buf = new char[1024];
        while ((readCount = reader.read(buf)) >= 0) {
            data.append(buf, 0, readCount);
        }
        String result = data.toString();
        reader.close();

        return result;
    }

    public final String decodeUnicode(String data) {
        int i = data.indexOf("\\u");
        while (i > -1 && i <= data.length() - 6) {
            int code = Integer.parseInt(data.substring(i + 2, i + 6), 16);
            data = data.substring(0, i) + (char) (code) + data.substring(i + 6);
            i = data.indexOf("\\u");
        }

        return data;
    }

    public final HttpURLConnection openConnection2(String method, String url) throws IOException {
        URL urlConnection = new URL(route(url));
        HttpURLConnection conn = (HttpURLConnection) urlConnection.openConnection();
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Read and connect timeouts are 10,000 ms each.
        conn.setReadTimeout(1000 * 10);
        conn.setConnectTimeout(1000 * 10);
        conn.setRequestMethod(method);
        // POST needs doOutput for getOutputStream to be usable, and caching is turned off.
        if ("POST".equals(method)) {
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
        }
        return conn;
    }

    /**
     * The system property "greenp.host" (a base URL such as http://127.0.0.1:8080), when set,
     * replaces the scheme and host of the URL; without it the given host stays.
     */
    public static String route(String url) {
        String host = System.getProperty("greenp.host");
        return host == null ? url : url.replaceFirst("^https?://[^/?]+", host);
    }
}
