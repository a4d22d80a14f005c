/*
 * Dagger's member injector for ActivityTargetingQA, which has a single injected field. Each
 * injectMembers call resolves the preferences provider once and assigns the result directly to the
 * activity's package-visible field.
 */
package com.alravik.android.news.features.settings.test_options;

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
public final class ActivityTargetingQA_MembersInjector implements MembersInjector<ActivityTargetingQA> {
  // Kept unresolved; create and the constructor only store it, without a null check.
  private final Provider<IPreferencesRepository> preferencesProvider;

  public ActivityTargetingQA_MembersInjector(Provider<IPreferencesRepository> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ActivityTargetingQA> create(Provider<IPreferencesRepository> preferencesProvider) {
    return new ActivityTargetingQA_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ActivityTargetingQA instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityTargetingQA.preferences")
  public static void injectPreferences(ActivityTargetingQA instance, IPreferencesRepository preferences) {
    instance.preferences = preferences;
  }
}
