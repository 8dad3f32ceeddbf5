package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.buzzlib.logger.BuzzLog;
import com.zenvitec.lib.errortracker.BuzzErrorTracker;

/** The publisher's calls on the SDK's user: profile, preferences and privacy consent. */
public class BuzzAdBenefit {
    private static volatile BuzzAdBenefit instance;

    BuzzErrorTracker errorTracker;
    PrivacyPolicyManager privacyPolicyManager;
    GetExternalProfileUseCase getExternalProfileUseCase;
    BuzzAdBenefitRemoteConfigService buzzAdBenefitRemoteConfigService;

    private static synchronized BuzzAdBenefit getInstance() {
        if (instance == null && BuzzBenefitInternal.getInstance() != null) {
            BuzzAdBenefit benefit = new BuzzAdBenefit();
            BuzzBenefitInternal.getInstance().buzzAdBenefitProvider.buzzAdBenefitComponent.inject(benefit);
            instance = benefit;
        }
        return instance;
    }

    private static BuzzAdBenefitCore core() {
        if (getInstance() == null) {
            BuzzLog.e("BuzzAdBenefit", "BuzzAdBenefit is not initialized.");
            return null;
        }
        return BuzzAdBenefitBase.getInstance().getCore();
    }

    public static void setUserProfile(UserProfile userProfile) {
        BuzzAdBenefitCore core = core();
        if (core != null) {
            core.setUserProfile(userProfile);
        }
    }

    public static UserProfile getUserProfile() {
        BuzzAdBenefitCore core = core();
        return core == null ? null : core.getAuthManager().getUserProfile();
    }

    public static void setUserPreferences(UserPreferences userPreferences) {
        BuzzAdBenefitCore core = core();
        if (core != null) {
            core.setUserPreferences(userPreferences);
        }
    }

    public static UserPreferences getUserPreferences() {
        BuzzAdBenefitCore core = core();
        return core == null ? null : core.getUserPreferences();
    }

    public static PrivacyPolicyManager getPrivacyPolicyManager() {
        BuzzAdBenefit benefit = getInstance();
        return benefit == null ? null : benefit.privacyPolicyManager;
    }
}
