package com.zenvitec.buzzad.benefit.pop.application;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver;
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.data.repository.TutorialRepositoryImpl;
import com.zenvitec.buzzad.benefit.pop.data.source.local.TutorialStateLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.Injection;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity;
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_Factory;

import retrofit2.Retrofit;

/** Pop's object graph: the pop config from BuzzBenefitConfig and what is built on it. */
public class PopComponent {
    private final Context context;
    private final Retrofit retrofit;

    PopComponent(Context context, Retrofit retrofit) {
        this.context = context;
        this.retrofit = retrofit;
    }

    /** The pop config set in BuzzBenefitConfig, or null when pop is not configured. */
    @Nullable
    public PopConfig popConfig() {
        BuzzBenefitInternal benefit = BuzzBenefitInternal.getInstance();
        PopConfigInternal config = benefit == null ? null : benefit.getConfig().getUnitConfig(PopConfigInternal.class);
        return config == null ? null : config.getPopConfig();
    }

    /** The pop unit's pedometer settings; pedometer parts run only when they are set. */
    public PedometerConfig pedometerConfig() {
        PopConfig popConfig = popConfig();
        PedometerConfig pedometerConfig = popConfig == null ? null : popConfig.getPedometerConfig();
        if (pedometerConfig == null) {
            throw new IllegalStateException("PopConfig and PedometerConfig must be set");
        }
        return pedometerConfig;
    }

    public Retrofit retrofit() {
        return retrofit;
    }

    public DataStore dataStore() {
        return new PreferenceStore(context, BuzzAdBenefitBase.getInstance().getCore().getAppId());
    }

    public PopEventTracker popEventTracker() {
        PopConfig popConfig = popConfig();
        return new PopEventTracker(popConfig == null ? "" : popConfig.getUnitId());
    }

    public CustomPreviewMessageUseCase customPreviewMessageUseCase() {
        PopConfig popConfig = popConfig();
        return new CustomPreviewMessageUseCase(popConfig == null ? "" : popConfig.getUnitId(),
                Injection.getCustomPreviewMessageRepository(dataStore(), PopRemoteConfig.getInstance()));
    }

    public TutorialUseCase tutorialUseCase() {
        return new TutorialUseCase(new TutorialRepositoryImpl(new TutorialStateLocalDataSource(dataStore()), PopRemoteConfig.getInstance()));
    }

    public ShowPopUseCase showPopUseCase() {
        return new ShowPopUseCase(context, popConfig());
    }

    public void inject(PopNotificationReceiver receiver) {
        PopNotificationReceiver_MembersInjector.injectPopEventTracker(receiver, popEventTracker());
    }

    // popfeed: BuzzAdPop, the opt-in screen and the pop feed's headers
    public BuzzAdPop buzzAdPop() {
        return new BuzzAdPop(context);
    }

    public void inject(BuzzAdPop pop) {
        PopConfig popConfig = popConfig();
        String appId = BuzzAdBenefitBase.getInstance().getCore().getAppId();
        BuzzAdPop_MembersInjector.injectAppId(pop, appId);
        BuzzAdPop_MembersInjector.injectPopConfig(pop, popConfig);
        BuzzAdPop_MembersInjector.injectFeedHandler(pop, popConfig == null ? null : FeedHandler_Factory.newInstance(popConfig.buildFeedConfig(context),
                BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().unitManager(), appId, BuzzAdBenefit.getPrivacyPolicyManager()));
        BuzzAdPop_MembersInjector.injectDataStore(pop, dataStore());
        BuzzAdPop_MembersInjector.injectCustomPreviewMessageUseCase(pop, customPreviewMessageUseCase());
        BuzzAdPop_MembersInjector.injectTutorialUseCase(pop, tutorialUseCase());
        BuzzAdPop_MembersInjector.injectBuzzAdPopOptInManager(pop, new BuzzAdPopOptInManager());
        BuzzAdPop_MembersInjector.injectPopEventTracker(pop, popEventTracker());
    }

    public void inject(OptInAndShowPopActivity activity) {
        OptInAndShowPopActivity_MembersInjector.injectBuzzAdPop(activity, buzzAdPop());
    }

    public void inject(DefaultPopHeaderViewAdapter adapter) {
        DefaultPopHeaderViewAdapter_MembersInjector.injectPopConfig(adapter, popConfig());
        DefaultPopHeaderViewAdapter_MembersInjector.injectPopRemoteConfig(adapter, PopRemoteConfig.getInstance());
    }

    public void inject(PedometerPopHeaderViewAdapter adapter) {
        PedometerPopHeaderViewAdapter_MembersInjector.injectPopConfig(adapter, popConfig());
    }
}
