/*
 * Dagger-generated injector that sets the four injected fields of LocalFrontRibbon from providers.
 * The static methods assign the package-private fields directly, which is why the class sits in
 * the same package. Each injectMembers call asks every provider for a value once, so whether
 * instances are shared depends on how the providers are bound.
 */
package com.alravik.android.news.features.base.view;

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;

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
public final class LocalFrontRibbon_MembersInjector implements MembersInjector<LocalFrontRibbon> {
  // One provider per injected field of LocalFrontRibbon, fixed at construction.
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  private final Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider;

  private final Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider;

  private final Provider<GetSelectedLocalPublicationUseCase> selectedLocalPublicationUseCaseProvider;

  public LocalFrontRibbon_MembersInjector(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedLocalPublicationUseCaseProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.publicationsUseCaseProvider = publicationsUseCaseProvider;
    this.publicationsLimitUseCaseProvider = publicationsLimitUseCaseProvider;
    this.selectedLocalPublicationUseCaseProvider = selectedLocalPublicationUseCaseProvider;
  }

  // Static factory used by generated components; it only forwards the four providers to the
  // constructor.
  public static MembersInjector<LocalFrontRibbon> create(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedLocalPublicationUseCaseProvider) {
    return new LocalFrontRibbon_MembersInjector(publicationRepositoryProvider, publicationsUseCaseProvider, publicationsLimitUseCaseProvider, selectedLocalPublicationUseCaseProvider);
  }

  // Fields are filled in declaration order, and each provider's get() runs once per call.
  @Override
  public void injectMembers(LocalFrontRibbon instance) {
    injectPublicationRepository(instance, publicationRepositoryProvider.get());
    injectPublicationsUseCase(instance, publicationsUseCaseProvider.get());
    injectPublicationsLimitUseCase(instance, publicationsLimitUseCaseProvider.get());
    injectSelectedLocalPublicationUseCase(instance, selectedLocalPublicationUseCaseProvider.get());
  }

  // The annotation records which field this setter writes; the method can also be called on its
  // own, for example to set a single dependency.
  @InjectedFieldSignature("com.alravik.android.news.features.base.view.LocalFrontRibbon.publicationRepository")
  public static void injectPublicationRepository(LocalFrontRibbon instance,
      IPublicationRepository publicationRepository) {
    instance.publicationRepository = publicationRepository;
  }

  // Assigns the use case that init later reads, through getSelectedPublicationsList, to list site
  // codes.
  @InjectedFieldSignature("com.alravik.android.news.features.base.view.LocalFrontRibbon.publicationsUseCase")
  public static void injectPublicationsUseCase(LocalFrontRibbon instance,
      GetLocalPublicationsUseCase publicationsUseCase) {
    instance.publicationsUseCase = publicationsUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.view.LocalFrontRibbon.publicationsLimitUseCase")
  public static void injectPublicationsLimitUseCase(LocalFrontRibbon instance,
      GetLocalPublicationsLimitUseCase publicationsLimitUseCase) {
    instance.publicationsLimitUseCase = publicationsLimitUseCase;
  }

  // Assigns the use case that getSelectedPublicationsIndex reads for the saved site code.
  @InjectedFieldSignature("com.alravik.android.news.features.base.view.LocalFrontRibbon.selectedLocalPublicationUseCase")
  public static void injectSelectedLocalPublicationUseCase(LocalFrontRibbon instance,
      GetSelectedLocalPublicationUseCase selectedLocalPublicationUseCase) {
    instance.selectedLocalPublicationUseCase = selectedLocalPublicationUseCase;
  }
}
