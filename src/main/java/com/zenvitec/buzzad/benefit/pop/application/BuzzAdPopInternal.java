package com.zenvitec.buzzad.benefit.pop.application;

import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider;
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent;
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponentImpl;

/** Holds pop's component, made from the SDK's provider when BuzzBenefitInternal starts. */
public final class BuzzAdPopInternal {
    private static volatile PopComponent component;

    private BuzzAdPopInternal() {
    }

    public static void init(BuzzAdBenefitProvider provider) {
        component = new PopComponent(provider.buzzAdBenefitComponent.getContext(), provider.buzzAdBenefitComponent.getRetrofit());
    }

    /** False until BuzzBenefitInternal has started in this process. */
    public static boolean isInitialized() {
        return component != null;
    }

    public static PopComponent getComponent() {
        if (component == null) {
            throw new IllegalStateException("BuzzBenefit is not initialized.");
        }
        return component;
    }

    /** The pedometer screens' subcomponent (pedometer/di), made on pop's component. */
    public static PedometerComponent getPedometerComponent() {
        return new PedometerComponentImpl(getComponent());
    }
}
