/*
 * Hands the graph an IDeeplinking fetched from the ActivityScopedModule singleton on each get,
 * with nothing cached here; a null result throws instead of being returned.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.IDeeplinking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_ProvideDeeplinkingServiceFactory implements Factory<IDeeplinking> {
  @Override
  public IDeeplinking get() {
    return provideDeeplinkingService();
  }

  public static ActivityScopedModule_ProvideDeeplinkingServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IDeeplinking provideDeeplinkingService() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.INSTANCE.provideDeeplinkingService());
  }

  private static final class InstanceHolder {
    /**
     * The factory has no state, so one shared instance serves every create(); the holder class
     * builds it on first use.
     */
    private static final ActivityScopedModule_ProvideDeeplinkingServiceFactory INSTANCE = new ActivityScopedModule_ProvideDeeplinkingServiceFactory();
  }
}
