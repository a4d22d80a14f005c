/*
 * Fills WeatherModuleCustomView's preferencesRepo field. injectMembers asks the provider for an
 * IPreferencesRepository and hands it to the static injectPreferencesRepo, which writes the field
 * directly. create is a factory that calls the same constructor.
 */
package com.alravik.android.news.features.front.view;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Dagger generated injector that fills the injected fields of WeatherModuleCustomView.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WeatherModuleCustomView_MembersInjector implements MembersInjector<WeatherModuleCustomView> {
  private final Provider<IPreferencesRepository> preferencesRepoProvider;

  public WeatherModuleCustomView_MembersInjector(Provider<IPreferencesRepository> preferencesRepoProvider) {
    this.preferencesRepoProvider = preferencesRepoProvider;
  }

  public static MembersInjector<WeatherModuleCustomView> create(Provider<IPreferencesRepository> preferencesRepoProvider) {
    return new WeatherModuleCustomView_MembersInjector(preferencesRepoProvider);
  }

  @Override
  public void injectMembers(WeatherModuleCustomView instance) {
    // get() runs again on each injection, so whether views share one repository depends on how the
    // provider is bound.
    injectPreferencesRepo(instance, preferencesRepoProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.front.view.WeatherModuleCustomView.preferencesRepo")
  public static void injectPreferencesRepo(WeatherModuleCustomView instance, IPreferencesRepository preferencesRepo) {
    // This is a direct field write, so the field cannot be private and must be reachable from this
    // package.
    instance.preferencesRepo = preferencesRepo;
  }
}
