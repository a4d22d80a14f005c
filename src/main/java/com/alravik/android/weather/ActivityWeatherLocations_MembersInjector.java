/*
 * Fills the three @Inject fields of ActivityWeatherLocations from Dagger Provider objects. The
 * constructor or create stores one Provider per field, and injectMembers asks each one for a value
 * and writes it straight into the activity. This must finish before onCreate, which reads
 * sectionEnum for the status bar colour, and before any permission result arrives, since that
 * reads preferencesRepository.
 */
package com.alravik.android.weather;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ISectionEnum;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityWeatherLocations_MembersInjector implements MembersInjector<ActivityWeatherLocations> {
  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<ISectionEnum> sectionEnumProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public ActivityWeatherLocations_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<ISectionEnum> sectionEnumProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.sectionEnumProvider = sectionEnumProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<ActivityWeatherLocations> create(
      Provider<IAnalyticsService> analyticsProvider, Provider<ISectionEnum> sectionEnumProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new ActivityWeatherLocations_MembersInjector(analyticsProvider, sectionEnumProvider, preferencesRepositoryProvider);
  }

  /**
   * Calls get() once per Provider on every call, so injecting the same activity twice replaces all
   * three fields. Each Provider decides whether the values are new objects or shared ones.
   */
  @Override
  public void injectMembers(ActivityWeatherLocations instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectSectionEnum(instance, sectionEnumProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  /**
   * Static, so a single field can be set without building an injector. It assigns the argument as
   * given, including null.
   */
  public static void injectAnalytics(ActivityWeatherLocations instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  public static void injectSectionEnum(ActivityWeatherLocations instance, ISectionEnum sectionEnum) {
    instance.sectionEnum = sectionEnum;
  }

  public static void injectPreferencesRepository(ActivityWeatherLocations instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
