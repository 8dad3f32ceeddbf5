package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.pop.feedback.DefaultPopFeedbackHandler;
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAnonymousMessageView;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopArticleMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

/**
 * The integrator's pop settings: the pop unit, its mode, its icons and preview views, how the idle
 * bubble behaves, the pedometer and the service notification.
 */
public class PopConfig implements UnitConfig {
    public enum PopMode { DEFAULT_POP, PEDOMETER_POP }

    /** What an idle bubble does: turn translucent, or close. */
    public enum PopIdleMode { TRANSLUCENT, INVISIBLE }

    private final String unitId;
    private final PopMode popMode;
    @Nullable
    private final PopNotificationConfig popNotificationConfig;
    @Nullable
    private final PedometerConfig pedometerConfig;
    private final long idleTimeInMillis;
    private final PopIdleMode popIdleMode;
    @Nullable
    private final Class<?> popIconClass;
    private final int iconResId;
    private final int rewardReadyIconResId;
    private final int removePreviewIconResId;

    private PopConfig(Builder builder) {
        this.unitId = builder.unitId;
        this.popMode = builder.popMode;
        this.popNotificationConfig = builder.popNotificationConfig;
        this.pedometerConfig = builder.pedometerConfig;
        this.idleTimeInMillis = builder.idleTimeInMillis;
        this.popIdleMode = builder.popIdleMode;
        this.popIconClass = builder.popIconClass;
        this.iconResId = builder.iconResId;
        this.rewardReadyIconResId = builder.rewardReadyIconResId;
        this.removePreviewIconResId = builder.removePreviewIconResId;
    }

    @NonNull
    @Override
    public String getUnitId() {
        return unitId;
    }

    @Nullable
    @Override
    public Launcher getLauncher() {
        return null;
    }

    @Override
    public void onInitialized(@Nullable Context context) {
    }

    public PopMode getPopMode() {
        return popMode;
    }

    /** The configured notification, or the default one built for the context. */
    @NonNull
    public PopNotificationConfig getPopNotificationConfig(Context context) {
        return popNotificationConfig != null ? popNotificationConfig : new PopNotificationConfig.Builder(context).build();
    }

    @Nullable
    public PedometerConfig getPedometerConfig() {
        return pedometerConfig;
    }

    public long getIdleTimeInMillis() {
        return idleTimeInMillis;
    }

    public PopIdleMode getCurrentPopIdleMode(Context context) {
        return popIdleMode;
    }

    /** A PopMenu subclass with a (Context, String, PopMessageView) constructor, or null for PopMenu. */
    @Nullable
    public Class<?> getPopIconClass() {
        return popIconClass;
    }

    public Class<? extends PopAdMessageView> getPopAdMessageViewClass() {
        return DefaultPopAdMessageView.class;
    }

    public Class<? extends PopArticleMessageView> getPopArticleMessageViewClass() {
        return DefaultPopArticleMessageView.class;
    }

    public Class<? extends PopMessageView> getPopAnonymousMessageViewClass() {
        return DefaultPopAnonymousMessageView.class;
    }

    /** The utility layout handler PopContentActivity is given; none is set in this build. */
    @Nullable
    public Class<?> getPopUtilityLayoutHandlerClass() {
        return null;
    }

    /** The feedback a reward in the pop feed gets (PopFeedFragment makes one per reward). */
    public Class<? extends PopFeedbackHandler> getPopFeedbackHandlerClass() {
        return DefaultPopFeedbackHandler.class;
    }

    /** The pop unit's feed, as PopContentActivity shows it, with the header of the pop mode. */
    public FeedConfig buildFeedConfig(Context context) {
        return new FeedConfig.Builder(context, unitId)
                .feedHeaderViewAdapterClass(popMode == PopMode.PEDOMETER_POP ? DefaultPedometerPopHeaderViewAdapter.class : DefaultPopHeaderViewAdapter.class)
                .build();
    }

    /** Icon resources; PopIconView.DEFAULT_IDLE and DEFAULT_REWARD_READY pick the built-in icons. */
    public int getIconResId() {
        return iconResId;
    }

    public int getRewardReadyIconResId() {
        return rewardReadyIconResId;
    }

    public int getRemovePreviewIconResId() {
        return removePreviewIconResId;
    }

    public static class Builder {
        private final String unitId;
        private PopMode popMode = PopMode.DEFAULT_POP;
        private PopNotificationConfig popNotificationConfig;
        private PedometerConfig pedometerConfig;
        private long idleTimeInMillis = 5000L;
        private PopIdleMode popIdleMode = PopIdleMode.TRANSLUCENT;
        private Class<?> popIconClass;
        private int iconResId = PopIconView.DEFAULT_IDLE;
        private int rewardReadyIconResId = PopIconView.DEFAULT_REWARD_READY;
        private int removePreviewIconResId = R.drawable.bz_pop_ic_remove_preview;

        public Builder(@NonNull String unitId) {
            this.unitId = unitId;
        }

        public Builder(@NonNull PopConfig config) {
            unitId = config.unitId;
            popMode = config.popMode;
            popNotificationConfig = config.popNotificationConfig;
            pedometerConfig = config.pedometerConfig;
            idleTimeInMillis = config.idleTimeInMillis;
            popIdleMode = config.popIdleMode;
            popIconClass = config.popIconClass;
            iconResId = config.iconResId;
            rewardReadyIconResId = config.rewardReadyIconResId;
            removePreviewIconResId = config.removePreviewIconResId;
        }

        public Builder popMode(PopMode popMode) {
            this.popMode = popMode;
            return this;
        }

        public Builder popNotificationConfig(PopNotificationConfig popNotificationConfig) {
            this.popNotificationConfig = popNotificationConfig;
            return this;
        }

        public Builder pedometerConfig(PedometerConfig pedometerConfig) {
            this.pedometerConfig = pedometerConfig;
            return this;
        }

        public Builder idleTimeInMillis(long idleTimeInMillis) {
            this.idleTimeInMillis = idleTimeInMillis;
            return this;
        }

        public Builder popIdleMode(PopIdleMode popIdleMode) {
            this.popIdleMode = popIdleMode;
            return this;
        }

        public Builder popIconClass(Class<? extends PopMenu> popIconClass) {
            this.popIconClass = popIconClass;
            return this;
        }

        public Builder iconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder rewardReadyIconResId(int rewardReadyIconResId) {
            this.rewardReadyIconResId = rewardReadyIconResId;
            return this;
        }

        public PopConfig build() {
            return new PopConfig(this);
        }
    }
}
