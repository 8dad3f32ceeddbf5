package com.zenvitec.lib.session;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class SessionModule_ProvideParamsBuilderFactory implements Factory<ParamsBuilder> {
  private final SessionModule module;

  public SessionModule_ProvideParamsBuilderFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public ParamsBuilder get() {
    return provideParamsBuilder(module);
  }

  public static SessionModule_ProvideParamsBuilderFactory create(SessionModule module) {
    return new SessionModule_ProvideParamsBuilderFactory(module);
  }

  public static ParamsBuilder provideParamsBuilder(SessionModule module) {
    return module.provideParamsBuilder();
  }
}
