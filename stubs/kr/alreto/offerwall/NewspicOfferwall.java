package kr.alreto.offerwall;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Newspic offerwall SDK's facade (an ad service that cannot be had): keeps the
 * app's parameters and opens the stand-in offerwall screen with them.
 */
public final class NewspicOfferwall {
    private static final Map<String, String> parameters = new HashMap<>();

    private NewspicOfferwall() {
    }

    public static void setParameters(Map<String, String> values) {
        parameters.clear();
        parameters.putAll(values);
    }

    public static void openOfferwall(Activity activity) {
        activity.startActivity(new Intent(activity, NewspicOfferwallActivity.class)
                .putExtra("parameters", new HashMap<>(parameters)));
    }
}
