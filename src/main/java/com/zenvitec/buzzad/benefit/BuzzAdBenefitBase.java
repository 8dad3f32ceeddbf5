package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.buzzbanner.BuzzBannerInteractor;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper;
import com.zenvitec.config.RemoteConfigs;

/** The base of the SDK's parts: the core, the config and the remote configs, set up once by init. */
public class BuzzAdBenefitBase {
    public static volatile BuzzAdBenefitBase instance;
    public static boolean isBuzzInsightEnabled = true;

    public BuzzAdBenefitCore core;
    public BuzzAdBenefitBaseConfig config;
    public BuzzAdBenefitBaseComponent benefitBaseComponent;
    BuzzAdBenefitRemoteConfig buzzAdBenefitRemoteConfig;
    PostNotificationPermissionHelper postNotificationPermissionHelper;
    private final BuzzBannerInteractor buzzBanner = new BuzzBannerInteractor();

    public static BuzzAdBenefitBase getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static synchronized void init(BuzzAdBenefitBaseComponent component) {
        if (instance != null) {
            return;
        }
        BuzzAdBenefitBase base = new BuzzAdBenefitBase();
        base.benefitBaseComponent = component;
        component.inject(base);
        instance = base;
    }

    public BuzzAdBenefitCore getCore() {
        return core;
    }

    public BuzzBannerInteractor getBuzzBanner() {
        return buzzBanner;
    }

    public RemoteConfigs getRemoteConfigs() {
        return buzzAdBenefitRemoteConfig.getRemoteConfigs();
    }
}
