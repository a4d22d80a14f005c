/*
 * Fills the two injected repository fields of a PublicationsView from providers that are kept from
 * construction. injectMembers asks each provider for a value and writes it straight into its
 * field. The publication repository goes first, then the configuration repository. The static
 * setters can also be called alone, because each writes one field and reads nothing else. They
 * need the fields of PublicationsView to be visible from this package, which they are.
 */
package com.alravik.android.news.features.manage_publications;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Dagger generated injector that fills the injected fields of PublicationsView.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsView_MembersInjector implements MembersInjector<PublicationsView> {
  // A value is requested on each injectMembers call, not when the injector is built. Whether a
  // call gets a shared or a fresh repository depends on the binding behind the provider.
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public PublicationsView_MembersInjector(Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<PublicationsView> create(Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new PublicationsView_MembersInjector(publicationRepositoryProvider, configurationRepositoryProvider);
  }

  @Override
  public void injectMembers(PublicationsView instance) {
    // Neither setter reads the other field, so the order of these two calls does not change the
    // result.
    injectPublicationRepository(instance, publicationRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  // The annotation names the exact field this static setter assigns, so tooling can tie the setter
  // to PublicationsView.publicationRepository.
  @InjectedFieldSignature("com.alravik.android.news.features.manage_publications.PublicationsView.publicationRepository")
  public static void injectPublicationRepository(PublicationsView instance, IPublicationRepository publicationRepository) {
    instance.publicationRepository = publicationRepository;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.manage_publications.PublicationsView.configurationRepository")
  public static void injectConfigurationRepository(PublicationsView instance, IConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
