/*
 * Creates CheckMarketAccessUseCase objects for Dagger from a SubscriptionRepository provider
 * stored at construction. get() resolves the repository and delegates to newInstance, which
 * callers may also use directly when they already hold a repository.
 */
package com.alravik.android.subscriptions.domain;

import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckMarketAccessUseCase_Factory implements Factory<CheckMarketAccessUseCase> {
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public CheckMarketAccessUseCase_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public CheckMarketAccessUseCase get() {
    // Whether this repository is shared or new each time depends on how its provider is bound, not
    // on this factory.
    return newInstance(subscriptionRepositoryProvider.get());
  }

  public static CheckMarketAccessUseCase_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new CheckMarketAccessUseCase_Factory(subscriptionRepositoryProvider);
  }

  /**
   * The argument is not checked, so a null repository goes straight to the use case constructor.
   */
  public static CheckMarketAccessUseCase newInstance(
      SubscriptionRepository subscriptionRepository) {
    return new CheckMarketAccessUseCase(subscriptionRepository);
  }
}
