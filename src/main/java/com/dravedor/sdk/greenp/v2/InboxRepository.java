/*
 * Fetches the user's rewarded-ad history page by page and keeps the accumulated rows in
 * joinedItems, which persists across calls and is handed to the callback in full each time.
 * fetchList builds a query covering the last 30 days and serializes it with JsonMapper. It posts
 * the query through HttpRequestTask on the thread-pool executor and reports through InboxCallback.
 * inquiryItems is not filled by this class; MyInfoBottomSheet resets it and passes the repository
 * to its own inquiry request.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class InboxRepository {

    /**
     * The list grows across pages: page 1 empties it and later pages append to it, so callers
     * receive every row loaded so far rather than only the new page.
     */
    public ArrayList<RewardAd> joinedItems;
    public ArrayList<Inquiry2> inquiryItems;

    public interface RefreshCallback {
        void onRefresh(boolean lastPage, ArrayList<Inquiry2> items);

        void onError(String message);
    }

    public interface InboxCallback {
        void onLoaded(boolean lastPage, ArrayList<RewardAd> items);
        void onError(String message);
    }

    public void fetchList(Context context, int page, int limit, final InboxCallback callback) {
        // Any later page must follow a page 1 call on this instance. If joinedItems is still null,
        // addAll in the response handler throws, and the catch reports the failure through
        // onError.
        if (page == 1) {
            if (joinedItems != null) {
                joinedItems.clear();
            } else {
                joinedItems = new ArrayList<>();
            }
        }

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -30);
        String sdate = formatDate(cal.getTime());
        String edate = formatDate(new Date());

        ReportQueryParams request = new ReportQueryParams();
        request.setDeviceId(AdbcUtils.getAndroidId(context));
        // The user id slot carries AppConfig.token and the adid slot carries AppConfig.userId;
        // MyInfoBottomSheet fills its inquiry query the same way.
        request.setUserId(AppConfig.token);
        request.setAdid(AppConfig.userId);
        request.setIdfa("");
        request.setAppCode(AppConfig.appId);
        request.setSdate(sdate);
        request.setEdate(edate);
        request.setPage(page);
        request.setLimit(limit);

        try {
            final JsonMapper mapper = new JsonMapper();
            JSONObject json = mapper.toJson(request);
            String url = AesCrypto.decrypt("RoiZsXuF2f18iaEiiSliK8F1VTaiu/WnoJAYsGYDvd2FpLAxlHeYnl9oVsSHzA1f", "YOUR_16_BYTE_KEY");

            HttpRequestTask task = new HttpRequestTask(url, json, new HttpRequestTask.ResultCallback() {
                @Override
                public void onResult(String response) {
                    try {
                        ItemListResponse res = mapper.fromJson(new JSONObject(response), ItemListResponse.class);
                        Logger.d("response state = " + res.getStatus());
                        Logger.d("response msg = " + res.getMsg());
                        // Status "0" or "S" counts as success; any other status passes the server
                        // message to onError.
                        if (TextUtils.equals(res.getStatus(), "0") ||
                                TextUtils.equals(res.getStatus(), "S")) {
                            ArrayList<RewardAd> list = res.getList();
                            joinedItems.addAll(list);
                            // lastPage is true when this page came back shorter than limit. With
                            // limit 20, a page of 12 rows ends paging, while exactly 20 allows
                            // another request, which may return 0 rows.
                            callback.onLoaded(res.getList().size() < limit, joinedItems);
                        } else {
                            callback.onError(res.getMsg());
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                }
            });
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Logger.e(e);
            callback.onError(e.getMessage());
        }
    }

    public final String formatDate(Date date) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The
        // pattern yields zero-padded year-month-day text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        return sdf.format(date);
    }
}
