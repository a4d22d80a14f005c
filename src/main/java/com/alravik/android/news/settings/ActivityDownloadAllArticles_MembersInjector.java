/*
 * Dagger members injector: the three providers come in through create or the constructor.
 * injectMembers calls get on each once and writes the results into the activity. The preferences
 * value goes through SettingsActivity_MembersInjector.injectPreferences, while analytics and
 * apiEnvironment are set by the static methods here.
 */
package com.alravik.android.news.settings;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IApiEnvironment;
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
public final class ActivityDownloadAllArticles_MembersInjector implements MembersInjector<ActivityDownloadAllArticles> {
  // Feeds a field ActivityDownloadAllArticles does not declare itself; it declares only analytics
  // and apiEnvironment.
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<IApiEnvironment> apiEnvironmentProvider;

  public ActivityDownloadAllArticles_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IAnalyticsService> analyticsProvider,
      Provider<IApiEnvironment> apiEnvironmentProvider) {
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
    this.apiEnvironmentProvider = apiEnvironmentProvider;
  }

  public static MembersInjector<ActivityDownloadAllArticles> create(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IAnalyticsService> analyticsProvider,
      Provider<IApiEnvironment> apiEnvironmentProvider) {
    return new ActivityDownloadAllArticles_MembersInjector(preferencesProvider, analyticsProvider, apiEnvironmentProvider);
  }

  @Override
  public void injectMembers(ActivityDownloadAllArticles instance) {
    // The inherited preferences field is filled before the activity's own two fields.
    SettingsActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectApiEnvironment(instance, apiEnvironmentProvider.get());
  }

  // Assigns the field directly, which works only because the field is not private and this class
  // sits in the same package; the annotation names the field it fills.
  @InjectedFieldSignature("com.alravik.android.news.settings.ActivityDownloadAllArticles.analytics")
  public static void injectAnalytics(ActivityDownloadAllArticles instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.ActivityDownloadAllArticles.apiEnvironment")
  public static void injectApiEnvironment(ActivityDownloadAllArticles instance, IApiEnvironment apiEnvironment) {
    instance.apiEnvironment = apiEnvironment;
  }
}
