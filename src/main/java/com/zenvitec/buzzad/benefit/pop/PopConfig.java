package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The integrator's pop settings: the pop unit, its mode and its service notification. */
public class PopConfig {
    public enum PopMode { DEFAULT_POP, PEDOMETER_POP }

    private final String unitId;
    private final PopMode popMode;
    @Nullable
    private final PopNotificationConfig popNotificationConfig;

    private PopConfig(Builder builder) {
        this.unitId = builder.unitId;
        this.popMode = builder.popMode;
        this.popNotificationConfig = builder.popNotificationConfig;
    }

    public String getUnitId() {
        return unitId;
    }

    public PopMode getPopMode() {
        return popMode;
    }

    /** The configured notification, or the default one built for the context. */
    @NonNull
    public PopNotificationConfig getPopNotificationConfig(Context context) {
        return popNotificationConfig != null ? popNotificationConfig : new PopNotificationConfig.Builder(context).build();
    }

    public static class Builder {
        private final String unitId;
        private PopMode popMode = PopMode.DEFAULT_POP;
        private PopNotificationConfig popNotificationConfig;

        public Builder(@NonNull String unitId) {
            this.unitId = unitId;
        }

        public Builder popMode(PopMode popMode) {
            this.popMode = popMode;
            return this;
        }

        public Builder popNotificationConfig(PopNotificationConfig popNotificationConfig) {
            this.popNotificationConfig = popNotificationConfig;
            return this;
        }

        public PopConfig build() {
            return new PopConfig(this);
        }
    }
}
