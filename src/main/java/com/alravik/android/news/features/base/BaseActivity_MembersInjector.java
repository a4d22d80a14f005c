/*
 * Sets a BaseActivity's two injected fields from the providers it was built with. injectMembers
 * asks each provider for a value on every call and writes it straight into the field, the
 * preferences repository first and the weather URL producer second. The static per-field methods
 * do the same for one field and need no injector instance.
 */
package com.alravik.android.news.features.base;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Dagger generated injector that fills the preferencesRepository and weatherUrlProducer fields of
 * BaseActivity.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  public BaseActivity_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    return new BaseActivity_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each provider's get runs here, at injection time, not when the injector is created, so every
    // activity injected gets whatever its provider returns at that moment.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.BaseActivity.preferencesRepository")
  public static void injectPreferencesRepository(BaseActivity instance,
      IPreferencesRepository preferencesRepository) {
    // The field is written directly from outside the class, so it has to stay visible to this
    // package, as BaseActivity's protected field is.
    instance.preferencesRepository = preferencesRepository;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.BaseActivity.weatherUrlProducer")
  public static void injectWeatherUrlProducer(BaseActivity instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }
}
