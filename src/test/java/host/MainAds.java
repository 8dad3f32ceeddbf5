package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;

import kr.evlevan.goodcoin.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity as the app's native side drives its ad SDKs: started as the launcher starts it, then
 * initAds, readyAds(user, gender, birth date) and a show…Offerwall call, each run on the main looper.
 */
public final class MainAds {
    private MainAds() {}

    /** Starts MainActivity on a device with Play services' advertising id, and calls initAds. Device.setUp must have run. */
    public static MainActivity start() throws Exception {
        PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        call(main, "initAds");
        return main;
    }

    /** Calls a method of MainActivity by name, public or private, then runs what it posted. */
    public static Object call(MainActivity main, String name, Object... args) throws Exception {
        for (Method m : MainActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                long since = new Thread().getId();
                Object result = m.invoke(main, args);
                shadowOf(Looper.getMainLooper()).idle();
                awaitNasThreads(since);
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Runs the main looper until no thread that the NAS kit started after the given thread id is
     * left (readyAds starts its advertising id lookup on one): one that outlives its test unbinds
     * from the next test's host, which has no such connection. A thread with no frames yet may be one.
     */
    private static void awaitNasThreads(long since) throws InterruptedException {
        Screens.until(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getId() > since
                && (t.getValue().length == 0 || Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("kr.veltefen.naswallkit.")))));
    }

    /** readyAds for the user, then the offerwall's show call; returns the screen it started, or null. */
    public static Intent open(MainActivity main, String user, String gender, String birthDate, String show) throws Exception {
        call(main, "readyAds", user, gender, birthDate);
        call(main, show);
        return shadowOf(main).getNextStartedActivity();
    }

    /** A birth date (1 January) that makes the given age today. */
    public static String bornAged(int age) {
        return (Calendar.getInstance().get(Calendar.YEAR) - age) + "-01-01";
    }
}
