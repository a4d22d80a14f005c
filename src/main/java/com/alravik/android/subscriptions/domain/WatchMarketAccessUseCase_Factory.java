/*
 * Dagger factory that builds a WatchMarketAccessUseCase from two providers, one for
 * SubscriptionRepository and one for IConfigurationRepository. Both are held until get(), which
 * resolves each once per call and constructs a new use case. create() makes a fresh factory each
 * time.
 */
package com.alravik.android.subscriptions.domain;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchMarketAccessUseCase_Factory implements Factory<WatchMarketAccessUseCase> {
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public WatchMarketAccessUseCase_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public WatchMarketAccessUseCase get() {
    // The subscription repository is fetched before the configuration repository, because Java
    // evaluates arguments left to right.
    return newInstance(subscriptionRepositoryProvider.get(), configurationRepositoryProvider.get());
  }

  public static WatchMarketAccessUseCase_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new WatchMarketAccessUseCase_Factory(subscriptionRepositoryProvider, configurationRepositoryProvider);
  }

  /**
   * get() supplies the parameters in this order, subscription first and configuration second. The
   * two types differ, so a swap would not compile.
   */
  public static WatchMarketAccessUseCase newInstance(
      SubscriptionRepository subscriptionRepository,
      IConfigurationRepository configurationRepository) {
    return new WatchMarketAccessUseCase(subscriptionRepository, configurationRepository);
  }
}
