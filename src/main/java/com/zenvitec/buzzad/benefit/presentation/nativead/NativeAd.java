package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** An ad of a unit as a screen shows it, with what the user has done with it. */
public class NativeAd {
    private final String unitId;
    private final Ad ad;
    private boolean clicked;
    private boolean participating;
    private boolean participated;
    private boolean rewarded;
    private final Set<NativeAdEventListener> listeners = new CopyOnWriteArraySet<>();

    public NativeAd(String unitId, Ad ad) {
        this.unitId = unitId;
        this.ad = ad;
    }

    public String getUnitId() {
        return unitId;
    }

    public Ad getAd() {
        return ad;
    }

    public int getId() {
        return ad.getId();
    }

    public String getTitle() {
        Creative creative = ad.getCreative();
        return creative == null ? null : creative.getTitle();
    }

    public String getRevenueType() {
        return ad.getRevenueType();
    }

    public int getReward() {
        return ad.getReward();
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isParticipating() {
        return participating;
    }

    public boolean isParticipated() {
        return participated;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void addNativeAdEventListener(NativeAdEventListener listener) {
        listeners.add(listener);
    }

    public void removeNativeAdEventListener(NativeAdEventListener listener) {
        listeners.remove(listener);
    }

    public void onImpressed() {
        for (NativeAdEventListener l : listeners) {
            l.onImpressed(this);
        }
    }

    public void onClicked() {
        clicked = true;
        for (NativeAdEventListener l : listeners) {
            l.onClicked(this);
        }
    }

    public void onParticipating() {
        participating = true;
        for (NativeAdEventListener l : listeners) {
            l.onRewardRequested(this);
        }
    }

    /** The server has taken the user's participation; a reward, if any, has been given. */
    public void onParticipated(RewardResult result) {
        participating = false;
        participated = true;
        for (NativeAdEventListener l : listeners) {
            l.onParticipated(this);
        }
        if (result == RewardResult.SUCCESS) {
            rewarded = true;
            ad.setRewardStatus(Ad.RewardStatus.RECEIVED);
        }
        for (NativeAdEventListener l : listeners) {
            l.onRewarded(this, result);
        }
    }
}
