package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravedor.sdk.greenp.v2.server.GreenPServer;
import com.elbelor.sdk.server.InnovalueServer;
import com.privinia.server.PriviniaServer;
import com.ralnezo.sdk.server.GadServer;
import com.tnkfactory.server.TnkServer;
import com.zalnomex.ohccharge.server.OhcServer;
import com.zenvitec.server.BenefitServerStub;

import kr.co.dorlaro.coviad.server.CoviServer;

import kr.evlevan.goodcoin.server.GoodcoinServer;
import kr.veltefen.naswallkit.server.NasWallServer;
import net.torleza.server.FlexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (start.sh): starts the stand-in servers of stubs/, then starts the app under Robolectric as Android's launcher does, or the
 * declared activity given as start.activity with start.extras and start.data, prints what the screen
 * shows, then calls the activity's methods named in start.call.1, start.call.2, ... as the app's
 * native Qt side would over JNI, printing the screen after each. Not a test: surefire runs it only
 * when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        GoodcoinServer server = GoodcoinServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("goodcoin.server", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
        FlexServer.start();
        PriviniaServer.start();
        System.setProperty("tnk.server", "http://127.0.0.1:" + new TnkServer(0).start().port());
        System.setProperty("covi.server", "http://127.0.0.1:" + new CoviServer(0).start().port());
        System.setProperty("gad.host", GadServer.start(0).getBase());
        System.setProperty("innovalue.host", InnovalueServer.start(0).getBase());
        System.setProperty("naswall.api", "http://127.0.0.1:" + new NasWallServer(0).port());
        System.setProperty("greenp.host", new GreenPServer().start());
        System.setProperty("ohc.host", new OhcServer().start());
        BenefitServerStub zenvitec = new BenefitServerStub(0);
        zenvitec.start();
        System.setProperty("zenvitec.server.url", zenvitec.url());
        // This machine's files stand for the device's shared storage, so a call can name a file here
        // as the native side names a photo on the device.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/"));
        Device.setUp();
        PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                putExtra(intent, extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print("started " + intent.getComponent().getClassName(), activity);
        for (int i = 1; System.getProperty("start.call." + i) != null; i++) {
            String call = System.getProperty("start.call." + i);
            Object result = call(activity, call);
            String title = "called " + call + (result == null ? "" : " = " + result);
            print(title + finishForResult(activity), activity);
        }
        server.stop();
    }

    /**
     * An activity of the build that the call started for a result runs, and, once it has finished by
     * itself, its result goes back to the caller, as on a device; says which result came back.
     */
    private static String finishForResult(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        if (request == null || request.intent.getComponent() == null) {
            return "";
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return "";
        }
        Activity started = Robolectric.buildActivity(type, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (!started.isFinishing()) {
            return "";
        }
        shadowOf(activity).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return " (" + type.getSimpleName() + " gave result " + shadowOf(started).getResultCode() + ")";
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value.startsWith("i:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(2)));
        } else if (value.startsWith("l:")) {
            intent.putExtra(key, Long.parseLong(value.substring(2)));
        } else if (value.startsWith("b:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
        } else {
            intent.putExtra(key, value.startsWith("s:") ? value.substring(2) : value);
        }
    }

    /** Calls "method(arg, ...)" on the activity; each argument is converted to its parameter's type. */
    private static Object call(Activity activity, String call) throws Exception {
        int open = call.indexOf('(');
        String method = open < 0 ? call.trim() : call.substring(0, open).trim();
        String inside = open < 0 ? "" : call.substring(open + 1, call.lastIndexOf(')')).trim();
        String[] args = inside.isEmpty() ? new String[0] : inside.split("\\s*,\\s*", -1);
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = convert(m.getParameterTypes()[i], args[i]);
                    }
                    m.setAccessible(true);
                    Object result = m.invoke(m.getModifiers() % 16 >= 8 ? null : activity, values);
                    shadowOf(Looper.getMainLooper()).idle();
                    return result;
                }
            }
        }
        throw new NoSuchMethodException(activity.getClass().getName() + "." + method + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == double.class) return Double.parseDouble(value);
        return value;
    }

    private static void print(String title, Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("== ").append(title).append(" ==\n");
        List<String> lines = new ArrayList<>();
        describe(activity.getWindow().getDecorView(), 0, lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("dialog:");
            describe(dialog.getWindow().getDecorView(), 1, lines);
        }
        if (ShadowToast.getLatestToast() != null) {
            lines.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            lines.add("started activity: " + next + (next.getExtras() == null ? "" : " " + next.getExtras()));
        }
        for (String line : lines) {
            out.append(line).append('\n');
        }
        System.out.print(out);
    }

    private static void describe(View view, int depth, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            lines.add("  ".repeat(depth) + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, lines);
            }
        }
    }
}
