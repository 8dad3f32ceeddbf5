package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the Robolectric host look as a device does to the app: the package is signed, and the
 * device has an ANDROID_ID. Tests and the start command call it before an activity starts.
 */
public final class Device {
    private Device() {}

    public static void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[] {new Signature("308201dd30820146020101300d06092a864886f70d010105050030")};
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c1e7b3d4a60");
        // Firebase's init provider starts FirebaseApp with the app's process, before any screen.
        com.google.firebase.FirebaseApp.initializeApp(context);
        // FileProvider keeps each authority's folders for the life of the process; every test is a
        // new app process with new folders.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The app's HTTP client is static, with 10 threads and 10 connections: requests that earlier
        // tests left behind (retrying a stopped server) would hold this test's back, so each test's app
        // gets its own client, as a new process would. The class reads goodcoin.server when it loads,
        // so LocalServer sets that first.
        System.getProperty("goodcoin.server", LocalServer.URL);
        com.loopj.android.http.AsyncHttpClient old = ReflectionHelpers.getStaticField(kr.evlevan.goodcoin.common.network.HttpManager.class, "client");
        ReflectionHelpers.setStaticField(kr.evlevan.goodcoin.common.network.HttpManager.class, "client", new AnsweringClient());
        ((java.util.concurrent.ExecutorService) ReflectionHelpers.getField(old, "threadPool")).shutdown();
    }

    /**
     * The app's HTTP client, keeping each request's response handler until the client is replaced.
     * The client (loopj 1.4.4) hands an answer to the main looper through a handler that holds the
     * response handler only weakly, so a garbage collection between the answer and the looper's turn
     * drops the callback for good. A device's looper takes the answer at once; here a test's wait
     * loop, or a screen's first run loading classes, leaves it queued while the collector runs.
     */
    static final class AnsweringClient extends com.loopj.android.http.AsyncHttpClient {
        private final List<com.loopj.android.http.ResponseHandlerInterface> handlers = new CopyOnWriteArrayList<>();

        @Override
        protected com.loopj.android.http.RequestHandle sendRequest(org.apache.http.impl.client.DefaultHttpClient client,
                org.apache.http.protocol.HttpContext httpContext, org.apache.http.client.methods.HttpUriRequest request, String contentType,
                com.loopj.android.http.ResponseHandlerInterface handler, Context context) {
            handlers.add(handler);
            return super.sendRequest(client, httpContext, request, contentType, handler, context);
        }
    }
}
