/*
 * Builds IStoreData from a Context: get takes the Context from its provider and hands it to
 * SingleInstanceServicesModule.provideStoreData, returning the result only if it is non-null.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.configuration.IStoreData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingleInstanceServicesModule_ProvideStoreDataFactory implements Factory<IStoreData> {
  private final Provider<Context> contextProvider;

  public SingleInstanceServicesModule_ProvideStoreDataFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IStoreData get() {
    return provideStoreData(contextProvider.get());
  }

  public static SingleInstanceServicesModule_ProvideStoreDataFactory create(
      Provider<Context> contextProvider) {
    // Returns a new factory for each provider passed in; no shared holder is used because each
    // factory keeps its own provider.
    return new SingleInstanceServicesModule_ProvideStoreDataFactory(contextProvider);
  }

  public static IStoreData provideStoreData(Context context) {
    return Preconditions.checkNotNullFromProvides(SingleInstanceServicesModule.INSTANCE.provideStoreData(context));
  }
}
