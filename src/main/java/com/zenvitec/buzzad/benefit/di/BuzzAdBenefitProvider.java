package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.feed.di.BenefitHubComponent;
import com.zenvitec.buzzad.benefit.feed.di.DaggerBenefitHubComponent;
import com.zenvitec.buzzad.benefit.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;

/** Builds and holds the SDK's component; kept in Injection under "BuzzAdBenefit". */
public class BuzzAdBenefitProvider implements FeedComponentProvider {
    public BuzzAdBenefitComponent buzzAdBenefitComponent;
    private String appId;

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
}
