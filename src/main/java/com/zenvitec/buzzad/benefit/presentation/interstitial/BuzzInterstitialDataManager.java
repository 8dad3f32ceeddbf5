package com.zenvitec.buzzad.benefit.presentation.interstitial;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzbenefit.interstitial.BuzzInterstitialListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the loaded ads and settings of each interstitial unit for the bottom sheet that shows them. */
public final class BuzzInterstitialDataManager {
    private static final BuzzInterstitialDataManager instance = new BuzzInterstitialDataManager();

    private final Map<String, List<NativeAd>> nativeAds = new HashMap<>();
    private final Map<String, BuzzInterstitialConfig> configs = new HashMap<>();
    private BuzzInterstitialListener interstitialAdEventListener;

    private BuzzInterstitialDataManager() {
    }

    public static BuzzInterstitialDataManager getInstance() {
        return instance;
    }

    /** Keeps a unit's loaded ads and settings, and the listener of the interstitial about to show. */
    public synchronized void setData(String unitId, List<NativeAd> ads, BuzzInterstitialConfig config, BuzzInterstitialListener listener) {
        nativeAds.put(unitId, new ArrayList<>(ads));
        configs.put(unitId, config);
        interstitialAdEventListener = listener;
    }

    public synchronized List<NativeAd> getNativeAds(String unitId) {
        return nativeAds.get(unitId);
    }

    public synchronized BuzzInterstitialConfig getConfig(String unitId) {
        BuzzInterstitialConfig config = configs.get(unitId);
        return config != null ? config : new BuzzInterstitialConfig();
    }

    public synchronized BuzzInterstitialListener getInterstitialAdEventListener() {
        return interstitialAdEventListener;
    }
}
