package com.zenvitec.buzzbenefit.benefithub;

import com.zenvitec.buzzad.benefit.core.haptic.domain.usecase.PerformHapticFeedbackUseCase;
import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyMigrationUseCase;

/** Dagger output: sets the @Inject fields of BuzzBenefitHubFragment. */
public final class BuzzBenefitHubFragment_MembersInjector {
  private BuzzBenefitHubFragment_MembersInjector() {
  }

  public static void injectOptInPopUseCase(BuzzBenefitHubFragment instance, OptInPopUseCase useCase) {
    instance.optInPopUseCase = useCase;
  }

  public static void injectPrivacyPolicyMigrationUseCase(BuzzBenefitHubFragment instance,
      PrivacyPolicyMigrationUseCase useCase) {
    instance.privacyPolicyMigrationUseCase = useCase;
  }

  public static void injectPerformHapticFeedbackUseCase(BuzzBenefitHubFragment instance,
      PerformHapticFeedbackUseCase useCase) {
    instance.performHapticFeedbackUseCase = useCase;
  }
}
