/*
 * Derives the IReaderProfileRepository from the preferences repository, so an
 * IPreferencesRepository has to be resolved through the graph before the profile repository can be
 * built. The module call's result is null-checked before it is returned.
 */
package com.alravik.android.news.di;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.IReaderProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory implements Factory<IReaderProfileRepository> {
  private final Provider<IPreferencesRepository> preferencesProvider;

  public SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory(
      Provider<IPreferencesRepository> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public IReaderProfileRepository get() {
    // preferencesProvider.get() runs before the module call, so if resolving the preferences
    // fails, no profile repository is made.
    return provideReaderProfileRepository(preferencesProvider.get());
  }

  public static SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory create(
      Provider<IPreferencesRepository> preferencesProvider) {
    return new SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory(preferencesProvider);
  }

  /**
   * Static form for a caller that already holds a preferences repository.
   */
  public static IReaderProfileRepository provideReaderProfileRepository(
      IPreferencesRepository preferences) {
    return Preconditions.checkNotNullFromProvides(SingleInstanceServicesModule.INSTANCE.provideReaderProfileRepository(preferences));
  }
}
