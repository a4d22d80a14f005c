/*
 * Dagger members injector for ArticleView: it holds a Provider for WatchMarketAccessUseCase and,
 * in injectMembers, gets an instance from it and writes it into the view's package-visible field.
 */
package com.alravik.android.news.features.article.view;

import com.alravik.android.subscriptions.domain.WatchMarketAccessUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArticleView_MembersInjector implements MembersInjector<ArticleView> {
  private final Provider<WatchMarketAccessUseCase> watchMarketAccessUseCaseProvider;

  public ArticleView_MembersInjector(
      Provider<WatchMarketAccessUseCase> watchMarketAccessUseCaseProvider) {
    this.watchMarketAccessUseCaseProvider = watchMarketAccessUseCaseProvider;
  }

  public static MembersInjector<ArticleView> create(
      Provider<WatchMarketAccessUseCase> watchMarketAccessUseCaseProvider) {
    return new ArticleView_MembersInjector(watchMarketAccessUseCaseProvider);
  }

  @Override
  public void injectMembers(ArticleView instance) {
    // Calls get on the provider for each injection, so whether views share one use case depends on
    // how the provider is scoped.
    injectWatchMarketAccessUseCase(instance, watchMarketAccessUseCaseProvider.get());
  }

  public static void injectWatchMarketAccessUseCase(ArticleView instance,
      WatchMarketAccessUseCase watchMarketAccessUseCase) {
    instance.watchMarketAccessUseCase = watchMarketAccessUseCase;
  }
}
