package com.zenvitec.buzzad.benefit.core.ad;

import android.content.Context;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;

/** Dagger output: sets the injected fields of an AdsLoader. */
public final class AdsLoader_MembersInjector {
  private AdsLoader_MembersInjector() {
  }

  public static void injectContext(AdsLoader instance, Context context) {
    instance.context = context;
  }

  public static void injectAppId(AdsLoader instance, String appId) {
    instance.appId = appId;
  }

  public static void injectAuthManager(AdsLoader instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectFetchAdUseCase(AdsLoader instance, FetchAdUseCase fetchAdUseCase) {
    instance.fetchAdUseCase = fetchAdUseCase;
  }
}
