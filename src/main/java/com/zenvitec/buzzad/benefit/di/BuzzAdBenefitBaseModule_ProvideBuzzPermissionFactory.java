package com.zenvitec.buzzad.benefit.di;

import dagger.internal.Factory;
import com.zenvitec.buzzlib.permission.BuzzPermission;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory implements Factory<BuzzPermission> {
  public BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory() {
  }

  @Override
  public BuzzPermission get() {
    return provideBuzzPermission();
  }

  public static BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory create() {
    return new BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory();
  }

  public static BuzzPermission provideBuzzPermission() {
    return BuzzAdBenefitBaseModule.INSTANCE.provideBuzzPermission();
  }
}
