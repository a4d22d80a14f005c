/*
 * Creates GetEEditionUrlUseCase from an AppConfigRepository provider for Dagger. get() resolves
 * the repository at call time and passes it to newInstance, while create only wraps the provider
 * in a new factory.
 */
package com.alravik.android.news.features.e_edition;

import com.alravik.android.news.features.configuration.AppConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetEEditionUrlUseCase_Factory implements Factory<GetEEditionUrlUseCase> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public GetEEditionUrlUseCase_Factory(Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public GetEEditionUrlUseCase get() {
    // The repository is fetched on every get() call rather than once at construction.
    return newInstance(appConfigRepositoryProvider.get());
  }

  public static GetEEditionUrlUseCase_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new GetEEditionUrlUseCase_Factory(appConfigRepositoryProvider);
  }

  public static GetEEditionUrlUseCase newInstance(AppConfigRepository appConfigRepository) {
    return new GetEEditionUrlUseCase(appConfigRepository);
  }
}
