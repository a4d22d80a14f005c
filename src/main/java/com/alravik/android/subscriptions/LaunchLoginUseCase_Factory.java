/*
 * Builds LaunchLoginUseCase objects for Dagger from an injected Context provider. Each get() asks
 * the provider for a Context at that moment and wraps it in a new use case. create() makes a new
 * factory on every call rather than sharing one.
 */
package com.alravik.android.subscriptions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchLoginUseCase_Factory implements Factory<LaunchLoginUseCase> {
  private final Provider<Context> contextProvider;

  public LaunchLoginUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LaunchLoginUseCase get() {
    return newInstance(contextProvider.get());
  }

  public static LaunchLoginUseCase_Factory create(Provider<Context> contextProvider) {
    return new LaunchLoginUseCase_Factory(contextProvider);
  }

  public static LaunchLoginUseCase newInstance(Context context) {
    return new LaunchLoginUseCase(context);
  }
}
