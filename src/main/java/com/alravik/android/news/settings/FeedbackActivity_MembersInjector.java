/*
 * Fills the injected fields of a feedback screen from two providers: the preferences repository
 * goes into the field it inherits from SettingsActivity, and the analytics service goes into its
 * own field. Each injectMembers call asks both providers again, so whether screens share one value
 * depends on how each provider is bound.
 */
package com.alravik.android.news.settings;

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
public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  // Source of the repository that goes into the inherited preferences field.
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IAnalyticsService> analyticsProvider;

  public FeedbackActivity_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<FeedbackActivity> create(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    return new FeedbackActivity_MembersInjector(preferencesProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // The inherited field is written first, through the SettingsActivity injector that declares
    // the setter for it. Only then is this class's own analytics field written.
    SettingsActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.FeedbackActivity.analytics")
  public static void injectAnalytics(FeedbackActivity instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }
}
