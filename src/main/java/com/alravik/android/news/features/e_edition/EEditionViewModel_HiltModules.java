/*
 * Registers EEditionViewModel with Hilt through two modules. BindsModule puts the view model into
 * a map of ViewModel keyed by its fully qualified class name, and KeyModule adds that same name to
 * a set of strings.
 */
package com.alravik.android.news.features.e_edition;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EEditionViewModel_HiltModules {
  private EEditionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.alravik.android.news.features.e_edition.EEditionViewModel")
    public abstract ViewModel binds(EEditionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Kept identical to the StringKey on BindsModule.binds, so the set entry and the map key
      // name the same view model.
      return "com.alravik.android.news.features.e_edition.EEditionViewModel";
    }
  }
}
