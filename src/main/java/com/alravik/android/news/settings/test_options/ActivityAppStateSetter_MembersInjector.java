/*
 * Fills the two injected fields of the QA app-state screen: the preferences repository and the
 * reader profile repository. injectMembers takes one value from each provider and passes it to the
 * matching static setter. Both fields are declared on the screen itself, so neither write goes
 * through the SettingsActivity injector.
 */
package com.alravik.android.news.settings.test_options;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.IReaderProfileRepository;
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
public final class ActivityAppStateSetter_MembersInjector implements MembersInjector<ActivityAppStateSetter> {
  // Provider for the preferences field, read again on every injectMembers call.
  private final Provider<IPreferencesRepository> preferencesProvider;

  // Provider for the reader profile repository field.
  private final Provider<IReaderProfileRepository> readerProfileRepositoryProvider;

  public ActivityAppStateSetter_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IReaderProfileRepository> readerProfileRepositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.readerProfileRepositoryProvider = readerProfileRepositoryProvider;
  }

  public static MembersInjector<ActivityAppStateSetter> create(Provider<IPreferencesRepository> preferencesProvider,
      Provider<IReaderProfileRepository> readerProfileRepositoryProvider) {
    return new ActivityAppStateSetter_MembersInjector(preferencesProvider, readerProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(ActivityAppStateSetter instance) {
    // The fields are written one after the other with no checks. If the first provider throws, the
    // second field is left unset.
    injectPreferences(instance, preferencesProvider.get());
    injectReaderProfileRepository(instance, readerProfileRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.test_options.ActivityAppStateSetter.preferences")
  public static void injectPreferences(ActivityAppStateSetter instance, IPreferencesRepository preferences) {
    // Plain assignment to a field visible in this package. The setter can also be called on its
    // own with a value built elsewhere.
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.test_options.ActivityAppStateSetter.readerProfileRepository")
  public static void injectReaderProfileRepository(ActivityAppStateSetter instance, IReaderProfileRepository readerProfileRepository) {
    instance.readerProfileRepository = readerProfileRepository;
  }
}
