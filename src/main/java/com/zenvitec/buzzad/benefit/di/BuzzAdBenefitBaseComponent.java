package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader;
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;

import dagger.BindsInstance;
import dagger.Component;
import retrofit2.Retrofit;

@Component(modules = {BuzzAdBenefitBaseModule.class})
public interface BuzzAdBenefitBaseComponent {
    PrivacyPolicyManager privacyPolicyManager();

    PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase();

    BuzzAdNavigator feedLink();

    BIFamiliesPolicyNetworkBlocker getBIFamiliesPolicyNetworkBlocker();

    com.zenvitec.buzzad.benefit.core.unit.UnitManager unitManager();

    com.zenvitec.buzzad.benefit.BaseRewardManager baseRewardManager();

    void inject(AdsLoader adsLoader);

    void inject(BuzzAdBenefitBase buzzAdBenefitBase);

    @Component.Factory
    interface Factory {
        BuzzAdBenefitBaseComponent create(@BindsInstance Context context, @BindsInstance String appId,
                                          @BindsInstance BuzzAdBenefitBaseConfig config, @BindsInstance Retrofit retrofit,
                                          @BindsInstance BuzzAdNavigator feedLink);
    }
}
