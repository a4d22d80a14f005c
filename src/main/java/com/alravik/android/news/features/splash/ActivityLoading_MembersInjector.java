package com.alravik.android.news.features.splash;

import com.alravik.android.euclid_repository.IApiEnvironment;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityLoading_MembersInjector implements MembersInjector<ActivityLoading> {
  private final Provider<IApiEnvironment> apiEnvironmentProvider;

  public ActivityLoading_MembersInjector(Provider<IApiEnvironment> apiEnvironmentProvider) {
    this.apiEnvironmentProvider = apiEnvironmentProvider;
  }

  public static MembersInjector<ActivityLoading> create(
      Provider<IApiEnvironment> apiEnvironmentProvider) {
    return new ActivityLoading_MembersInjector(apiEnvironmentProvider);
  }

  @Override
  public void injectMembers(ActivityLoading instance) {
    injectApiEnvironment(instance, apiEnvironmentProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.splash.ActivityLoading.apiEnvironment")
  public static void injectApiEnvironment(ActivityLoading instance,
      IApiEnvironment apiEnvironment) {
    instance.apiEnvironment = apiEnvironment;
  }
}
