/*
 * Writes the preferences repository into a SettingsActivity or any subclass of it. The static
 * injectPreferences is also called by subclass injectors for the field those screens inherit.
 */
package com.alravik.android.news.settings;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<IPreferencesRepository> preferencesProvider;

  public SettingsActivity_MembersInjector(Provider<IPreferencesRepository> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<IPreferencesRepository> preferencesProvider) {
    return new SettingsActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Takes a value from the provider on every call. Whether it is the same instance as last time
    // is up to the provider's binding.
    injectPreferences(instance, preferencesProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.SettingsActivity.preferences")
  public static void injectPreferences(SettingsActivity instance, IPreferencesRepository preferences) {
    // A plain field write, so the field must stay visible to this package for the assignment to
    // compile.
    instance.preferences = preferences;
  }
}
