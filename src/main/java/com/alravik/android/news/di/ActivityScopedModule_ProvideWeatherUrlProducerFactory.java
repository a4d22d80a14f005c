/*
 * Supplies an IWeatherUrlProducer by forwarding every get to
 * ActivityScopedModule.provideWeatherUrlProducer, keeping nothing between calls;
 * checkNotNullFromProvides turns a null from the module into an exception.
 */
package com.alravik.android.news.di;

import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_ProvideWeatherUrlProducerFactory implements Factory<IWeatherUrlProducer> {
  @Override
  public IWeatherUrlProducer get() {
    return provideWeatherUrlProducer();
  }

  public static ActivityScopedModule_ProvideWeatherUrlProducerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IWeatherUrlProducer provideWeatherUrlProducer() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.INSTANCE.provideWeatherUrlProducer());
  }

  private static final class InstanceHolder {
    /**
     * The holder is loaded only when create() first runs, so this instance is made once and then
     * shared.
     */
    private static final ActivityScopedModule_ProvideWeatherUrlProducerFactory INSTANCE = new ActivityScopedModule_ProvideWeatherUrlProducerFactory();
  }
}
