/*
 * Dagger members injector for FaqActivity: create and the constructor keep a provider for
 * preferences and one for appConfig. injectMembers calls get on both and stores the values,
 * preferences through SettingsActivity_MembersInjector.injectPreferences and appConfig through
 * injectAppConfig.
 */
package com.alravik.android.news.settings;

import com.alravik.android.configuration.IApplicationConfiguration;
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
public final class FaqActivity_MembersInjector implements MembersInjector<FaqActivity> {
  // Feeds a field FaqActivity does not declare; appConfig is its only own injected field.
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IApplicationConfiguration> appConfigProvider;

  public FaqActivity_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<FaqActivity> create(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    return new FaqActivity_MembersInjector(preferencesProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(FaqActivity instance) {
    // The inherited preferences field is filled before appConfig.
    SettingsActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  // Assigns directly, so appConfig must stay non-private and in this package.
  @InjectedFieldSignature("com.alravik.android.news.settings.FaqActivity.appConfig")
  public static void injectAppConfig(FaqActivity instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }
}
