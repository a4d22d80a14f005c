/*
 * Supplies an IHideAdDialog by calling ActivityScopedModule.provideHideAdView on every get, with
 * no caching; Dagger's null check makes a null module result throw.
 */
package com.alravik.android.news.di;

import com.alravik.android.weather.utils.IHideAdDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_ProvideHideAdViewFactory implements Factory<IHideAdDialog> {
  @Override
  public IHideAdDialog get() {
    return provideHideAdView();
  }

  public static ActivityScopedModule_ProvideHideAdViewFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IHideAdDialog provideHideAdView() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.INSTANCE.provideHideAdView());
  }

  private static final class InstanceHolder {
    /**
     * Built when create() first touches the holder, then reused, since the factory carries no
     * fields.
     */
    private static final ActivityScopedModule_ProvideHideAdViewFactory INSTANCE = new ActivityScopedModule_ProvideHideAdViewFactory();
  }
}
