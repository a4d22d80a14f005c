/*
 * Fills the four @Inject fields of ActivityWeatherSearch from Dagger Provider objects. The
 * constructor or create keeps one Provider per dependency, and injectMembers pulls a value from
 * each and assigns it to the matching field. The static inject methods do the actual writes, so
 * they can also be used one at a time.
 */
package com.alravik.android.weather;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the four Providers, which are fixed at construction, so one injector can
 * serve any number of activity instances.
 */
public final class ActivityWeatherSearch_MembersInjector implements MembersInjector<ActivityWeatherSearch> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<ISectionEnum> sectionEnumProvider;

  public ActivityWeatherSearch_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IAnalyticsService> analyticsProvider,
      Provider<ISectionEnum> sectionEnumProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.analyticsProvider = analyticsProvider;
    this.sectionEnumProvider = sectionEnumProvider;
  }

  /**
   * Takes the providers in the same order as the constructor. All four parameters have different
   * types, so swapping two of them fails to compile.
   */
  public static MembersInjector<ActivityWeatherSearch> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IAnalyticsService> analyticsProvider, Provider<ISectionEnum> sectionEnumProvider) {
    return new ActivityWeatherSearch_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, analyticsProvider, sectionEnumProvider);
  }

  /**
   * Fills the fields in declaration order, preferences repository first and section enum last.
   * Each get() runs on every call, so a second call overwrites every field.
   */
  @Override
  public void injectMembers(ActivityWeatherSearch instance) {
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectSectionEnum(instance, sectionEnumProvider.get());
  }

  public static void injectPreferencesRepository(ActivityWeatherSearch instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectWeatherUrlProducer(ActivityWeatherSearch instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }

  public static void injectAnalytics(ActivityWeatherSearch instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  public static void injectSectionEnum(ActivityWeatherSearch instance, ISectionEnum sectionEnum) {
    instance.sectionEnum = sectionEnum;
  }
}
