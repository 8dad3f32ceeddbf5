package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit_MembersInjector;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal_MembersInjector;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.lib.errortracker.BuzzErrorTracker;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Dagger output for BuzzAdBenefitComponent, in the style of DaggerBuzzAdBenefitBaseComponent. The
 * base component is built once, with the same context, app id and Retrofit.
 */
public final class DaggerBuzzAdBenefitComponent {
  private DaggerBuzzAdBenefitComponent() {
  }

  public static BuzzAdBenefitComponent create(Context context, BuzzAdBenefitBaseConfig config,
      Retrofit retrofit, BuzzAdNavigator navigator) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(config);
    Preconditions.checkNotNull(retrofit);
    return new ComponentImpl(context, config, retrofit, navigator);
  }

  private static final class ComponentImpl implements BuzzAdBenefitComponent {
    private final Context context;

    private final Retrofit retrofit;

    private final BuzzAdBenefitBaseComponent baseComponent;

    private ComponentImpl(Context context, BuzzAdBenefitBaseConfig config, Retrofit retrofit,
        BuzzAdNavigator navigator) {
      this.context = context;
      this.retrofit = retrofit;
      this.baseComponent = DaggerBuzzAdBenefitBaseComponent.factory().create(context, config.getAppId(), config, retrofit, navigator);
    }

    @Override
    public void inject(BuzzBenefitInternal instance) {
      BuzzBenefitInternal_MembersInjector.injectPrivacyPolicyManager(instance, baseComponent.privacyPolicyManager());
      BuzzBenefitInternal_MembersInjector.injectRemoteConfigService(instance, new BuzzAdBenefitRemoteConfigService());
    }

    @Override
    public void inject(BuzzAdBenefit instance) {
      BuzzAdBenefit_MembersInjector.injectErrorTracker(instance, new BuzzErrorTracker());
      BuzzAdBenefit_MembersInjector.injectPrivacyPolicyManager(instance, baseComponent.privacyPolicyManager());
      BuzzAdBenefit_MembersInjector.injectGetExternalProfileUseCase(instance, new GetExternalProfileUseCase());
      BuzzAdBenefit_MembersInjector.injectBuzzAdBenefitRemoteConfigService(instance, new BuzzAdBenefitRemoteConfigService());
    }

    @Override
    public BuzzAdBenefitBaseComponent getBuzzAdBenefitBaseComponent() {
      return baseComponent;
    }

    @Override
    public Retrofit getRetrofit() {
      return retrofit;
    }

    /** Needs BuzzAdBenefitBase.init to have run, as the core comes from there. */
    @Override
    public IsRestrictedByFamiliesPolicyUseCase getIsRestrictedByFamiliesPolicyUseCase() {
      return BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory.provideIsRestrictedByFamiliesPolicyUseCase(BuzzAdBenefitBase.getInstance().getCore());
    }

    @Override
    public Context getContext() {
      return context;
    }
  }
}
