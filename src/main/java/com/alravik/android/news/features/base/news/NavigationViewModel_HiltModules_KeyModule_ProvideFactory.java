/*
 * Supplies a String through Dagger's Factory: get and the static provide both return the value of
 * NavigationViewModel_HiltModules.KeyModule.provide(), rejected if null, while create hands out
 * one shared factory instance.
 */
package com.alravik.android.news.features.base.news;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NavigationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NavigationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder on the first create call, so the single instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final NavigationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavigationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
