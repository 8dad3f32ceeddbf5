package kr.veltefen.naswallkit.obfuscated;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public final AdSession guard;
    public final OfferWallView host;

    public BackPressCallback(AdSession guard, OfferWallView host) {
        super(true);
        this.guard = guard;
        this.host = host;
    }

    // When the session does not consume the back press, pass it on to the activity.
    @Override
    public final void handleOnBackPressed() {
        if (!this.guard.runShowScript()) {
            setEnabled(false);
            ((ComponentActivity) this.host.getActivity()).getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
