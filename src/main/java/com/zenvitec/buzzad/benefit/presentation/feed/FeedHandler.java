package com.zenvitec.buzzad.benefit.presentation.feed;

import android.app.Activity;
import android.content.Intent;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.PreloaderUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzlib.dagger.base.Injection;
import com.zenvitec.dagger.base.qualifier.AppId;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * The publisher's handle on a feed unit: preloads its first page, tells its size and total reward,
 * and opens the feed screen.
 */
public class FeedHandler {
    public interface FeedPreloadListener {
        void onPreloaded();

        void onError(AdError adError);
    }

    FeedConfig feedConfig;
    @Inject
    PrivacyPolicyManager privacyPolicyManager;
    UnitManager unitManager;
    @AppId
    String appId;
    FeedItemLoaderManager feedItemLoaderManager;
    @Inject
    TotalRewardUseCase totalRewardUseCase;
    @Inject
    PreloaderUseCase preloaderUseCase;
    @Inject
    IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;

    private int size;
    private int totalReward;

    public FeedHandler(FeedConfig feedConfig) {
        this.feedConfig = feedConfig;
        Object provider = Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit");
        if (BuzzAdBenefitBase.isInitialized() && provider instanceof FeedComponentProvider) {
            ((FeedComponentProvider) provider).getFeedComponent(feedConfig).inject(this);
        }
    }

    @Inject
    public FeedHandler(FeedConfig feedConfig, UnitManager unitManager, @AppId String appId,
            PrivacyPolicyManager privacyPolicyManager) {
        this.feedConfig = feedConfig;
        this.unitManager = unitManager;
        this.appId = appId;
        this.privacyPolicyManager = privacyPolicyManager;
    }

    /**
     * Loads the feed's first page. It fails when the SDK is not started, the user is a child under
     * the families policy, the privacy policy is not accepted, or the server gives no ads.
     */
    public void preload(FeedPreloadListener listener) {
        if (preloaderUseCase == null) {
            listener.onError(new AdError(AdError.AdErrorType.NOT_INITIALIZED));
            return;
        }
        if (isRestrictedByFamiliesPolicyUseCase.invoke()) {
            listener.onError(new AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY));
            return;
        }
        Single.fromCallable(privacyPolicyManager::canAllocateAd)
                .subscribeOn(Schedulers.io())
                .flatMap(allowed -> allowed
                        ? preloaderUseCase.preload()
                        : Single.<List<FeedListItem>>error(new AdError(AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    size = items.size();
                    totalRewardUseCase.notifyDataChanged();
                    totalReward = totalRewardUseCase.getTotalReward();
                    listener.onPreloaded();
                }, error -> listener.onError(error instanceof AdError ? (AdError) error : new AdError(error)));
    }

    /** The number of items the preload found. */
    public int getSize() {
        return size;
    }

    /** The sum of the rewards the preloaded items offer. */
    public int getTotalReward() {
        return totalReward;
    }

    /** Opens the feed screen; it shows the preloaded page first. */
    public void startFeedActivity(Activity activity) {
        Intent intent = new Intent(activity, FeedFullscreenActivity.class);
        intent.putExtra(FeedFullscreenActivity.EXTRA_FEED_CONFIG, feedConfig);
        activity.startActivity(intent);
    }
}
