/*
 * Holds one Provider for each injected field of LocalSectionPagerFragment. When injectMembers
 * runs, it asks each provider for a value and writes it into the matching field through the static
 * per-field methods. create only wraps the constructor. The per-field methods can also be called
 * on their own with a value already in hand, and the InjectedFieldSignature on each names the
 * field it writes.
 */
package com.alravik.android.news.features.base;

import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Dagger generated injector that fills the injected fields of LocalSectionPagerFragment.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalSectionPagerFragment_MembersInjector implements MembersInjector<LocalSectionPagerFragment> {
  // There is one provider per injected field, and each is asked for a value on every injectMembers
  // call, not once up front.
  private final Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider;

  private final Provider<GetSelectedLocalPublicationUseCase> selectedPublicationUseCaseProvider;

  private final Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider;

  // Only stores the three providers; nothing is fetched until injectMembers runs.
  public LocalSectionPagerFragment_MembersInjector(Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedPublicationUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider) {
    this.publicationsUseCaseProvider = publicationsUseCaseProvider;
    this.selectedPublicationUseCaseProvider = selectedPublicationUseCaseProvider;
    this.publicationsLimitUseCaseProvider = publicationsLimitUseCaseProvider;
  }

  public static MembersInjector<LocalSectionPagerFragment> create(Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedPublicationUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider) {
    return new LocalSectionPagerFragment_MembersInjector(publicationsUseCaseProvider, selectedPublicationUseCaseProvider, publicationsLimitUseCaseProvider);
  }

  @Override
  public void injectMembers(LocalSectionPagerFragment instance) {
    // Fields are filled in declaration order: publications, selected publication, then limit.
    // Whether each get() returns a fresh or a shared instance depends on how that provider's
    // binding is scoped.
    injectPublicationsUseCase(instance, publicationsUseCaseProvider.get());
    injectSelectedPublicationUseCase(instance, selectedPublicationUseCaseProvider.get());
    injectPublicationsLimitUseCase(instance, publicationsLimitUseCaseProvider.get());
  }

  // Assigns the fragment's public lateinit property directly from Java; until this runs, reading
  // that property in the fragment throws.
  @InjectedFieldSignature("com.alravik.android.news.features.base.LocalSectionPagerFragment.publicationsUseCase")
  public static void injectPublicationsUseCase(LocalSectionPagerFragment instance, GetLocalPublicationsUseCase publicationsUseCase) {
    instance.publicationsUseCase = publicationsUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.LocalSectionPagerFragment.selectedPublicationUseCase")
  public static void injectSelectedPublicationUseCase(LocalSectionPagerFragment instance, GetSelectedLocalPublicationUseCase selectedPublicationUseCase) {
    instance.selectedPublicationUseCase = selectedPublicationUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.LocalSectionPagerFragment.publicationsLimitUseCase")
  public static void injectPublicationsLimitUseCase(LocalSectionPagerFragment instance, GetLocalPublicationsLimitUseCase publicationsLimitUseCase) {
    instance.publicationsLimitUseCase = publicationsLimitUseCase;
  }
}
