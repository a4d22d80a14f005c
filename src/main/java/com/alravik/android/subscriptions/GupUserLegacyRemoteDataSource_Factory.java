/*
 * Supplies GupUserLegacyRemoteDataSource objects for Dagger. get() and newInstance() each build a
 * new object with no arguments. create() always returns one shared factory, because the factory
 * holds no state.
 */
package com.alravik.android.subscriptions;

import dagger.internal.Factory;

public final class GupUserLegacyRemoteDataSource_Factory implements Factory<GupUserLegacyRemoteDataSource> {
  @Override
  public GupUserLegacyRemoteDataSource get() {
    return newInstance();
  }

  public static GupUserLegacyRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GupUserLegacyRemoteDataSource newInstance() {
    return new GupUserLegacyRemoteDataSource();
  }

  private static final class InstanceHolder {
    private static final GupUserLegacyRemoteDataSource_Factory INSTANCE = new GupUserLegacyRemoteDataSource_Factory();
  }
}
