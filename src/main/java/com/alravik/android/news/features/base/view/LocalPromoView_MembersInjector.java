/*
 * Dagger-generated injector that sets LocalPromoView's one injected field,
 * configurationRepository, from a provider, assigning the package-private field directly.
 */
package com.alravik.android.news.features.base.view;

import com.alravik.android.configuration.IConfigurationRepository;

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
public final class LocalPromoView_MembersInjector implements MembersInjector<LocalPromoView> {
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public LocalPromoView_MembersInjector(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<LocalPromoView> create(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new LocalPromoView_MembersInjector(configurationRepositoryProvider);
  }

  // Runs get() on the provider once per call; whether the repository is shared depends on its
  // binding.
  @Override
  public void injectMembers(LocalPromoView instance) {
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.view.LocalPromoView.configurationRepository")
  public static void injectConfigurationRepository(LocalPromoView instance,
      IConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
