package com.zenvitec.buzzad.benefit.di;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory implements Factory<BuzzCoviAgent> {
  public BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory() {
  }

  @Override
  public BuzzCoviAgent get() {
    return providesBuzzCoviAgent();
  }

  public static BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory create() {
    return new BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory();
  }

  public static BuzzCoviAgent providesBuzzCoviAgent() {
    return BuzzAdBenefitBaseModule.INSTANCE.providesBuzzCoviAgent();
  }
}
