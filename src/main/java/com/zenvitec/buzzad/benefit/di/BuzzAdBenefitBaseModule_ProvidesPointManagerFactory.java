/*
 * Dagger factory that supplies a possibly null PointManager. On each get it fetches a
 * BuzzAdBenefitCore from its provider and passes it to the module singleton's
 * providesPointManager.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.point.PointManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.jetbrains.annotations.Nullable;

public final class BuzzAdBenefitBaseModule_ProvidesPointManagerFactory implements Factory<PointManager> {
    private final Provider<BuzzAdBenefitCore> arg0Provider;

    public BuzzAdBenefitBaseModule_ProvidesPointManagerFactory(Provider<BuzzAdBenefitCore> arg0Provider) {
        this.arg0Provider = arg0Provider;
    }

    @Override
    @Nullable
    public PointManager get() {
        // Nothing is cached here, so every call asks the provider again and runs the module method
        // again.
        return providesPointManager(arg0Provider.get());
    }

    public static BuzzAdBenefitBaseModule_ProvidesPointManagerFactory create(
            Provider<BuzzAdBenefitCore> arg0Provider) {
        return new BuzzAdBenefitBaseModule_ProvidesPointManagerFactory(arg0Provider);
    }

    @Nullable
    public static PointManager providesPointManager(BuzzAdBenefitCore arg0) {
        return BuzzAdBenefitBaseModule.INSTANCE.providesPointManager(arg0);
    }
}
