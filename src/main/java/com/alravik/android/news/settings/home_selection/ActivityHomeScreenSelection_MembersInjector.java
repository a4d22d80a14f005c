/*
 * Fills three fields of the home-screen selection screen: the preferences repository it inherits
 * from SettingsActivity, plus its own configuration and analytics fields. injectMembers pulls one
 * value from each provider and hands it to a static setter. Those setters can also be called on
 * their own with a value that already exists.
 */
package com.alravik.android.news.settings.home_selection;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.settings.SettingsActivity_MembersInjector;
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
public final class ActivityHomeScreenSelection_MembersInjector implements MembersInjector<ActivityHomeScreenSelection> {
  private final Provider<IPreferencesRepository> preferencesProvider;

  // Source of the application configuration for the configs field.
  private final Provider<IApplicationConfiguration> configsProvider;

  private final Provider<IAnalyticsService> analyticsProvider;

  public ActivityHomeScreenSelection_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> configsProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.configsProvider = configsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ActivityHomeScreenSelection> create(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> configsProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    return new ActivityHomeScreenSelection_MembersInjector(preferencesProvider, configsProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ActivityHomeScreenSelection instance) {
    // This class sits in a subpackage and is not a subclass, so it cannot write the protected
    // preferences field itself. The injector in that field's own package does the write.
    SettingsActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    injectConfigs(instance, configsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection.configs")
  public static void injectConfigs(ActivityHomeScreenSelection instance, IApplicationConfiguration configs) {
    // Direct assignment means the configs and analytics fields can't be private. The annotation
    // above records the full name of the field each setter writes.
    instance.configs = configs;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection.analytics")
  public static void injectAnalytics(ActivityHomeScreenSelection instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }
}
