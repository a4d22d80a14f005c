/*
 * Lets Dagger build GetBottomBarUseCase from a single configuration repository provider. The
 * constructor and create only store the provider. get resolves it on every call and passes the
 * value to newInstance, so this factory never keeps a use case between calls.
 */
package com.alravik.android.news.features.front.domain;

import com.alravik.android.configuration.IConfigurationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBottomBarUseCase_Factory implements Factory<GetBottomBarUseCase> {
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public GetBottomBarUseCase_Factory(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public GetBottomBarUseCase get() {
    return newInstance(configurationRepositoryProvider.get());
  }

  public static GetBottomBarUseCase_Factory create(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new GetBottomBarUseCase_Factory(configurationRepositoryProvider);
  }

  /**
   * Direct construction path for code that already holds a repository.
   */
  public static GetBottomBarUseCase newInstance(
      IConfigurationRepository configurationRepository) {
    return new GetBottomBarUseCase(configurationRepository);
  }
}
