/*
 * Supplies IParselyUtility by delegating each get to the AppAnalyticsModule singleton and checking
 * the result for null before it reaches the graph.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.IParselyUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppAnalyticsModule_ProvideParselyUtilityFactory implements Factory<IParselyUtility> {
  @Override
  public IParselyUtility get() {
    return provideParselyUtility();
  }

  public static AppAnalyticsModule_ProvideParselyUtilityFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IParselyUtility provideParselyUtility() {
    return Preconditions.checkNotNullFromProvides(AppAnalyticsModule.INSTANCE.provideParselyUtility());
  }

  private static final class InstanceHolder {
    /**
     * A shared instance, created on first use; create() returns this same object every time.
     */
    private static final AppAnalyticsModule_ProvideParselyUtilityFactory INSTANCE = new AppAnalyticsModule_ProvideParselyUtilityFactory();
  }
}
