/*
 * Supplies Dagger with the legacy application configuration data source by calling
 * ConfigurationApplicationModule's companion provider; the factory holds no state, so one shared
 * instance serves every request.
 */
package com.alravik.android.configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory implements Factory<ApplicationConfigurationLegacyDataSource> {
  @Override
  public ApplicationConfigurationLegacyDataSource get() {
    return provideApplicationConfigurationLegacyDataSource();
  }

  @SuppressWarnings("UnusedDeclaration")
  public static ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory create() {
    // The holder class loads only on first use, so the single instance is built lazily, once,
    // without locking.
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static ApplicationConfigurationLegacyDataSource provideApplicationConfigurationLegacyDataSource() {
    // A null from the provider throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(ConfigurationApplicationModule.Companion.provideApplicationConfigurationLegacyDataSource());
  }

  @SuppressWarnings("UnusedDeclaration")
  private static final class InstanceHolder {
    private static final ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory INSTANCE = new ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory();
  }
}
