/*
 * Exposes the module's ISectionEnum for injection: get delegates to the static provider method,
 * which calls ActivityScopedModule and throws rather than return null.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.ISectionEnum;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_ProvideSectionEnumServiceFactory implements Factory<ISectionEnum> {
  @Override
  public ISectionEnum get() {
    return provideSectionEnumService();
  }

  public static ActivityScopedModule_ProvideSectionEnumServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ISectionEnum provideSectionEnumService() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.INSTANCE.provideSectionEnumService());
  }

  private static final class InstanceHolder {
    /**
     * A single shared factory, created on first access to the holder class, is enough because it
     * has no per-instance dependencies.
     */
    private static final ActivityScopedModule_ProvideSectionEnumServiceFactory INSTANCE = new ActivityScopedModule_ProvideSectionEnumServiceFactory();
  }
}
