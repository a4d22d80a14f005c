/*
 * Fills the one injected field of the location picker, the preferences repository, taking a value
 * from the provider on each injectMembers call.
 */
package com.alravik.android.news.settings.test_options;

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
public final class ActivityLocationPicker_MembersInjector implements MembersInjector<ActivityLocationPicker> {
  // Source of the repository; the constructor and create only wrap it.
  private final Provider<IPreferencesRepository> preferencesProvider;

  public ActivityLocationPicker_MembersInjector(Provider<IPreferencesRepository> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ActivityLocationPicker> create(Provider<IPreferencesRepository> preferencesProvider) {
    return new ActivityLocationPicker_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ActivityLocationPicker instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.test_options.ActivityLocationPicker.preferences")
  public static void injectPreferences(ActivityLocationPicker instance, IPreferencesRepository preferences) {
    // Direct assignment to the screen's own field, so that field must not be private. The picker
    // reads it only from its click listener.
    instance.preferences = preferences;
  }
}
