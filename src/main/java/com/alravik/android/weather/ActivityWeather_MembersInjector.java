/*
 * Fills the seven @Inject fields of ActivityWeather from Dagger Provider objects: analytics,
 * preferences, application configuration, deep linking, section colours, navigation and weather
 * URLs. Each Provider is captured once by the constructor or create and kept final. injectMembers
 * then calls get() on every one and hands the result to a static inject method that writes the
 * field directly. Because the writes go straight to the fields, those fields must stay visible
 * within this package.
 */
package com.alravik.android.weather;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.IDeeplinking;
import com.alravik.android.utils.INavModuleService;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps one final Provider per injected field and nothing else, so one injector can be reused for
 * any number of activity instances.
 */
public final class ActivityWeather_MembersInjector implements MembersInjector<ActivityWeather> {
  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;

  private final Provider<IDeeplinking> deeplinkingProvider;

  private final Provider<ISectionEnum> sectionEnumProvider;

  private final Provider<INavModuleService> navigationModuleServiceProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  /**
   * Stores the seven providers without calling them, so no dependency is built until injectMembers
   * runs.
   */
  public ActivityWeather_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IDeeplinking> deeplinkingProvider, Provider<ISectionEnum> sectionEnumProvider,
      Provider<INavModuleService> navigationModuleServiceProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.deeplinkingProvider = deeplinkingProvider;
    this.sectionEnumProvider = sectionEnumProvider;
    this.navigationModuleServiceProvider = navigationModuleServiceProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
  }

  /**
   * Mirrors the constructor's parameter order. All seven parameters have different types, so
   * passing them in the wrong order does not compile.
   */
  public static MembersInjector<ActivityWeather> create(
      Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IDeeplinking> deeplinkingProvider, Provider<ISectionEnum> sectionEnumProvider,
      Provider<INavModuleService> navigationModuleServiceProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    return new ActivityWeather_MembersInjector(analyticsProvider, preferencesRepositoryProvider, applicationConfigurationProvider, deeplinkingProvider, sectionEnumProvider, navigationModuleServiceProvider, weatherUrlProducerProvider);
  }

  /**
   * Each Provider is asked once here, in declaration order, so a provider that throws leaves the
   * fields before it set and the ones after it untouched. For example, a failure in
   * deeplinkingProvider leaves analytics, preferencesRepository and applicationConfiguration
   * assigned. In that case sectionEnum, navigationModuleService and weatherUrlProducer keep
   * whatever values they had.
   */
  @Override
  public void injectMembers(ActivityWeather instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectApplicationConfiguration(instance, applicationConfigurationProvider.get());
    injectDeeplinking(instance, deeplinkingProvider.get());
    injectSectionEnum(instance, sectionEnumProvider.get());
    injectNavigationModuleService(instance, navigationModuleServiceProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
  }

  /**
   * Each static writer assigns its argument without checks, so passing null clears that field.
   */
  public static void injectAnalytics(ActivityWeather instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferencesRepository(ActivityWeather instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectApplicationConfiguration(ActivityWeather instance,
      IApplicationConfiguration applicationConfiguration) {
    instance.applicationConfiguration = applicationConfiguration;
  }

  public static void injectDeeplinking(ActivityWeather instance, IDeeplinking deeplinking) {
    instance.deeplinking = deeplinking;
  }

  public static void injectSectionEnum(ActivityWeather instance, ISectionEnum sectionEnum) {
    instance.sectionEnum = sectionEnum;
  }

  public static void injectNavigationModuleService(ActivityWeather instance,
      INavModuleService navigationModuleService) {
    instance.navigationModuleService = navigationModuleService;
  }

  public static void injectWeatherUrlProducer(ActivityWeather instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }
}
