/*
 * Provides the IApplicationConfiguration by calling SingleInstanceServicesModule.provideAppConfig
 * on every get; it takes no inputs and throws if the module yields null.
 */
package com.alravik.android.news.di;

import com.alravik.android.configuration.IApplicationConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingleInstanceServicesModule_ProvideAppConfigFactory implements Factory<IApplicationConfiguration> {
  @Override
  public IApplicationConfiguration get() {
    return provideAppConfig();
  }

  public static SingleInstanceServicesModule_ProvideAppConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IApplicationConfiguration provideAppConfig() {
    return Preconditions.checkNotNullFromProvides(SingleInstanceServicesModule.INSTANCE.provideAppConfig());
  }

  private static final class InstanceHolder {
    /**
     * One shared factory, built the first time create() loads this holder, is enough because it
     * has no state.
     */
    private static final SingleInstanceServicesModule_ProvideAppConfigFactory INSTANCE = new SingleInstanceServicesModule_ProvideAppConfigFactory();
  }
}
