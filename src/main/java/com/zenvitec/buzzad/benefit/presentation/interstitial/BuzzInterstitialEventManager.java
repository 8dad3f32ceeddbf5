package com.zenvitec.buzzad.benefit.presentation.interstitial;

import java.util.ArrayList;
import java.util.List;

/** Hands a close request to every interstitial sheet that is showing. */
public final class BuzzInterstitialEventManager {
    private static final List<BuzzInterstitialCloseEventListener> closeEventListeners = new ArrayList<>();

    private BuzzInterstitialEventManager() {
    }

    public static synchronized void registerInterstitialCloseEventListener(BuzzInterstitialCloseEventListener listener) {
        closeEventListeners.add(listener);
    }

    public static synchronized void unregisterInterstitialCloseEventListener(BuzzInterstitialCloseEventListener listener) {
        closeEventListeners.remove(listener);
    }

    public static void requestClose() {
        List<BuzzInterstitialCloseEventListener> listeners;
        synchronized (BuzzInterstitialEventManager.class) {
            listeners = new ArrayList<>(closeEventListeners);
        }
        for (BuzzInterstitialCloseEventListener listener : listeners) {
            listener.onAdCloseRequest();
        }
    }
}
