/*
 * Returns a ReportingService from the ActivityScopedModule singleton each time get or the static
 * provideReportingService is called, throwing if the module hands back null.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.ReportingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_ProvideReportingServiceFactory implements Factory<ReportingService> {
  @Override
  public ReportingService get() {
    return provideReportingService();
  }

  public static ActivityScopedModule_ProvideReportingServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static, so a caller without a factory instance can make the same null-checked module call.
   */
  public static ReportingService provideReportingService() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.INSTANCE.provideReportingService());
  }

  private static final class InstanceHolder {
    private static final ActivityScopedModule_ProvideReportingServiceFactory INSTANCE = new ActivityScopedModule_ProvideReportingServiceFactory();
  }
}
