package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.feed.di.BenefitHubComponent;
import com.zenvitec.buzzad.benefit.feed.di.DaggerBenefitHubComponent;
import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.di.DaggerFeedComponent;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponent;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.NoSdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.di.DaggerNativeComponent;
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent;
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;

/**
 * Builds and holds the SDK's component; kept in Injection under "BuzzAdBenefit". It also makes the
 * hub's graph, one feed graph per feed unit and one native graph per native unit.
 */
public class BuzzAdBenefitProvider implements FeedComponentProvider, NativeComponentProvider {
    public BuzzAdBenefitComponent buzzAdBenefitComponent;
    private String appId;
    private final UnitManager unitManager = new UnitManager();
    private final Map<String, FeedComponent> feedComponents = new HashMap<>();

    public BuzzAdBenefitComponent createBuzzAdBenefitComponent(Context context, BuzzBenefitConfig config) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrlSettings.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        appId = config.getAppId();
        // The parts look their unit configs up here; pop's is kept in BuzzBenefitConfig as its internal twin.
        java.util.List<Object> unitConfigs = new java.util.ArrayList<>();
        for (Object unitConfig : config.getUnitConfigs()) {
            unitConfigs.add(unitConfig instanceof PopConfigInternal ? ((PopConfigInternal) unitConfig).getPopConfig() : unitConfig);
        }
        BuzzAdBenefitBaseConfig baseConfig = new BuzzAdBenefitBaseConfig(config.getAppId(), config.isFamiliesPolicyModeEnabled(), unitConfigs);
        buzzAdBenefitComponent = DaggerBuzzAdBenefitComponent.create(context, baseConfig, retrofit, new BuzzAdNavigator());
        return buzzAdBenefitComponent;
    }

    @Override
    public BenefitHubComponent getFeedComponent() {
        Context context = buzzAdBenefitComponent.getContext();
        return DaggerBenefitHubComponent.create(context,
                BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory.provideSharedPreferences(context, appId),
                buzzAdBenefitComponent.getRetrofit());
    }

    @Override
    public synchronized FeedComponent getFeedComponent(FeedConfig feedConfig) {
        Context context = buzzAdBenefitComponent.getContext();
        BuzzAdBenefitBase base = BuzzAdBenefitBase.getInstance();
        PrivacyPolicyGrantUseCase grantUseCase = base.benefitBaseComponent.privacyPolicyGrantUseCase();
        FeedComponent component = DaggerFeedComponent.factory().create(context, appId, feedConfig.getUnitId(), feedConfig,
                base.config, grantUseCase, new PrivacyPolicyUiUseCase(grantUseCase), buzzAdBenefitComponent.getRetrofit(),
                unitManager, new OptInAndShowCommand(new OptInPopUseCase()), base.core.getAuthManager(),
                buzzAdBenefitComponent.getIsRestrictedByFamiliesPolicyUseCase(), new BaseRewardUseCase(),
                new GetExternalProfileUseCase(), new NoSdkFeedGame(),
                BuzzAdBenefitBaseModule_ProvideDataStoreFactory.provideDataStore(context, appId));
        feedComponents.put(feedConfig.getUnitId(), component);
        return component;
    }

    @Override
    public synchronized FeedComponent getLastFeedComponent(String unitId) {
        return feedComponents.get(unitId);
    }

    @Override
    public NativeComponent getNativeComponent(String unitId) {
        Context context = buzzAdBenefitComponent.getContext();
        BuzzAdBenefitBase base = BuzzAdBenefitBase.getInstance();
        return new DaggerNativeComponent(appId, unitId, buzzAdBenefitComponent.getRetrofit(), base.core.getAuthManager(),
                BuzzAdBenefitBaseModule_ProvideDataStoreFactory.provideDataStore(context, appId), base.benefitBaseComponent.feedLink());
    }
}
