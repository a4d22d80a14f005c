/*
 * Creates ENewspaperWebViewHolder for Dagger from providers of the subscription repository,
 * GetEEditionUrlUseCase and a Context. The providers are stored on construction and read only in
 * get(), which pulls one value from each and hands them to newInstance in constructor order.
 * newInstance also serves callers that already hold the three objects.
 */
package com.alravik.android.news.features.e_edition;

import android.content.Context;

import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ENewspaperWebViewHolder_Factory implements Factory<ENewspaperWebViewHolder> {
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<GetEEditionUrlUseCase> getEEditionUrlUseCaseProvider;

  private final Provider<Context> contextProvider;

  public ENewspaperWebViewHolder_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetEEditionUrlUseCase> getEEditionUrlUseCaseProvider,
      Provider<Context> contextProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.getEEditionUrlUseCaseProvider = getEEditionUrlUseCaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ENewspaperWebViewHolder get() {
    // Each call asks all three providers again, so whether dependencies are shared depends on how
    // each is scoped rather than on this factory.
    return newInstance(subscriptionRepositoryProvider.get(), getEEditionUrlUseCaseProvider.get(), contextProvider.get());
  }

  public static ENewspaperWebViewHolder_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetEEditionUrlUseCase> getEEditionUrlUseCaseProvider,
      Provider<Context> contextProvider) {
    return new ENewspaperWebViewHolder_Factory(subscriptionRepositoryProvider, getEEditionUrlUseCaseProvider, contextProvider);
  }

  public static ENewspaperWebViewHolder newInstance(
      SubscriptionRepository subscriptionRepository,
      GetEEditionUrlUseCase getEEditionUrlUseCase, Context context) {
    return new ENewspaperWebViewHolder(subscriptionRepository, getEEditionUrlUseCase, context);
  }
}
