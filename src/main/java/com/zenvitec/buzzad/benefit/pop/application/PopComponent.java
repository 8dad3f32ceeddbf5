package com.zenvitec.buzzad.benefit.pop.application;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver;
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;

/** Pop's object graph: the pop config from BuzzBenefitConfig and what is built on it. */
public class PopComponent {
    private final Context context;

    PopComponent(Context context) {
        this.context = context;
    }

    /** The pop config set in BuzzBenefitConfig, or null when pop is not configured. */
    @Nullable
    public PopConfig popConfig() {
        BuzzBenefitInternal benefit = BuzzBenefitInternal.getInstance();
        PopConfigInternal config = benefit == null ? null : benefit.getConfig().getUnitConfig(PopConfigInternal.class);
        return config == null ? null : config.getPopConfig();
    }

    public PopEventTracker popEventTracker() {
        PopConfig popConfig = popConfig();
        return new PopEventTracker(popConfig == null ? "" : popConfig.getUnitId());
    }

    public ShowPopUseCase showPopUseCase() {
        return new ShowPopUseCase(context, popConfig());
    }

    public void inject(PopNotificationReceiver receiver) {
        PopNotificationReceiver_MembersInjector.injectPopEventTracker(receiver, popEventTracker());
    }
}
