/*
 * Sets the configuration repository on a MyTopicsPagerFragment. The injector holds a provider, and
 * each injectMembers call asks it for an instance and writes that into the fragment through the
 * static injectConfigurationRepository helper, which can also be called directly with a ready
 * value.
 */
package com.alravik.android.news.features.my_topics;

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
public final class MyTopicsPagerFragment_MembersInjector implements MembersInjector<MyTopicsPagerFragment> {
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public MyTopicsPagerFragment_MembersInjector(Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<MyTopicsPagerFragment> create(Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new MyTopicsPagerFragment_MembersInjector(configurationRepositoryProvider);
  }

  @Override
  public void injectMembers(MyTopicsPagerFragment instance) {
    // get() runs on every injection, so whether fragments share one repository or get fresh ones
    // depends on how the provider is bound.
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.my_topics.MyTopicsPagerFragment.configurationRepository")
  public static void injectConfigurationRepository(MyTopicsPagerFragment instance, IConfigurationRepository configurationRepository) {
    // This writes the field directly, so the field must not be private.
    instance.configurationRepository = configurationRepository;
  }
}
