package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;

/** Dagger output: sets the injected fields of BuzzBenefitInternal. */
public final class BuzzBenefitInternal_MembersInjector {
  private BuzzBenefitInternal_MembersInjector() {
  }

  public static void injectPrivacyPolicyManager(BuzzBenefitInternal instance,
      PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }

  public static void injectRemoteConfigService(BuzzBenefitInternal instance,
      BuzzAdBenefitRemoteConfigService remoteConfigService) {
    instance.remoteConfigService = remoteConfigService;
  }
}
