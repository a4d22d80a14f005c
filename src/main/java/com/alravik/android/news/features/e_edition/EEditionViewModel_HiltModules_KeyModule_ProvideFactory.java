/*
 * Supplies the view model's key string from KeyModule.provide as a Dagger Factory. create always
 * returns one shared instance held in a lazily initialized nested class, and provide rejects a
 * null result through checkNotNullFromProvides.
 */
package com.alravik.android.news.features.e_edition;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EEditionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EEditionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EEditionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EEditionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EEditionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
