/*
 * Fills WeatherMultiLocationView's five @Inject fields from Dagger providers. It holds one
 * provider per field, and injectMembers asks each provider for a value and passes it to the
 * matching static setter, in field order. The setters write the fields directly. This works
 * because the fields are package-private and this class is in the view's package.
 */
package com.alravik.android.weather.views;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ReportingService;
import com.alravik.android.weather.utils.IHideAdDialog;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WeatherMultiLocationView_MembersInjector implements MembersInjector<WeatherMultiLocationView> {
  /**
   * One provider per injected field. Values are taken from them only when injectMembers runs, not
   * at construction.
   */
  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IHideAdDialog> hideAdDialogProvider;

  private final Provider<ReportingService> reportingServiceProvider;

  public WeatherMultiLocationView_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IHideAdDialog> hideAdDialogProvider,
      Provider<ReportingService> reportingServiceProvider) {
    this.analyticsProvider = analyticsProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.hideAdDialogProvider = hideAdDialogProvider;
    this.reportingServiceProvider = reportingServiceProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<WeatherMultiLocationView> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IHideAdDialog> hideAdDialogProvider,
      Provider<ReportingService> reportingServiceProvider) {
    return new WeatherMultiLocationView_MembersInjector(analyticsProvider, applicationConfigurationProvider, preferencesRepositoryProvider, hideAdDialogProvider, reportingServiceProvider);
  }

  @Override
  public void injectMembers(WeatherMultiLocationView instance) {
    // get() is called anew on every injection, so whether two views share an instance depends on
    // how each binding is provided.
    injectAnalytics(instance, analyticsProvider.get());
    injectApplicationConfiguration(instance, applicationConfigurationProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectHideAdDialog(instance, hideAdDialogProvider.get());
    injectReportingService(instance, reportingServiceProvider.get());
  }

  /**
   * Each static setter can be used on its own to set one field, without going through the
   * providers.
   */
  public static void injectAnalytics(WeatherMultiLocationView instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  public static void injectApplicationConfiguration(WeatherMultiLocationView instance, IApplicationConfiguration applicationConfiguration) {
    instance.applicationConfiguration = applicationConfiguration;
  }

  public static void injectPreferencesRepository(WeatherMultiLocationView instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectHideAdDialog(WeatherMultiLocationView instance, IHideAdDialog hideAdDialog) {
    instance.hideAdDialog = hideAdDialog;
  }

  public static void injectReportingService(WeatherMultiLocationView instance, ReportingService reportingService) {
    instance.reportingService = reportingService;
  }
}
