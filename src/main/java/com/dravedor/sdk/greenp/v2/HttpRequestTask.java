/*
 * Runs one HttpClient call off the main thread as an AsyncTask and hands the response string to a
 * ResultCallback on the main thread in onPostExecute.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<Void, Void, String> {

    public String url;
    public JSONObject params;
    public ResultCallback callback;
    public Context context;
    public boolean isMultipart = false;
    public Uri fileUri;

    /**
     * This constructor always performs a GET, since isMultipart stays false.
     */
    public HttpRequestTask(String url, JSONObject params, ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public HttpRequestTask(Context context, boolean isMultipart, Uri fileUri, String url, JSONObject params, ResultCallback callback) {
        this.context = context;
        this.isMultipart = isMultipart;
        this.fileUri = fileUri;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... voids) {
        String data = "";
        try {
            HttpClient httpClient = new HttpClient();
            // Multipart posts need context and fileUri, which only the second constructor sets.
            if (isMultipart) {
                data = httpClient.postMultipart(context, url, fileUri, params);
            } else {
                data = httpClient.get(url, params);
            }
        } catch (Exception ignored) {
            Logger.e(ignored);
        }

        // An exception leaves the empty string, so the callback sees "" rather than an error.
        return data;
    }

    @Override
    public void onPostExecute(String data) {
        super.onPostExecute(data);
        // callback is called without a null check, so it must be set.
        callback.onResult(data);
    }

    public interface ResultCallback {
        void onResult(String data);
    }
}
