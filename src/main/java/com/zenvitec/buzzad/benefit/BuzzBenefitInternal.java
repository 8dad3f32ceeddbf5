/*
 * Starts the benefit SDK once per process and then acts as the static entry point to its shared
 * state. init makes a pop-adjusted config, switches RestartReceiver on or off, builds the
 * dependency provider and component, and injects the singleton. It then starts the optional
 * subsystems and registers the session-ready hook. The object is published in the volatile static
 * instance inside a class-level lock, so later init calls return the same object and ignore their
 * arguments. The privacy policy and user profile getters log an error and return null while
 * instance is unset.
 */
package com.zenvitec.buzzad.benefit;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.base.internal.bi_event.AppResumeBiEventCallbacks;
import com.zenvitec.buzzad.benefit.base.internal.bi_event.GeneralEventTracker;
import com.zenvitec.buzzad.benefit.buzzbanner.BuzzBannerFamiliesAgeVerifier;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.application.DailyActiveUserCollector;
import com.zenvitec.buzzad.benefit.core.auth.SessionReadyListenerInternal;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider;
import com.zenvitec.buzzad.benefit.interactor.PopInteractor;
import com.zenvitec.buzzad.benefit.nativead2.internal.insight.NativeAdMetricsRecorder;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;
import com.zenvitec.buzzad.benefit.pop.restart.RestartReceiver;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.buzzad.benefit.util.InquiryManager;
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzlib.dagger.base.Injection;
import com.zenvitec.buzzlib.logger.BuzzLog;
import com.zenvitec.entrypoint.BuzzEntryPoint;

public class BuzzBenefitInternal {
    /**
     * Assigned only inside the synchronized block of init. It is volatile so that callers reading
     * it through getInstance, without the lock, see the assigned reference.
     */
    static volatile BuzzBenefitInternal instance;
    public final BuzzAdBenefitProvider buzzAdBenefitProvider;
    private final BuzzBenefitConfig config;
    PrivacyPolicyManager privacyPolicyManager;

    /**
     * Set explicitly in init from the component after the config's onInitialized callback, then
     * wrapped in the banner age verifier when the banner is integrated.
     */
    IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;

    /**
     * Read by initRemoteConfigs when the session-ready broadcast arrives. Nothing in this class
     * assigns it, so it has to be filled before that broadcast, for example by component.inject.
     */
    BuzzAdBenefitRemoteConfigService remoteConfigService;

    /**
     * When POP is integrated, RestartReceiver is enabled if the config carries a pop config and
     * disabled otherwise. When POP is not integrated, its enabled state is left untouched.
     */
    private static void updateRestartReceiverState(Context context, BuzzBenefitConfig config) {
        if (!PopInteractor.isPopIntegrated()) {
            return;
        }
        if (PopInteractor.hasPopConfig(config)) {
            enableComponent(context, RestartReceiver.class);
        } else {
            disableComponent(context, RestartReceiver.class);
        }
    }

    public static BuzzBenefitInternal getInstance() {
        return instance;
    }

    /**
     * Returns null instead of throwing before init, so callers must handle a null manager.
     */
    public static PrivacyPolicyManager getPrivacyPolicyManager() {
        if (getInstance() == null) {
            BuzzLog.e("BuzzBenefit", "BuzzBenefit is not initialized. Check `BuzzBenefit.init` method.");
            return null;
        }
        return getInstance().privacyPolicyManager;
    }

    public static UserProfileInternal getUserProfile() {
        if (getInstance() == null) {
            BuzzLog.e("BuzzBenefit", "BuzzBenefit is not initialized. Check `BuzzBenefit.init` method.");
            return null;
        }
        // getCore does no null check of its own and relies on BuzzAdBenefitBase having been
        // initialized by init.
        return getInstance().getCore().getUserProfile();
    }

    public static BuzzBenefitInternal init(Context context, BuzzBenefitConfig config, Runnable sessionReadyListener) {
        synchronized (BuzzBenefitInternal.class) {
            if (BuzzBenefitInternal.instance == null) {
                BuzzLog.setEnabled(false);
                BuzzLog.d("BuzzBenefit", "BuzzBenefit:init()");

                // From here on, config is the pop-adjusted copy. The stored config, the component
                // and the callbacks all see this object, not the caller's.
                config = withPopConfig(context, config);
                updateRestartReceiverState(context.getApplicationContext(), config);

                BuzzAdBenefitProvider provider = new BuzzAdBenefitProvider();
                final BuzzAdBenefitComponent component = provider.createBuzzAdBenefitComponent(context.getApplicationContext(), config);
                // Makes the provider reachable under the key "BuzzAdBenefit" through
                // Injection.INSTANCE.
                Injection.INSTANCE.getProviderMap().put("BuzzAdBenefit", provider);
                PopInteractor.initPopProvider(provider);

                // The constructor keeps only the provider and config. getContext later reads the
                // context from the component.
                BuzzBenefitInternal.instance = new BuzzBenefitInternal(context.getApplicationContext(), config, provider);
                component.inject(instance);

                BuzzAdBenefitBaseComponent buzzAdBenefitBaseComponent = component.getBuzzAdBenefitBaseComponent();
                // BenefitBI is started only when the BuzzInsight flag is on; otherwise the step is
                // skipped and only logged.
                if (BuzzAdBenefitBase.isBuzzInsightEnabled) {
                    BuzzLog.d("BuzzBenefit", "BuzzAdBenefit:init() INIT BuzzInsight because it is enabled");
                    BenefitBI.init(context, config.getAppId(), buzzAdBenefitBaseComponent, component.getRetrofit());
                } else {
                    BuzzLog.d("BuzzBenefit", "BuzzAdBenefit:init() SKIP BuzzInsight init because it is disabled");
                }
                BuzzLog.initTelemetry(context, config.getAppId(), "6.6.3", component.getRetrofit());
                // Must run before the banner check and getCore below, which both go through
                // BuzzAdBenefitBase.getInstance().
                BuzzAdBenefitBase.init(buzzAdBenefitBaseComponent);

                // Native ad metrics event 업로드를 BuzzAd 첫 initialize 시점에서 진행
                try {
                    // A failure in either metrics call is caught and logged as a warning, so it
                    // does not stop the rest of init.
                    NativeAdMetricsRecorder.initialize(context);
                    NativeAdMetricsRecorder.sendIfNeeded();
                } catch (Exception e) {
                    BuzzLog.w("BuzzBenefit", "NativeAdMetricsRecorder initialization failed: " + e.getMessage());
                }

                // Initialize BuzzEntryPoint
                try {
                    // Like the metrics step, a failure here only logs a warning and init
                    // continues.
                    BuzzEntryPoint.Companion.init(context, component);
                } catch (Exception e) {
                    BuzzLog.w("BuzzBenefit", "BuzzEntryPoint init failed: " + e.getMessage());
                }

                config.invokeOnInitialized(context);
                BuzzBenefitInternal.instance.isRestrictedByFamiliesPolicyUseCase = component.getIsRestrictedByFamiliesPolicyUseCase();

                if (BuzzAdBenefitBase.getInstance().getBuzzBanner().isIntegrated()) {
                    BuzzAdBenefitBase.getInstance().getBuzzBanner().setBuzzBannerAgeVerifier(new BuzzBannerFamiliesAgeVerifier(BuzzBenefitInternal.instance.isRestrictedByFamiliesPolicyUseCase));
                }

                // The session hook is registered after the families use case is stored.
                BuzzBenefitInternal.instance.registerSessionReadyListener(sessionReadyListener);
                GeneralEventTracker.INSTANCE.trackEventTypeInitSdkNameAppOpen();
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AppResumeBiEventCallbacks());
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new DailyActiveUserCollector());
            }
        }
        return BuzzBenefitInternal.instance;
    }


    BuzzBenefitInternal(Context context, BuzzBenefitConfig config,
                                BuzzAdBenefitProvider provider) {
        buzzAdBenefitProvider = provider;
        this.config = config;
    }


    public static void registerSessionReadyBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        // Passes the current user profile, which is null if init has not run.
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(context, receiver, getUserProfile());
    }

    public static void unregisterSessionReadyBroadcastReceiver(BroadcastReceiver receiver) {
        SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(receiver);
    }

    public BuzzBenefitConfig getConfig() {
        return config;
    }

    public BuzzAdBenefitCore getCore() {
        return BuzzAdBenefitBase.getInstance().core;
    }

    public static void updateUserProfileAndSession(UserProfileInternal userProfile, SessionReadyListenerInternal listener) {
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        core.updateUserProfileAndSession(userProfile, listener);
    }

    public void showInquiryPage(Context context) {
        InquiryManager.showInquiryPage(context);
    }

    /**
     * When POP is integrated and the configured pop unit id is empty,
     * replaces the pop config with a copy filled in for the given context.
     */
    private static BuzzBenefitConfig withPopConfig(Context context, BuzzBenefitConfig config) {
        // The result always comes from builder.build(), including when POP is not integrated or
        // the pop unit id is already set.
        BuzzBenefitConfig.Builder builder = new BuzzBenefitConfig.Builder(config);

        if (PopInteractor.isPopIntegrated()) {
            PopConfigInternal unitConfig = config.getUnitConfig(PopConfigInternal.class);
            if (unitConfig != null) {
                if (unitConfig.getUnitId().isEmpty()) {
                    builder.setPopConfig(
                            PopConfigInternal.Companion.copyOf(unitConfig, context)
                    );
                }
            }
        }

        return builder.build();
    }

    private void registerSessionReadyListener(Runnable sessionReadyListener) {
        // Computed once at registration. For example, a null profile or a null session key gives
        // false, and that value is captured by the receiver below.
        boolean sessionReady = getUserProfile() != null && getUserProfile().getSessionKey() != null;
        BroadcastReceiver sessionReadyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the session was ready at registration, the listener is handed to the remote
                // config loader. Otherwise null is passed, because the listener has already been
                // posted below.
                initRemoteConfigs(context, sessionReady ? sessionReadyListener : null);
            }
        };
        BuzzBenefitInternal.registerSessionReadyBroadcastReceiver(getContext(), sessionReadyReceiver);
        // When the session is not ready yet, the listener is posted to the main looper at once,
        // without waiting for a session or remote configs. It therefore runs exactly once in
        // either case.
        if (!sessionReady && sessionReadyListener != null) {
            new Handler(Looper.getMainLooper()).post(sessionReadyListener);
        }
    }

    private void initRemoteConfigs(Context context, Runnable sessionReadyListener) {
        remoteConfigService.initAllRemoteConfigs(context, sessionReadyListener);
    }

    private Context getContext() {
        return buzzAdBenefitProvider.buzzAdBenefitComponent.getContext();
    }

    @Deprecated
    public static void unregisterSessionReadyBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregisterSessionReadyBroadcastReceiver(receiver);
    }

    private static void enableComponent(Context context, Class componentClass) {
        ComponentName receiverComponentName = new ComponentName(context, componentClass);
        // DONT_KILL_APP keeps the running app process alive when the component state changes.
        context.getPackageManager().setComponentEnabledSetting(receiverComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private static void disableComponent(Context context, Class componentClass) {
        ComponentName receiverComponentName = new ComponentName(context, componentClass);
        context.getPackageManager().setComponentEnabledSetting(receiverComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
