package com.zenvitec.buzzbenefit;

import android.content.Context;

import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;

import java.util.LinkedHashMap;
import java.util.Map;

/** The publisher's SDK settings: the app id, the families policy mode and the unit configs. */
public class BuzzBenefitConfig {
    /** A unit config that starts its part once the SDK is initialised. */
    public interface InitializableUnitConfig {
        void onInitialized(Context context);
    }

    private final String appId;
    private final boolean familiesPolicyModeEnabled;
    private final Map<Class<?>, Object> unitConfigs;

    private BuzzBenefitConfig(Builder builder) {
        appId = builder.appId;
        familiesPolicyModeEnabled = builder.familiesPolicyModeEnabled;
        unitConfigs = new LinkedHashMap<>(builder.unitConfigs);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isFamiliesPolicyModeEnabled() {
        return familiesPolicyModeEnabled;
    }

    public <T> T getUnitConfig(Class<T> type) {
        return type.cast(unitConfigs.get(type));
    }

    /** Every unit config, in the order they were set. */
    public java.util.Collection<Object> getUnitConfigs() {
        return unitConfigs.values();
    }

    public void invokeOnInitialized(Context context) {
        for (Object unitConfig : unitConfigs.values()) {
            if (unitConfig instanceof InitializableUnitConfig) {
                ((InitializableUnitConfig) unitConfig).onInitialized(context);
            }
        }
    }

    public static class Builder {
        private final String appId;
        private boolean familiesPolicyModeEnabled;
        private final Map<Class<?>, Object> unitConfigs = new LinkedHashMap<>();

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder(BuzzBenefitConfig config) {
            appId = config.appId;
            familiesPolicyModeEnabled = config.familiesPolicyModeEnabled;
            unitConfigs.putAll(config.unitConfigs);
        }

        public Builder familiesPolicyModeEnabled(boolean enabled) {
            familiesPolicyModeEnabled = enabled;
            return this;
        }

        public Builder setPopConfig(PopConfigInternal popConfig) {
            unitConfigs.put(PopConfigInternal.class, popConfig);
            return this;
        }

        public BuzzBenefitConfig build() {
            return new BuzzBenefitConfig(this);
        }
    }
}
