package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;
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
    private boolean impressed;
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

    /** The reward that taking part in the ad gives. */
    public int getAvailableReward() {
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

    /** Shown: the ad's impression URLs are called the first time only. */
    public void onImpressed() {
        CampaignEventDispatcher dispatcher = dispatcher();
        if (!impressed && dispatcher != null) {
            impressed = true;
            dispatcher.requestEventUrls(ad.getImpressionUrls());
        }
        for (NativeAdEventListener l : listeners) {
            l.onImpressed(this);
        }
    }

    public void onClicked() {
        clicked = true;
        for (NativeAdEventListener l : listeners) {
            l.onClicked(this);
        }
        CampaignEventDispatcher dispatcher = dispatcher();
        if (dispatcher == null) {
            return;
        }
        dispatcher.requestEventUrls(ad.getClickUrls());
        // Tapping an ad whose reward is still to be had joins it, and asks the server for the reward.
        if (ad.getReward() > 0 && ad.getRewardStatus() != Ad.RewardStatus.RECEIVED && !participating) {
            onParticipating();
            UserProfileInternal user = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
            dispatcher.requestReward(unitId, ad, user == null ? null : user.getSessionKey()).subscribe(
                    () -> onParticipated(RewardResult.SUCCESS),
                    e -> onParticipated(e instanceof RewardError && ((RewardError) e).getErrorType() == RewardError.ErrorType.ALREADY_PARTICIPATED
                            ? RewardResult.ALREADY_PARTICIPATED : RewardResult.UNKNOWN));
        }
    }

    private static CampaignEventDispatcher dispatcher() {
        BuzzAdBenefitBase base = BuzzAdBenefitBase.getInstance();
        return base == null || base.getCore() == null ? null : base.getCore().getCampaignEventDispatcher();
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
        if (result == RewardResult.SUCCESS) {
            rewarded = true;
            ad.setRewardStatus(Ad.RewardStatus.RECEIVED);
        }
        for (NativeAdEventListener l : listeners) {
            l.onParticipated(this);
        }
        for (NativeAdEventListener l : listeners) {
            l.onRewarded(this, result);
        }
    }
}
