/*
 * Dagger factory for AppConfigRepository. The static create method wraps a Context provider. Each
 * get call takes a Context from that provider and builds a new repository through newInstance.
 */
package com.alravik.android.news.features.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppConfigRepository_Factory implements Factory<AppConfigRepository> {
  private final Provider<Context> contextProvider;

  public AppConfigRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfigRepository get() {
    return newInstance(contextProvider.get());
  }

  public static AppConfigRepository_Factory create(Provider<Context> contextProvider) {
    return new AppConfigRepository_Factory(contextProvider);
  }

  public static AppConfigRepository newInstance(Context context) {
    return new AppConfigRepository(context);
  }
}
