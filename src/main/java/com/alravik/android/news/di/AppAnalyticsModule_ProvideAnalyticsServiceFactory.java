/*
 * Provides the AnalyticsService from the AppAnalyticsModule singleton, calling the module again on
 * each get and throwing if it returns null.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.AnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppAnalyticsModule_ProvideAnalyticsServiceFactory implements Factory<AnalyticsService> {
  @Override
  public AnalyticsService get() {
    return provideAnalyticsService();
  }

  public static AppAnalyticsModule_ProvideAnalyticsServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticsService provideAnalyticsService() {
    return Preconditions.checkNotNullFromProvides(AppAnalyticsModule.INSTANCE.provideAnalyticsService());
  }

  private static final class InstanceHolder {
    /**
     * Because the factory has no fields, every create() returns this one instance, built on first
     * use.
     */
    private static final AppAnalyticsModule_ProvideAnalyticsServiceFactory INSTANCE = new AppAnalyticsModule_ProvideAnalyticsServiceFactory();
  }
}
