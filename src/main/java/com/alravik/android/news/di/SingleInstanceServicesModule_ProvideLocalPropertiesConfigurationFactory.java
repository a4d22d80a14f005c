/*
 * Produces ILocalPropertiesConfiguration from an Android Context: get asks the injected provider
 * for the Context and passes it to SingleInstanceServicesModule, then returns the result only if
 * it is non-null.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.configuration.ILocalPropertiesConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory implements Factory<ILocalPropertiesConfiguration> {
  private final Provider<Context> contextProvider;

  public SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocalPropertiesConfiguration get() {
    // The Context is fetched again on each get instead of being stored when the factory is built.
    return provideLocalPropertiesConfiguration(contextProvider.get());
  }

  public static SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory create(
      Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory(contextProvider);
  }

  public static ILocalPropertiesConfiguration provideLocalPropertiesConfiguration(
      Context context) {
    // checkNotNullFromProvides throws when the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(SingleInstanceServicesModule.INSTANCE.provideLocalPropertiesConfiguration(context));
  }
}
