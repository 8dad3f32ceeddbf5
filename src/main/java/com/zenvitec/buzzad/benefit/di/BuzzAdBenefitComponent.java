package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;

import retrofit2.Retrofit;

/** The publisher-facing graph; its base component holds the core. */
public interface BuzzAdBenefitComponent {
    void inject(BuzzBenefitInternal buzzBenefitInternal);

    void inject(BuzzAdBenefit buzzAdBenefit);

    BuzzAdBenefitBaseComponent getBuzzAdBenefitBaseComponent();

    Retrofit getRetrofit();

    IsRestrictedByFamiliesPolicyUseCase getIsRestrictedByFamiliesPolicyUseCase();

    Context getContext();
}
