/*
 * Builds EEditionViewModel instances for Dagger from seven providers: the application,
 * subscription repository, analytics service, login and restore-purchase use cases, the
 * e-newspaper web view holder and a coroutine dispatcher. The constructor only stores the
 * providers, and nothing is resolved until get() is called. get() asks each provider for a value
 * and passes the values in a fixed order to newInstance. create wraps the providers in a new
 * factory, while newInstance builds the view model directly from ready objects.
 */
package com.alravik.android.news.features.e_edition;

import android.app.Application;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.subscriptions.LaunchLoginUseCase;
import com.alravik.android.subscriptions.LaunchRestorePurchaseUseCase;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EEditionViewModel_Factory implements Factory<EEditionViewModel> {
  /**
   * Each field holds a provider rather than a value, so dependencies are resolved on every get()
   * call instead of when the factory is created.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IAnalyticsService> iAnalyticsServiceProvider;

  private final Provider<LaunchLoginUseCase> launchLoginUseCaseProvider;

  private final Provider<LaunchRestorePurchaseUseCase> launchRestorePurchaseUseCaseProvider;

  private final Provider<ENewspaperWebViewHolder> webViewHolderProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public EEditionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider,
      Provider<LaunchLoginUseCase> launchLoginUseCaseProvider,
      Provider<LaunchRestorePurchaseUseCase> launchRestorePurchaseUseCaseProvider,
      Provider<ENewspaperWebViewHolder> webViewHolderProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.iAnalyticsServiceProvider = iAnalyticsServiceProvider;
    this.launchLoginUseCaseProvider = launchLoginUseCaseProvider;
    this.launchRestorePurchaseUseCaseProvider = launchRestorePurchaseUseCaseProvider;
    this.webViewHolderProvider = webViewHolderProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public EEditionViewModel get() {
    // Calls every provider once per call, in the order of the view model's constructor parameters.
    // Whether a provider returns a new or a shared object depends on how it is bound, not on this
    // method.
    return newInstance(applicationProvider.get(), subscriptionRepositoryProvider.get(), iAnalyticsServiceProvider.get(), launchLoginUseCaseProvider.get(), launchRestorePurchaseUseCaseProvider.get(), webViewHolderProvider.get(), defaultDispatcherProvider.get());
  }

  public static EEditionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider,
      Provider<LaunchLoginUseCase> launchLoginUseCaseProvider,
      Provider<LaunchRestorePurchaseUseCase> launchRestorePurchaseUseCaseProvider,
      Provider<ENewspaperWebViewHolder> webViewHolderProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    // Returns a fresh factory on every call; nothing is cached.
    return new EEditionViewModel_Factory(applicationProvider, subscriptionRepositoryProvider, iAnalyticsServiceProvider, launchLoginUseCaseProvider, launchRestorePurchaseUseCaseProvider, webViewHolderProvider, defaultDispatcherProvider);
  }

  public static EEditionViewModel newInstance(Application application,
      SubscriptionRepository subscriptionRepository, IAnalyticsService iAnalyticsService,
      LaunchLoginUseCase launchLoginUseCase,
      LaunchRestorePurchaseUseCase launchRestorePurchaseUseCase,
      ENewspaperWebViewHolder webViewHolder, CoroutineDispatcher defaultDispatcher) {
    // Arguments go positionally to EEditionViewModel's constructor, so a change to that
    // constructor needs the same change here and in get().
    return new EEditionViewModel(application, subscriptionRepository, iAnalyticsService, launchLoginUseCase, launchRestorePurchaseUseCase, webViewHolder, defaultDispatcher);
  }
}
