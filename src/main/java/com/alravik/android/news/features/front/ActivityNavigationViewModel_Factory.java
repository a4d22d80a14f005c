/*
 * Builds ActivityNavigationViewModel instances for Dagger from four stored providers. The
 * constructor and create only keep the providers and resolve nothing. Each get call asks all four
 * providers for a value at that moment and passes them, in constructor order, through newInstance.
 */
package com.alravik.android.news.features.front;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.features.configuration.AppConfigRepository;
import com.alravik.android.news.features.front.domain.GetBottomBarUseCase;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityNavigationViewModel_Factory implements Factory<ActivityNavigationViewModel> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<GetBottomBarUseCase> getBottomBarUseCaseProvider;

  public ActivityNavigationViewModel_Factory(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetBottomBarUseCase> getBottomBarUseCaseProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.getBottomBarUseCaseProvider = getBottomBarUseCaseProvider;
  }

  @Override
  public ActivityNavigationViewModel get() {
    // Every call resolves the providers again and builds a new view model, because this factory
    // keeps no instance between calls.
    return newInstance(appConfigRepositoryProvider.get(), configurationRepositoryProvider.get(), subscriptionRepositoryProvider.get(), getBottomBarUseCaseProvider.get());
  }

  /**
   * Static entry point that Dagger wiring uses in place of the constructor. It does the same thing
   * and just stores the four providers.
   */
  public static ActivityNavigationViewModel_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetBottomBarUseCase> getBottomBarUseCaseProvider) {
    return new ActivityNavigationViewModel_Factory(appConfigRepositoryProvider, configurationRepositoryProvider, subscriptionRepositoryProvider, getBottomBarUseCaseProvider);
  }

  /**
   * Lets code that already holds the four dependencies build the view model without providers. The
   * arguments must stay in the same order as the ActivityNavigationViewModel constructor.
   */
  public static ActivityNavigationViewModel newInstance(AppConfigRepository appConfigRepository,
      IConfigurationRepository configurationRepository,
      SubscriptionRepository subscriptionRepository, GetBottomBarUseCase getBottomBarUseCase) {
    return new ActivityNavigationViewModel(appConfigRepository, configurationRepository, subscriptionRepository, getBottomBarUseCase);
  }
}
