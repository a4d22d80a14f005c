/*
 * Builds the IApiEnvironment from two other bindings, the preferences repository and the
 * application configuration. get resolves both providers and hands them to
 * SingleInstanceServicesModule, whose result is null-checked. Nothing is cached here, so each get
 * calls the module again.
 */
package com.alravik.android.news.di;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingleInstanceServicesModule_ProvideApiEvironmentManagerFactory implements Factory<IApiEnvironment> {
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IApplicationConfiguration> configProvider;

  public SingleInstanceServicesModule_ProvideApiEvironmentManagerFactory(
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> configProvider) {
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public IApiEnvironment get() {
    // Java evaluates arguments left to right, so the preferences provider is resolved before the
    // config provider.
    return provideApiEvironmentManager(preferencesProvider.get(), configProvider.get());
  }

  public static SingleInstanceServicesModule_ProvideApiEvironmentManagerFactory create(
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> configProvider) {
    // Each create call makes a new factory bound to the given providers, unlike the factories that
    // take no arguments and share one instance.
    return new SingleInstanceServicesModule_ProvideApiEvironmentManagerFactory(preferencesProvider, configProvider);
  }

  public static IApiEnvironment provideApiEvironmentManager(
      IPreferencesRepository preferences, IApplicationConfiguration config) {
    return Preconditions.checkNotNullFromProvides(SingleInstanceServicesModule.INSTANCE.provideApiEvironmentManager(preferences, config));
  }
}
