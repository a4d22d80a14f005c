/*
 * Dagger member injector for SectionNewsListFragment that writes a weather URL producer and a
 * preferences repository into the fragment's fields. injectMembers calls get() on each provider
 * for every fragment it injects, then assigns the results through the static helpers. The helpers
 * can also be called alone to set a single field. The fields are assigned directly, so they must
 * stay visible from this package.
 */
package com.alravik.android.news.features.base.news;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SectionNewsListFragment_MembersInjector implements MembersInjector<SectionNewsListFragment> {
  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public SectionNewsListFragment_MembersInjector(
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<SectionNewsListFragment> create(
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new SectionNewsListFragment_MembersInjector(weatherUrlProducerProvider, preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(SectionNewsListFragment instance) {
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectWeatherUrlProducer(SectionNewsListFragment instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }

  public static void injectPreferencesRepository(SectionNewsListFragment instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
