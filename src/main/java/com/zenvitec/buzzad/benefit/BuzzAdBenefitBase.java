package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.buzzbanner.BuzzBannerInteractor;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper;
import com.zenvitec.config.RemoteConfigs;
import com.zenvitec.lib.config.ConfigParams;
import com.zenvitec.lib.config.RemoteConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

import java.util.HashMap;
import java.util.Map;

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
    private final Map<String, RemoteConfig> unitRemoteConfigs = new HashMap<>();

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

    /** The remote configs of one unit, one object per unit. */
    public synchronized RemoteConfig getRemoteConfig(String unitId) {
        RemoteConfig remoteConfig = unitRemoteConfigs.get(unitId);
        if (remoteConfig == null) {
            ConfigParams params = new ConfigParams.Builder(config.getAppId(), ServerUrlSettings.baseUrl())
                    .unitId(Long.parseLong(unitId))
                    .build();
            remoteConfig = new RemoteConfig(core.getApplicationContext(), params);
            unitRemoteConfigs.put(unitId, remoteConfig);
        }
        return remoteConfig;
    }

    public RemoteConfigs getRemoteConfigs() {
        return buzzAdBenefitRemoteConfig.getRemoteConfigs();
    }
}
