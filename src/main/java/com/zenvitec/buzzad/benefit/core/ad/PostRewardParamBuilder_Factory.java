package com.zenvitec.buzzad.benefit.core.ad;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger output: builds a new PostRewardParamBuilder on every get(). */
public final class PostRewardParamBuilder_Factory implements Factory<PostRewardParamBuilder> {
  public PostRewardParamBuilder_Factory() {
  }

  @Override
  public PostRewardParamBuilder get() {
    return newInstance();
  }

  public static PostRewardParamBuilder_Factory create() {
    return new PostRewardParamBuilder_Factory();
  }

  public static PostRewardParamBuilder newInstance() {
    return new PostRewardParamBuilder();
  }
}
