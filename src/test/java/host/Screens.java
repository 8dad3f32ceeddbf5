package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test scaffolding for the goodcoin screens: the server's answer envelope, waiting, form fields. */
public final class Screens {
    private Screens() {}

    public static String envelope(int code, String message, String body) {
        return "{\"result\":{\"header\":{\"code\":" + code + ",\"message\":\"" + message + "\"}"
                + (body == null ? "" : ",\"body\":" + body) + "}}";
    }

    /** Signs the member in as the login screen leaves it: CommonData holds IntroTest.LOGIN. */
    public static void logIn() {
        kr.evlevan.goodcoin.data.CommonData.setLoginComplete(true);
        kr.evlevan.goodcoin.common.network.MyResponseParser.parseLoginData(ok(kr.evlevan.goodcoin.intro.IntroTest.LOGIN),
                new kr.evlevan.goodcoin.data.ResponseHeader(), kr.evlevan.goodcoin.data.CommonData.getLoginData());
    }

    public static String ok(String body) {
        return envelope(200, "", body);
    }

    /**
     * Runs the main looper until done holds (a request's answer has been handled). The bound counts
     * the 10 ms waits between runs of the looper (4500 of them, 45 s), not the looper's own work (a
     * screen's first run loads and instruments its classes), which a loaded machine slows. A timeout
     * tells the last toast and the dialog on screen.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        until(done, null);
    }

    public static void until(BooleanSupplier done, Object state) throws InterruptedException {
        for (int waits = 0; !done.getAsBoolean(); waits++) {
            if (waits == 4500)
                throw new AssertionError("not done in time: " + state + " (last toast: " + ShadowToast.getTextOfLatestToast() + ", dialog: " + dialog() + ")");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (body == null) return map;
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()) : "");
        }
        return map;
    }

    /** The texts that a view tree shows, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }
}
