package com.zenvitec.buzzad.benefit.pop.application;

import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider;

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

    /**
     * What the pedometer parts ask for: the pedometer config. The pedometer's own Dagger
     * subcomponent (pedometer/di) stays out with its screens, so the pop component answers.
     */
    public static PopComponent getPedometerComponent() {
        return getComponent();
    }
}
