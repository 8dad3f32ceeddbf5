package com.zenvitec.buzzad.benefit.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.haptic.domain.usecase.PerformHapticFeedbackUseCase;
import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyRemoteDataSource;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyMigrationUseCase;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment_MembersInjector;

import android.content.SharedPreferences;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/** Dagger output for BenefitHubComponent: each inject builds new use cases over the SDK's Retrofit. */
public final class DaggerBenefitHubComponent {
  private DaggerBenefitHubComponent() {
  }

  public static BenefitHubComponent create(Context context, SharedPreferences sharedPreferences, Retrofit retrofit) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(sharedPreferences);
    Preconditions.checkNotNull(retrofit);
    return new ComponentImpl(context, sharedPreferences, retrofit);
  }

  private static final class ComponentImpl implements BenefitHubComponent {
    private final Context context;

    private final SharedPreferences sharedPreferences;

    private final Retrofit retrofit;

    private ComponentImpl(Context context, SharedPreferences sharedPreferences, Retrofit retrofit) {
      this.context = context;
      this.sharedPreferences = sharedPreferences;
      this.retrofit = retrofit;
    }

    private PrivacyPolicyMigrationUseCase privacyPolicyMigrationUseCase() {
      return new PrivacyPolicyMigrationUseCase(new PrivacyPolicyRepositoryImpl(
          new PrivacyPolicyRemoteDataSource(retrofit), new PrivacyPolicyLocalDataSource(sharedPreferences)));
    }

    @Override
    public void inject(BuzzBenefitHubFragment fragment) {
      BuzzBenefitHubFragment_MembersInjector.injectOptInPopUseCase(fragment, new OptInPopUseCase());
      BuzzBenefitHubFragment_MembersInjector.injectPrivacyPolicyMigrationUseCase(fragment, privacyPolicyMigrationUseCase());
      BuzzBenefitHubFragment_MembersInjector.injectPerformHapticFeedbackUseCase(fragment, new PerformHapticFeedbackUseCase(context));
    }
  }
}
