/*
 * Fills CoralCommentingFragment's three injected fields, for preferences, configuration and
 * analytics, from providers kept since construction. Each injectMembers call asks every provider
 * for one value and writes it through the matching static setter, in that order. Each setter can
 * also be called on its own with a ready value.
 */
package com.alravik.android.news.comments;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoralCommentingFragment_MembersInjector implements MembersInjector<CoralCommentingFragment> {
  // Providers are kept instead of values, so each injection fetches afresh; the bindings' scopes
  // decide whether fragments share instances.
  private final Provider<IPreferencesRepository> prefencesProvider;

  private final Provider<IApplicationConfiguration> configProvider;

  private final Provider<IAnalyticsService> analyticsProvider;

  public CoralCommentingFragment_MembersInjector(Provider<IPreferencesRepository> prefencesProvider,
      Provider<IApplicationConfiguration> configProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    this.prefencesProvider = prefencesProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
  }

  // Plain factory with the constructor's arguments; nothing is cached between calls.
  public static MembersInjector<CoralCommentingFragment> create(
      Provider<IPreferencesRepository> prefencesProvider,
      Provider<IApplicationConfiguration> configProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    return new CoralCommentingFragment_MembersInjector(prefencesProvider, configProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(CoralCommentingFragment instance) {
    // The fragment reads config in show and commentsUrl, so these writes must happen before
    // onResume; its base class injects during onAttach, which comes earlier.
    injectPrefences(instance, prefencesProvider.get());
    injectConfig(instance, configProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.comments.CoralCommentingFragment.prefences")
  public static void injectPrefences(CoralCommentingFragment instance,
      IPreferencesRepository prefences) {
    instance.prefences = prefences;
  }

  @InjectedFieldSignature("com.alravik.android.news.comments.CoralCommentingFragment.config")
  public static void injectConfig(CoralCommentingFragment instance,
      IApplicationConfiguration config) {
    // Direct write to the lateinit property's public backing field; a second call overwrites the
    // earlier value.
    instance.config = config;
  }

  @InjectedFieldSignature("com.alravik.android.news.comments.CoralCommentingFragment.analytics")
  public static void injectAnalytics(CoralCommentingFragment instance,
      IAnalyticsService analytics) {
    instance.analytics = analytics;
  }
}
