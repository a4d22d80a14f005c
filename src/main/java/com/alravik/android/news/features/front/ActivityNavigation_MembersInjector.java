/*
 * Fills four fields on an existing ActivityNavigation instead of constructing it. The constructor
 * and create only store the providers. injectMembers resolves each provider once and hands the
 * value to a static inject method, and that method assigns the field directly. Those fields
 * therefore must not be private and must be visible from this package. The static inject methods
 * can also be called on their own with ready values.
 */
package com.alravik.android.news.features.front;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.AnalyticsService;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityNavigation_MembersInjector implements MembersInjector<ActivityNavigation> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<IAnalyticsService> iAnalyticsServiceProvider;

  public ActivityNavigation_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.iAnalyticsServiceProvider = iAnalyticsServiceProvider;
  }

  public static MembersInjector<ActivityNavigation> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider) {
    return new ActivityNavigation_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, analyticsServiceProvider, iAnalyticsServiceProvider);
  }

  /**
   * Injection order is preferences, weather URL producer, AnalyticsService, then
   * IAnalyticsService. Until this method returns, the instance's fields keep whatever values they
   * had before.
   */
  @Override
  public void injectMembers(ActivityNavigation instance) {
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    injectIAnalyticsService(instance, iAnalyticsServiceProvider.get());
  }

  public static void injectPreferencesRepository(ActivityNavigation instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectWeatherUrlProducer(ActivityNavigation instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }

  /**
   * AnalyticsService and IAnalyticsService come from separate providers into separate fields, so
   * the two fields can hold different objects.
   */
  public static void injectAnalyticsService(ActivityNavigation instance,
      AnalyticsService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectIAnalyticsService(ActivityNavigation instance,
      IAnalyticsService iAnalyticsService) {
    instance.iAnalyticsService = iAnalyticsService;
  }
}
