/*
 * Feeds the IAnalyticsService binding from AppAnalyticsModule.provideIAnalyticsService, a
 * different module method from the one behind AnalyticsService; each get repeats the module call,
 * and a null result throws.
 */
package com.alravik.android.news.di;

import com.alravik.android.content.IAnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppAnalyticsModule_ProvideIAnalyticsServiceFactory implements Factory<IAnalyticsService> {
  @Override
  public IAnalyticsService get() {
    return provideIAnalyticsService();
  }

  public static AppAnalyticsModule_ProvideIAnalyticsServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static entry point that makes the same null-checked call without a factory instance.
   */
  public static IAnalyticsService provideIAnalyticsService() {
    return Preconditions.checkNotNullFromProvides(AppAnalyticsModule.INSTANCE.provideIAnalyticsService());
  }

  private static final class InstanceHolder {
    private static final AppAnalyticsModule_ProvideIAnalyticsServiceFactory INSTANCE = new AppAnalyticsModule_ProvideIAnalyticsServiceFactory();
  }
}
