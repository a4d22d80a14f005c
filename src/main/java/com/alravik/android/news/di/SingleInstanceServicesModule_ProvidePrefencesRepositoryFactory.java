/*
 * Creates the IPreferencesRepository from a Context through SingleInstanceServicesModule; the same
 * repository type is the input to the API environment and reader profile factories.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingleInstanceServicesModule_ProvidePrefencesRepositoryFactory implements Factory<IPreferencesRepository> {
  private final Provider<Context> contextProvider;

  public SingleInstanceServicesModule_ProvidePrefencesRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IPreferencesRepository get() {
    // Resolves the Context at call time, then delegates to the static method, so both paths share
    // one null check.
    return providePrefencesRepository(contextProvider.get());
  }

  public static SingleInstanceServicesModule_ProvidePrefencesRepositoryFactory create(
      Provider<Context> contextProvider) {
    // Makes a new factory for each create call, holding the provider it is given.
    return new SingleInstanceServicesModule_ProvidePrefencesRepositoryFactory(contextProvider);
  }

  public static IPreferencesRepository providePrefencesRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SingleInstanceServicesModule.INSTANCE.providePrefencesRepository(context));
  }
}
