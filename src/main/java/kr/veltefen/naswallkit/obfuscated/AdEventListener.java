package kr.veltefen.naswallkit.obfuscated;

import androidx.lifecycle.DefaultLifecycleObserver;

import kr.veltefen.naswallkit.define.NasWallError;

/**
 * Receives an AdSession's events as callbacks, each passing the session that raised it; one shown
 * variant also hands over a DefaultLifecycleObserver, and errors arrive as NasWallError.
 */
public interface AdEventListener {

    void onShown(AdSession session);

    void onShownWithLifecycle(AdSession session, DefaultLifecycleObserver observer);

    void onMessage(AdSession session, String message);

    void onError(AdSession session, NasWallError error);

    void onClosed(AdSession session);

}
