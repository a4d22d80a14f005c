/*
 * Builds an INavModuleService from a Context: get takes the Context from the injected provider and
 * passes it to ActivityScopedModule, whose result must be non-null or the call throws.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.utils.INavModuleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityScopedModule_ProvideNavModuleServiceFactory implements Factory<INavModuleService> {
  private final Provider<Context> contextProvider;

  public ActivityScopedModule_ProvideNavModuleServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public INavModuleService get() {
    // The provider is consulted on every get, so each call uses whatever Context it yields at that
    // moment.
    return provideNavModuleService(contextProvider.get());
  }

  public static ActivityScopedModule_ProvideNavModuleServiceFactory create(
      Provider<Context> contextProvider) {
    return new ActivityScopedModule_ProvideNavModuleServiceFactory(contextProvider);
  }

  public static INavModuleService provideNavModuleService(Context context) {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.INSTANCE.provideNavModuleService(context));
  }
}
