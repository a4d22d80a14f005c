/*
 * Sets CommentActivity's injected preferences field. create wraps the provider, and each
 * injectMembers call takes one value from it and writes that value through the static
 * injectPrefences, which can also be called directly with a ready value.
 */
package com.alravik.android.news.comments;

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
public final class CommentActivity_MembersInjector implements MembersInjector<CommentActivity> {
  private final Provider<IPreferencesRepository> prefencesProvider;

  public CommentActivity_MembersInjector(Provider<IPreferencesRepository> prefencesProvider) {
    this.prefencesProvider = prefencesProvider;
  }

  public static MembersInjector<CommentActivity> create(
      Provider<IPreferencesRepository> prefencesProvider) {
    return new CommentActivity_MembersInjector(prefencesProvider);
  }

  @Override
  public void injectMembers(CommentActivity instance) {
    // get() runs on every injection, so whether callers share one repository depends on how the
    // provider is scoped.
    injectPrefences(instance, prefencesProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.comments.CommentActivity.prefences")
  public static void injectPrefences(CommentActivity instance, IPreferencesRepository prefences) {
    // Writes the field directly, which works because a public Kotlin lateinit property exposes its
    // backing field with the same visibility.
    instance.prefences = prefences;
  }
}
