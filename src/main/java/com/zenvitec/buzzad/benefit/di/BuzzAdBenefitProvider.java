package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds and holds the SDK's component; kept in Injection under "BuzzAdBenefit". */
public class BuzzAdBenefitProvider {
    public BuzzAdBenefitComponent buzzAdBenefitComponent;

    public BuzzAdBenefitComponent createBuzzAdBenefitComponent(Context context, BuzzBenefitConfig config) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrlSettings.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        BuzzAdBenefitBaseConfig baseConfig = new BuzzAdBenefitBaseConfig(config.getAppId(), config.isFamiliesPolicyModeEnabled());
        buzzAdBenefitComponent = DaggerBuzzAdBenefitComponent.create(context, baseConfig, retrofit, new BuzzAdNavigator());
        return buzzAdBenefitComponent;
    }
}
