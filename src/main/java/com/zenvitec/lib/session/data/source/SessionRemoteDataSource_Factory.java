package com.zenvitec.lib.session.data.source;

import dagger.internal.Factory;
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;
import com.zenvitec.lib.session.ParamsBuilder;
import com.zenvitec.lib.session.SessionMapper;
import com.zenvitec.lib.session.SessionRequestMapper;
import javax.inject.Provider;

/** Dagger output: builds a new SessionRemoteDataSource on every get(). */
public final class SessionRemoteDataSource_Factory implements Factory<SessionRemoteDataSource> {
  private final Provider<SessionServiceApi> apiProvider;

  private final Provider<SessionMapper> mapperProvider;

  private final Provider<SessionRequestMapper> requestMapperProvider;

  private final Provider<ParamsBuilder> paramsBuilderProvider;

  public SessionRemoteDataSource_Factory(Provider<SessionServiceApi> apiProvider, Provider<SessionMapper> mapperProvider, Provider<SessionRequestMapper> requestMapperProvider, Provider<ParamsBuilder> paramsBuilderProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
    this.requestMapperProvider = requestMapperProvider;
    this.paramsBuilderProvider = paramsBuilderProvider;
  }

  @Override
  public SessionRemoteDataSource get() {
    return newInstance(apiProvider.get(), mapperProvider.get(), requestMapperProvider.get(), paramsBuilderProvider.get());
  }

  public static SessionRemoteDataSource_Factory create(Provider<SessionServiceApi> apiProvider, Provider<SessionMapper> mapperProvider, Provider<SessionRequestMapper> requestMapperProvider, Provider<ParamsBuilder> paramsBuilderProvider) {
    return new SessionRemoteDataSource_Factory(apiProvider, mapperProvider, requestMapperProvider, paramsBuilderProvider);
  }

  public static SessionRemoteDataSource newInstance(SessionServiceApi api, SessionMapper mapper, SessionRequestMapper requestMapper, ParamsBuilder paramsBuilder) {
    return new SessionRemoteDataSource(api, mapper, requestMapper, paramsBuilder);
  }
}
