/*
 * Dagger's member injector for SettingsView. It is built once with four providers, and each
 * injectMembers call asks every provider for one value and writes it straight into the matching
 * field of the given view. The static per-field methods do the actual writes, so they can also be
 * called on their own with a value from elsewhere. The view's fields must be reachable from this
 * package, because they are assigned directly rather than through setters.
 */
package com.alravik.android.news.features.settings;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IStoreData;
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
public final class SettingsView_MembersInjector implements MembersInjector<SettingsView> {
  // Held as providers, so nothing is resolved until injectMembers runs.
  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IStoreData> storeDataProvider;

  public SettingsView_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IStoreData> storeDataProvider) {
    // There are no null checks here: a null provider only fails later, when injectMembers calls
    // get() on it.
    this.analyticsProvider = analyticsProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.storeDataProvider = storeDataProvider;
  }

  // Factory used by Dagger-generated code; it only wraps the four providers and resolves nothing.
  public static MembersInjector<SettingsView> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IStoreData> storeDataProvider) {
    return new SettingsView_MembersInjector(analyticsProvider, applicationConfigurationProvider, preferencesRepositoryProvider, storeDataProvider);
  }

  @Override
  public void injectMembers(SettingsView instance) {
    // Fields are filled in this fixed order, with one get() per provider per call; if a provider
    // throws, the fields after it stay unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectApplicationConfiguration(instance, applicationConfigurationProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectStoreData(instance, storeDataProvider.get());
  }

  // The annotation names the exact field this method assigns; the value is stored as given, null
  // included.
  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.analytics")
  public static void injectAnalytics(SettingsView instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.applicationConfiguration")
  public static void injectApplicationConfiguration(SettingsView instance, IApplicationConfiguration applicationConfiguration) {
    instance.applicationConfiguration = applicationConfiguration;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.preferencesRepository")
  public static void injectPreferencesRepository(SettingsView instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.storeData")
  public static void injectStoreData(SettingsView instance, IStoreData storeData) {
    instance.storeData = storeData;
  }
}
