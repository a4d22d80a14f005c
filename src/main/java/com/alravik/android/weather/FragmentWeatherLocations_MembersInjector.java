/*
 * Dagger members injector for FragmentWeatherLocations. It holds one Provider for each of the
 * fragment's three @Inject fields. injectMembers asks each provider for an instance and assigns it
 * directly into the fragment's field, which is why those fields are package-visible rather than
 * private. The static inject methods each set a single field and can be called on their own.
 * create only wraps the constructor, giving the generated component a factory method to call.
 */
package com.alravik.android.weather;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentWeatherLocations_MembersInjector implements MembersInjector<FragmentWeatherLocations> {
  /**
   * Providers are kept rather than instances, so each injection asks for its value at the time it
   * runs.
   */
  private final Provider<IAnalyticsService> analyticsServiceProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  public FragmentWeatherLocations_MembersInjector(
      Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
  }

  public static MembersInjector<FragmentWeatherLocations> create(
      Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    return new FragmentWeatherLocations_MembersInjector(analyticsServiceProvider, preferencesRepositoryProvider, weatherUrlProducerProvider);
  }

  @Override
  public void injectMembers(FragmentWeatherLocations instance) {
    // Fields are set in declaration order: analytics service, preferences repository, then URL
    // producer. Whether each get() returns a new or a shared instance depends on how that type is
    // bound and scoped.
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
  }

  public static void injectAnalyticsService(FragmentWeatherLocations instance,
      IAnalyticsService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectPreferencesRepository(FragmentWeatherLocations instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectWeatherUrlProducer(FragmentWeatherLocations instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }
}
