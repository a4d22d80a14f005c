/*
 * Dagger members injector for ActivitySubscriptionSupport: it keeps the three providers from
 * create or the constructor. injectMembers calls get on each once per injection and writes the
 * results into the activity. The preferences value goes through
 * SettingsActivity_MembersInjector.injectPreferences, and the two configuration values go through
 * the static methods here.
 */
package com.alravik.android.news.settings;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.ILocalPropertiesConfiguration;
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
public final class ActivitySubscriptionSupport_MembersInjector implements MembersInjector<ActivitySubscriptionSupport> {
  // Serves a field the activity does not declare; it declares only appConfig and
  // localPropertiesConfiguration.
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IApplicationConfiguration> appConfigProvider;

  private final Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider;

  // The argument order (preferences, application configuration, local properties) matches create's
  // and must stay so.
  public ActivitySubscriptionSupport_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider,
      Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.localPropertiesConfigurationProvider = localPropertiesConfigurationProvider;
  }

  public static MembersInjector<ActivitySubscriptionSupport> create(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider,
      Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider) {
    return new ActivitySubscriptionSupport_MembersInjector(preferencesProvider, appConfigProvider, localPropertiesConfigurationProvider);
  }

  @Override
  public void injectMembers(ActivitySubscriptionSupport instance) {
    // Preferences are set first, then the activity's own fields; both configuration fields are
    // read by showContent and publicationName.
    SettingsActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectLocalPropertiesConfiguration(instance, localPropertiesConfigurationProvider.get());
  }

  // Each static method assigns one field directly, which requires that field to be non-private and
  // in this package; the annotation records the field's full name.
  @InjectedFieldSignature("com.alravik.android.news.settings.ActivitySubscriptionSupport.appConfig")
  public static void injectAppConfig(ActivitySubscriptionSupport instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.ActivitySubscriptionSupport.localPropertiesConfiguration")
  public static void injectLocalPropertiesConfiguration(ActivitySubscriptionSupport instance, ILocalPropertiesConfiguration localPropertiesConfiguration) {
    instance.localPropertiesConfiguration = localPropertiesConfiguration;
  }
}
