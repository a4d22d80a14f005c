package com.alravik.android.news.features.manage_publications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holds the Hilt modules for PublicationsViewModel. The map key string must stay equal to the string
 * in KeyModule, or the factory finds no binding.
 */
public final class PublicationsViewModel_HiltModules {
  private PublicationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Enters the view model in Hilt's view model map under its class name. It must match
     * KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.alravik.android.news.features.manage_publications.PublicationsViewModel")
    public abstract ViewModel binds(PublicationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class name to the key set, so the factory treats this view model as a Hilt
     * one.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.alravik.android.news.features.manage_publications.PublicationsViewModel";
    }
  }
}
