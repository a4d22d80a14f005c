/*
 * Dagger factory that produces GupUserLegacyLocalDataSource objects, each built around a Context
 * taken from the provider passed in at construction. create() returns a new factory on each call.
 */
package com.alravik.android.subscriptions.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GupUserLegacyLocalDataSource_Factory implements Factory<GupUserLegacyLocalDataSource> {
  private final Provider<Context> contextProvider;

  public GupUserLegacyLocalDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GupUserLegacyLocalDataSource get() {
    // Every get() requests a Context from the provider and builds a fresh data source around it.
    return newInstance(contextProvider.get());
  }

  public static GupUserLegacyLocalDataSource_Factory create(Provider<Context> contextProvider) {
    return new GupUserLegacyLocalDataSource_Factory(contextProvider);
  }

  public static GupUserLegacyLocalDataSource newInstance(Context context) {
    return new GupUserLegacyLocalDataSource(context);
  }
}
