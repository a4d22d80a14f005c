/*
 * Assembles a SubscriptionRepository for Dagger from four providers: local and remote user data
 * sources, a legacy subscription source and a coroutine scope. The constructor only stores the
 * providers and resolves nothing. Only get() pulls one value from each provider and passes them to
 * newInstance in a fixed order.
 */
package com.alravik.android.subscriptions;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SubscriptionRepository_Factory implements Factory<SubscriptionRepository> {
  /**
   * The local and remote providers share the type GupUserDataSource, so only their position tells
   * them apart. Swapping them in the constructor, in create() or in get() still compiles, but
   * hands the repository the wrong source.
   */
  private final Provider<GupUserDataSource> gupUserLocalDataSourceProvider;

  private final Provider<GupUserDataSource> gupUserRemoteDataSourceProvider;

  private final Provider<LegacySubscriptionDataSource> legacySubscriptionDataSourceProvider;

  private final Provider<CoroutineScope> dataCoroutineScopeProvider;

  public SubscriptionRepository_Factory(
      Provider<GupUserDataSource> gupUserLocalDataSourceProvider,
      Provider<GupUserDataSource> gupUserRemoteDataSourceProvider,
      Provider<LegacySubscriptionDataSource> legacySubscriptionDataSourceProvider,
      Provider<CoroutineScope> dataCoroutineScopeProvider) {
    this.gupUserLocalDataSourceProvider = gupUserLocalDataSourceProvider;
    this.gupUserRemoteDataSourceProvider = gupUserRemoteDataSourceProvider;
    this.legacySubscriptionDataSourceProvider = legacySubscriptionDataSourceProvider;
    this.dataCoroutineScopeProvider = dataCoroutineScopeProvider;
  }

  @Override
  public SubscriptionRepository get() {
    // Java evaluates these arguments left to right, so the providers are queried in declaration
    // order. Each get() yields a new repository.
    return newInstance(gupUserLocalDataSourceProvider.get(), gupUserRemoteDataSourceProvider.get(), legacySubscriptionDataSourceProvider.get(), dataCoroutineScopeProvider.get());
  }

  public static SubscriptionRepository_Factory create(
      Provider<GupUserDataSource> gupUserLocalDataSourceProvider,
      Provider<GupUserDataSource> gupUserRemoteDataSourceProvider,
      Provider<LegacySubscriptionDataSource> legacySubscriptionDataSourceProvider,
      Provider<CoroutineScope> dataCoroutineScopeProvider) {
    return new SubscriptionRepository_Factory(gupUserLocalDataSourceProvider, gupUserRemoteDataSourceProvider, legacySubscriptionDataSourceProvider, dataCoroutineScopeProvider);
  }

  /**
   * Usable without providers when all four values are already at hand. It adds no checks of its
   * own, so null arguments reach the constructor unchanged.
   */
  public static SubscriptionRepository newInstance(GupUserDataSource gupUserLocalDataSource,
      GupUserDataSource gupUserRemoteDataSource,
      LegacySubscriptionDataSource legacySubscriptionDataSource,
      CoroutineScope dataCoroutineScope) {
    return new SubscriptionRepository(gupUserLocalDataSource, gupUserRemoteDataSource, legacySubscriptionDataSource, dataCoroutineScope);
  }
}
