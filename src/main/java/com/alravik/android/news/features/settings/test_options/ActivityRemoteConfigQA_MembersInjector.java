/*
 * Dagger's member injector for ActivityRemoteConfigQA, whose fields
 * Hilt_ActivityRemoteConfigQA.inject asks the generated component to fill once per activity. Each
 * injectMembers call resolves its three providers in turn. It writes the values into the
 * activity's package-visible fields through the static per-field methods, which can also be used
 * alone.
 */
package com.alravik.android.news.features.settings.test_options;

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
public final class ActivityRemoteConfigQA_MembersInjector implements MembersInjector<ActivityRemoteConfigQA> {
  // Providers are stored unresolved; create and the constructor only keep them.
  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IApplicationConfiguration> appConfigProvider;

  public ActivityRemoteConfigQA_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    // Nothing is checked for null; a null provider shows up only as a failure inside
    // injectMembers.
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<ActivityRemoteConfigQA> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    return new ActivityRemoteConfigQA_MembersInjector(analyticsProvider, preferencesProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(ActivityRemoteConfigQA instance) {
    // Analytics is set first, then preferences, then app config; if one get() throws, the later
    // fields stay unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  // Stores the value as given, null included; the annotation names the field being written.
  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.analytics")
  public static void injectAnalytics(ActivityRemoteConfigQA instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.preferences")
  public static void injectPreferences(ActivityRemoteConfigQA instance, IPreferencesRepository preferences) {
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.appConfig")
  public static void injectAppConfig(ActivityRemoteConfigQA instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }
}
