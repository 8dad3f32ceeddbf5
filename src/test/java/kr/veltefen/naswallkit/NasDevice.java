package kr.veltefen.naswallkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import kr.veltefen.naswallkit.obfuscated.AdState;
import kr.veltefen.naswallkit.obfuscated.AdStateHolder;
import kr.veltefen.naswallkit.obfuscated.NasWallConfig;
import kr.veltefen.naswallkit.server.NasWallServer;

import org.robolectric.RuntimeEnvironment;

/**
 * What a device gives the kit: Play services' ad-ID service bound over its binder, the sticky
 * battery broadcast, and the stand-in server reached through the "naswall.api" setting. The kit's
 * singletons are set back to a fresh process.
 */
final class NasDevice {
    static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    static final String APP_KEY = "0123456789abcdef0123456789abcdef";

    private NasDevice() {}

    static NasWallServer setUp(boolean adIdService) throws Exception {
        host.Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        if (adIdService) {
            host.PlayServices.install(AD_ID);
        } else {
            shadowOf(app).declareActionUnbindable(service.getAction());
        }
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 275).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        NasWallConfig.INSTANCE.setReady(false);
        NasWallConfig.INSTANCE.setTestMode(false);
        NasWallConfig.INSTANCE.setForceFail(false);
        AdStateHolder.state = AdState.Idle;
        NasWallServer server = new NasWallServer(0);
        System.setProperty("naswall.api", "http://127.0.0.1:" + server.port());
        return server;
    }

    static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds; the kit's requests run on their own threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
