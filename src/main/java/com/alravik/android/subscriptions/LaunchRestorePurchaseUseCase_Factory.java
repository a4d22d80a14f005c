/*
 * Dagger factory for LaunchRestorePurchaseUseCase, fed by a Context provider that the factory
 * keeps for its whole lifetime. newInstance lets callers that already hold a Context skip the
 * provider.
 */
package com.alravik.android.subscriptions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchRestorePurchaseUseCase_Factory implements Factory<LaunchRestorePurchaseUseCase> {
  private final Provider<Context> contextProvider;

  public LaunchRestorePurchaseUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LaunchRestorePurchaseUseCase get() {
    // The Context is fetched again on every get(), so each call uses whatever the provider yields
    // then and always returns a new use case.
    return newInstance(contextProvider.get());
  }

  public static LaunchRestorePurchaseUseCase_Factory create(Provider<Context> contextProvider) {
    return new LaunchRestorePurchaseUseCase_Factory(contextProvider);
  }

  public static LaunchRestorePurchaseUseCase newInstance(Context context) {
    return new LaunchRestorePurchaseUseCase(context);
  }
}
