/*
 * Exposes the companion-object method SubscriptionModule.Companion.getLegacySubscriptionDataSource
 * to Dagger as a Factory. It needs no inputs, so one factory instance is shared through a holder
 * class that is loaded lazily.
 */
package com.alravik.android.subscriptions.di;

import com.alravik.android.subscriptions.LegacySubscriptionDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory implements Factory<LegacySubscriptionDataSource> {
  @Override
  public LegacySubscriptionDataSource get() {
    return getLegacySubscriptionDataSource();
  }

  public static SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LegacySubscriptionDataSource getLegacySubscriptionDataSource() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(SubscriptionModule.Companion.getLegacySubscriptionDataSource());
  }

  private static final class InstanceHolder {
    private static final SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory INSTANCE = new SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory();
  }
}
