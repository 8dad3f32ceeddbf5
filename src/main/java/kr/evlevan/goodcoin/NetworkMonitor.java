/*
 * Watches for switches between Wi-Fi and cellular networks and reports each change to a listener
 * as a readable message. start records the current network type and Wi-Fi SSID as a baseline, then
 * registers this object as a callback; onCapabilitiesChanged compares the current state with that
 * baseline, reports a change, and stores the new state. stop unregisters, and the started flag
 * keeps repeated start or stop calls from registering or unregistering twice. Changes are only
 * checked while the app's process is in the foreground.
 */
package kr.evlevan.goodcoin;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkMonitor extends ConnectivityManager.NetworkCallback {

    public interface Listener {
        /**
         * 네트워크 변화가 감지됐을 때 호출됨.
         */
        void onNetworkChanged(String message);
    }

    public static final String TAG = "NetworkMonitor";

    /**
     * Values it may hold are -1 for no network or another transport, TYPE_WIFI or TYPE_MOBILE, as
     * returned by getNetworkType.
     */
    private final ConnectivityManager connectivityManager;
    private final Context             context;
    private final Listener            listener;

    private int lastNetworkType = -1;
    private String lastSsid = null;
    private boolean started = false;

    public NetworkMonitor(Context context, Listener listener) {
        // The application context is kept, so the monitor does not hold on to a caller's Activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isStarted() {
        return started;
    }

    /** 네트워크 모니터링 시작 */
    public void start() {

        // A second start is ignored so the callback is not registered twice.
        if (started) {
            return;
        }

        started = true;

        // The baseline is taken before registering, so the first callback compares against the
        // state at start; the log labels anything not Wi-Fi, including -1, as cellular.
        lastNetworkType = getNetworkType();
        lastSsid = (lastNetworkType == ConnectivityManager.TYPE_WIFI) ? getCurrentSsid() : null;

        Log.d(
                TAG,
                "start, type:"
                + (lastNetworkType == ConnectivityManager.TYPE_WIFI ? "WIFI" : "TRANSPORT_CELLULAR")
                + ", ssid:" + lastSsid
        );

        // Listed transports are alternatives, so any internet-capable Wi-Fi or cellular network
        // triggers callbacks.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        connectivityManager.registerNetworkCallback(request, this);
    }

    /** 리소스 해제 */
    public void stop() {

        // Without this check, unregistering a callback that was never registered would throw
        // IllegalArgumentException.
        if (!started) {
            return;
        }

        connectivityManager.unregisterNetworkCallback(this);
        started = false;
    }

    /**
     * Classifies the active default network, not the one a callback names; Wi-Fi is checked first,
     * so a network with both transports counts as Wi-Fi.
     */
    private int getNetworkType() {
        Network network = connectivityManager.getActiveNetwork();

        if (network == null) {
            return -1;
        }

        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

        if (capabilities == null) {
            return -1;
        }

        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectivityManager.TYPE_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectivityManager.TYPE_MOBILE;
        } else {
            return -1;
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        int currentNetworkType = getNetworkType();
        String currentSsid = (currentNetworkType == ConnectivityManager.TYPE_WIFI) ? getCurrentSsid() : null;

        Log.d(
                TAG,
                "onCapabilitiesChanged, type:"
                + (currentNetworkType == ConnectivityManager.TYPE_WIFI ? "WIFI" : "TRANSPORT_CELLULAR")
                + ", ssid:" + currentSsid
        );

        // Returning here skips the baseline update, so a change made in the background is reported
        // at the next foreground callback: on Wi-Fi "A", switching to LTE in the background later
        // yields "Wi-Fi (A) → LTE".
        if (!isAppInForeground()) {
            Log.d(TAG, "onCapabilitiesChanged, App is backgrounded — skip Wi-Fi check");
            return;
        }

        // An SSID change counts only when both names are known and differ, e.g. "Home" to "Office"
        // gives "Wi-Fi changed: Home → Office".
        if (currentNetworkType == ConnectivityManager.TYPE_WIFI && lastNetworkType == ConnectivityManager.TYPE_WIFI) {
            if (lastSsid != null && currentSsid != null && !lastSsid.equals(currentSsid)) {
                String msg = "Wi-Fi changed: " + lastSsid + " → " + currentSsid;
                Log.e(TAG, msg);
                listener.onNetworkChanged(msg);
            }
        } else if (currentNetworkType == ConnectivityManager.TYPE_MOBILE && lastNetworkType == ConnectivityManager.TYPE_WIFI) {
            String msg = "Wi-Fi (" + lastSsid + ") → LTE";
            Log.e(TAG, msg);
            listener.onNetworkChanged(msg);
        } else if (currentNetworkType == ConnectivityManager.TYPE_WIFI && lastNetworkType == ConnectivityManager.TYPE_MOBILE) {
            String msg = "LTE → Wi-Fi (" + currentSsid + ")";
            Log.e(TAG, msg);
            listener.onNetworkChanged(msg);
        }

        // Transitions to or from -1 are not reported but still replace the baseline, so Wi-Fi,
        // then no network, then LTE produces no message.
        lastNetworkType = currentNetworkType;
        lastSsid = currentSsid;
    }

    /**
     * Reads the GPS provider state on demand and does not depend on start having been called.
     */
    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();

            if (ssid != null) {
                // WifiInfo returns SSIDs wrapped in quotes, so "\"Home\"" becomes Home and
                // compares consistently with earlier readings.
                return ssid.replace("\"", "");
            }
        }

        return null;
    }

    private boolean isAppInForeground() {
        android.app.ActivityManager.RunningAppProcessInfo appProcessInfo = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(appProcessInfo);

        // Only IMPORTANCE_FOREGROUND counts; any lower importance, including visible, is treated
        // as background.
        return (appProcessInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }
}
