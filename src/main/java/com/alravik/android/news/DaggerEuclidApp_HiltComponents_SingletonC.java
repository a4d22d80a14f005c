/*
 * Builds the app's dependency graph as a tree of Hilt components. A singleton component sits at
 * the root, an activity-retained component below it, and activity, fragment, view,
 * view-with-fragment, view-model and service components hang beneath those. Each child keeps
 * references to its ancestors and reads shared objects through the singleton's providers, so an
 * object cached there is the same instance in every activity, fragment, view and view model. Each
 * provider delegates to a SwitchingProvider that picks a construction recipe by integer id.
 * DoubleCheck wrapping caches the first instance built. The builders must receive their required
 * inputs before build, and objects are built lazily on the first get.
 */
package com.alravik.android.news;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource;
import com.alravik.android.configuration.ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory;
import com.alravik.android.configuration.ConfigurationRepository;
import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.configuration.ILocalPropertiesConfiguration;
import com.alravik.android.configuration.IStoreData;
import com.alravik.android.configuration.di.ConfigurationSingletonModule;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.core.di.CoroutinesModule;
import com.alravik.android.core.di.CoroutinesModule_ProvideCoroutineScopeFactory;
import com.alravik.android.core.di.CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory;
import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.IReaderProfileRepository;
import com.alravik.android.news.comments.CommentActivity;
import com.alravik.android.news.comments.CommentActivity_MembersInjector;
import com.alravik.android.news.comments.CoralCommentingFragment;
import com.alravik.android.news.comments.CoralCommentingFragment_MembersInjector;
import com.alravik.android.news.di.ActivityScopedModule_ProvideDeeplinkingServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_ProvideHideAdViewFactory;
import com.alravik.android.news.di.ActivityScopedModule_ProvideNavModuleServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_ProvideReportingServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_ProvideSectionEnumServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_ProvideWeatherUrlProducerFactory;
import com.alravik.android.news.di.AppAnalyticsModule;
import com.alravik.android.news.di.AppAnalyticsModule_ProvideAnalyticsServiceFactory;
import com.alravik.android.news.di.AppAnalyticsModule_ProvideIAnalyticsServiceFactory;
import com.alravik.android.news.di.AppAnalyticsModule_ProvideParselyUtilityFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideApiEvironmentManagerFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideAppConfigFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvidePrefencesRepositoryFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideStoreDataFactory;
import com.alravik.android.news.features.article.view.ArticleView;
import com.alravik.android.news.features.article.view.ArticleView_MembersInjector;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.BaseActivity_MembersInjector;
import com.alravik.android.news.features.base.LocalSectionPagerFragment;
import com.alravik.android.news.features.base.LocalSectionPagerFragment_MembersInjector;
import com.alravik.android.news.features.base.news.NavigationViewModel;
import com.alravik.android.news.features.base.news.NavigationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.base.news.SectionNewsListFragment_MembersInjector;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.base.view.LocalFrontRibbon;
import com.alravik.android.news.features.base.view.LocalFrontRibbon_MembersInjector;
import com.alravik.android.news.features.base.view.LocalPromoView;
import com.alravik.android.news.features.base.view.LocalPromoView_MembersInjector;
import com.alravik.android.news.features.configuration.AppConfigRepository;
import com.alravik.android.news.features.e_edition.EEditionFragment;
import com.alravik.android.news.features.e_edition.EEditionViewModel;
import com.alravik.android.news.features.e_edition.EEditionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.alravik.android.news.features.e_edition.ENewspaperWebViewHolder;
import com.alravik.android.news.features.e_edition.GetEEditionUrlUseCase;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.front.ActivityNavigationViewModel;
import com.alravik.android.news.features.front.ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.alravik.android.news.features.front.ActivityNavigation_MembersInjector;
import com.alravik.android.news.features.front.domain.GetBottomBarUseCase;
import com.alravik.android.news.features.front.view.WeatherModuleCustomView;
import com.alravik.android.news.features.front.view.WeatherModuleCustomView_MembersInjector;
import com.alravik.android.news.features.manage_publications.PublicationsView;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.alravik.android.news.features.manage_publications.PublicationsView_MembersInjector;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.data.PublicationDataSource;
import com.alravik.android.news.features.manage_publications.data.PublicationLegacyLocalDataSource;
import com.alravik.android.news.features.manage_publications.data.PublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragment;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragment_MembersInjector;
import com.alravik.android.news.features.sections.SectionsFragment;
import com.alravik.android.news.features.sections.SectionsFragment_MembersInjector;
import com.alravik.android.news.features.settings.SettingsView;
import com.alravik.android.news.features.settings.SettingsView_MembersInjector;
import com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA;
import com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA_MembersInjector;
import com.alravik.android.news.features.settings.test_options.ActivityTargetingQA;
import com.alravik.android.news.features.settings.test_options.ActivityTargetingQA_MembersInjector;
import com.alravik.android.news.features.settings.test_options.SettingsFragment;
import com.alravik.android.news.features.splash.ActivityLoading;
import com.alravik.android.news.features.splash.ActivityLoading_MembersInjector;
import com.alravik.android.news.settings.ActivityDownloadAllArticles;
import com.alravik.android.news.settings.ActivityDownloadAllArticles_MembersInjector;
import com.alravik.android.news.settings.ActivityProfile;
import com.alravik.android.news.settings.ActivityProfile_MembersInjector;
import com.alravik.android.news.settings.ActivitySubscriptionSupport;
import com.alravik.android.news.settings.ActivitySubscriptionSupport_MembersInjector;
import com.alravik.android.news.settings.FaqActivity;
import com.alravik.android.news.settings.FaqActivity_MembersInjector;
import com.alravik.android.news.settings.FeedbackActivity;
import com.alravik.android.news.settings.FeedbackActivity_MembersInjector;
import com.alravik.android.news.settings.SettingsActivity;
import com.alravik.android.news.settings.SettingsActivity_MembersInjector;
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection;
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection_MembersInjector;
import com.alravik.android.news.settings.test_options.ActivityAppStateSetter;
import com.alravik.android.news.settings.test_options.ActivityAppStateSetter_MembersInjector;
import com.alravik.android.news.settings.test_options.ActivityLocationPicker;
import com.alravik.android.news.settings.test_options.ActivityLocationPicker_MembersInjector;
import com.alravik.android.subscriptions.GupUserLegacyRemoteDataSource;
import com.alravik.android.subscriptions.LaunchLoginUseCase;
import com.alravik.android.subscriptions.LaunchRestorePurchaseUseCase;
import com.alravik.android.subscriptions.SubscriptionRepository;
import com.alravik.android.subscriptions.data.GupUserLegacyLocalDataSource;
import com.alravik.android.subscriptions.di.SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory;
import com.alravik.android.subscriptions.domain.WatchMarketAccessUseCase;
import com.alravik.android.utils.AnalyticsService;
import com.alravik.android.utils.INavModuleService;
import com.alravik.android.utils.IParselyUtility;
import com.alravik.android.weather.ActivityWeather;
import com.alravik.android.weather.ActivityWeatherLocations;
import com.alravik.android.weather.ActivityWeatherLocations_MembersInjector;
import com.alravik.android.weather.ActivityWeatherSearch;
import com.alravik.android.weather.ActivityWeatherSearch_MembersInjector;
import com.alravik.android.weather.ActivityWeather_MembersInjector;
import com.alravik.android.weather.FragmentWeatherLocations;
import com.alravik.android.weather.FragmentWeatherLocations_MembersInjector;
import com.alravik.android.weather.views.WeatherMultiLocationView;
import com.alravik.android.weather.views.WeatherMultiLocationView_MembersInjector;
import com.alravik.android.weather.views.WeatherRadarView;
import com.alravik.android.weather.views.WeatherRadarView_MembersInjector;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Raw and unchecked warnings are suppressed because providers are cast between raw and typed
 * Provider forms. Examples are the ImmutableMap of view-model providers and the DoubleCheck
 * wrapping of the binding providers.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerEuclidApp_HiltComponents_SingletonC {
  // The class cannot be instantiated; the only way in is the static builder() method, which leads
  // to a SingletonCImpl.
  private DaggerEuclidApp_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder each call. Two builders built with different ApplicationContextModules
  // yield two unrelated graphs, each with its own cached singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the modules the root component needs. Only the application context module is stored;
  // the other setters validate their argument and then discard it.
  public static final class Builder {
    /**
     * This stays null until applicationContextModule(...) is called, and build() refuses to
     * proceed while it is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * A null argument throws at once from Preconditions.checkNotNull rather than failing later
     * inside a provider. Calling this twice keeps only the last module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder appAnalyticsModule(AppAnalyticsModule appAnalyticsModule) {
      // The argument is still null-checked even though it is dropped, so passing null throws. The
      // component reaches this module only through static factory calls such as
      // AppAnalyticsModule_ProvideIAnalyticsServiceFactory.provideIAnalyticsService(), which need
      // no module instance. The other deprecated setters below follow the same pattern.
      Preconditions.checkNotNull(appAnalyticsModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder configurationSingletonModule(
        ConfigurationSingletonModule configurationSingletonModule) {
      Preconditions.checkNotNull(configurationSingletonModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder coroutinesModule(CoroutinesModule coroutinesModule) {
      Preconditions.checkNotNull(coroutinesModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder singleInstanceServicesModule(
        SingleInstanceServicesModule singleInstanceServicesModule) {
      Preconditions.checkNotNull(singleInstanceServicesModule);
      return this;
    }

    public EuclidApp_HiltComponents.SingletonC build() {
      // This throws IllegalStateException when applicationContextModule(...) was never called.
      // Every context-based recipe (preferences, store data, publication data source and others)
      // reads the context from this module, so the graph cannot work without it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Constructing SingletonCImpl only creates provider objects. No repository or service is
      // built until something first asks for it through a provider's get().
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the component for a view that lives inside a fragment. It carries the full ancestor
  // chain (singleton, retained, activity, fragment) so the new component can reach objects held by
  // any of them.
  private static final class ViewWithFragmentCBuilder implements EuclidApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // The view is required; a null view throws here instead of at build time.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ViewWithFragmentC build() {
      // This throws IllegalStateException if view(...) was not called before build().
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds the component for a view attached directly to an activity. Unlike
  // ViewWithFragmentCBuilder, it has no fragment component in its chain.
  private static final class ViewCBuilder implements EuclidApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ViewC build() {
      // The same requirement rule applies here: build() without a prior view(...) call throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds one activity component per Activity. It is reached from
  // ActivityRetainedCImpl.activityComponentBuilder(), so every activity component shares the
  // retained component that created the builder.
  private static final class ActivityCBuilder implements EuclidApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ActivityC build() {
      // This throws IllegalStateException unless activity(...) supplied a non-null Activity first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a fragment component under a given activity component.
  // ActivityCImpl.fragmentComponentBuilder() hands over its own activityCImpl self-reference, so
  // the fragment component's parent is that activity component.
  private static final class FragmentCBuilder implements EuclidApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.FragmentC build() {
      // This throws IllegalStateException unless fragment(...) supplied a non-null Fragment first.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // The component for views hosted in a fragment. It only stores its ancestors and declares no
  // inject methods of its own.
  private static final class ViewWithFragmentCImpl extends EuclidApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * The self-reference lets code refer to the current component by the same field name used in
     * the other component classes.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment component: it fills the injectable members of the fragment classes listed below,
  // using singleton-cached objects and per-call use cases.
  private static final class FragmentCImpl extends EuclidApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * The self-reference is passed into ViewWithFragmentCBuilder so that views inside this
     * fragment get this component as their parent.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * A new use case is built on every call, but it wraps the single cached configuration
     * repository from the singleton component. Two instances therefore read the same
     * configuration.
     */
    private GetLocalPublicationsLimitUseCase getLocalPublicationsLimitUseCase() {
      return new GetLocalPublicationsLimitUseCase(singletonCImpl.getIConfigurationRepositoryProvider.get());
    }

    /**
     * This builds a fresh limit use case internally, so each GetLocalPublicationsUseCase has its
     * own limit use case while sharing the one cached publication repository.
     */
    private GetLocalPublicationsUseCase getLocalPublicationsUseCase() {
      return new GetLocalPublicationsUseCase(singletonCImpl.bindPublicationRepositoryProvider.get(), getLocalPublicationsLimitUseCase());
    }

    /**
     * This calls getLocalPublicationsUseCase(), which in turn builds a limit use case. One call
     * here creates three objects: the selected-publication use case, a publications use case and a
     * limit use case.
     */
    private GetSelectedLocalPublicationUseCase getSelectedLocalPublicationUseCase() {
      return new GetSelectedLocalPublicationUseCase(singletonCImpl.bindPublicationRepositoryProvider.get(), getLocalPublicationsUseCase());
    }

    /**
     * Sets nothing, so calling it leaves the EEditionFragment unchanged.
     */
    @Override
    public void injectEEditionFragment(EEditionFragment eEditionFragment) {
    }

    @Override
    public void injectCoralCommentingFragment(CoralCommentingFragment coralCommentingFragment) {
      // Each public inject method forwards to a private method of the same name with a 2 suffix.
      // That private method sets the members one by one and returns the instance.
      injectCoralCommentingFragment2(coralCommentingFragment);
    }

    @Override
    public void injectLocalSectionPagerFragment(
        LocalSectionPagerFragment localSectionPagerFragment) {
      injectLocalSectionPagerFragment2(localSectionPagerFragment);
    }

    @Override
    public void injectSectionNewsListFragment(SectionNewsListFragment sectionNewsListFragment) {
      injectSectionNewsListFragment2(sectionNewsListFragment);
    }

    @Override
    public void injectMyTopicsPagerFragment(MyTopicsPagerFragment myTopicsPagerFragment) {
      injectMyTopicsPagerFragment2(myTopicsPagerFragment);
    }

    /**
     * Sets nothing, so calling it leaves the SettingsFragment unchanged.
     */
    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
    }

    @Override
    public void injectSectionsFragment(SectionsFragment sectionsFragment) {
      injectSectionsFragment2(sectionsFragment);
    }

    @Override
    public void injectFragmentWeatherLocations(FragmentWeatherLocations fragmentWeatherLocations) {
      injectFragmentWeatherLocations2(fragmentWeatherLocations);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // This delegates to the activity component, so fragments resolve view models through the
      // activity's key set and builder chain. Each call yields a new factory, because the
      // activity's method constructs one on every call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // The new builder receives this fragment component as parent, so views inside the fragment
      // can reach the same singleton and activity objects.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The return value is the same instance passed in. The public inject method ignores it, and
     * the annotation marks that as intended.
     */
    @CanIgnoreReturnValue
    private CoralCommentingFragment injectCoralCommentingFragment2(
        CoralCommentingFragment instance) {
      // The preferences repository and analytics service come from DoubleCheck-cached singleton
      // providers and are shared app-wide. The app config is requested from its module factory on
      // each injection, with no caching in this component.
      CoralCommentingFragment_MembersInjector.injectPrefences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      CoralCommentingFragment_MembersInjector.injectConfig(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      CoralCommentingFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private LocalSectionPagerFragment injectLocalSectionPagerFragment2(
        LocalSectionPagerFragment instance) {
      // Tracing this method: the three calls create two GetLocalPublicationsUseCase objects (one
      // direct, one inside the selected use case) and three limit use cases. All of them still
      // share one IPublicationRepository and one IConfigurationRepository.
      LocalSectionPagerFragment_MembersInjector.injectPublicationsUseCase(instance, getLocalPublicationsUseCase());
      LocalSectionPagerFragment_MembersInjector.injectSelectedPublicationUseCase(instance, getSelectedLocalPublicationUseCase());
      LocalSectionPagerFragment_MembersInjector.injectPublicationsLimitUseCase(instance, getLocalPublicationsLimitUseCase());
      return instance;
    }

    @CanIgnoreReturnValue
    private SectionNewsListFragment injectSectionNewsListFragment2(
        SectionNewsListFragment instance) {
      // The weather URL producer comes from a module factory called on each injection, so this
      // fragment is not guaranteed to hold the same instance as its activity.
      SectionNewsListFragment_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      SectionNewsListFragment_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MyTopicsPagerFragment injectMyTopicsPagerFragment2(MyTopicsPagerFragment instance) {
      // The fragment receives the cached configuration repository, the same instance given to view
      // models and views that request IConfigurationRepository.
      MyTopicsPagerFragment_MembersInjector.injectConfigurationRepository(instance, singletonCImpl.getIConfigurationRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SectionsFragment injectSectionsFragment2(SectionsFragment instance) {
      // The Parse.ly utility provider is DoubleCheck-wrapped, so every SectionsFragment gets the
      // same instance.
      SectionsFragment_MembersInjector.injectParselyUtility(instance, singletonCImpl.provideParselyUtilityProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private FragmentWeatherLocations injectFragmentWeatherLocations2(
        FragmentWeatherLocations instance) {
      // Analytics and preferences are shared singletons. The weather URL producer is requested
      // again from its factory on each injection.
      FragmentWeatherLocations_MembersInjector.injectAnalyticsService(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      FragmentWeatherLocations_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      FragmentWeatherLocations_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      return instance;
    }
  }

  // View component: it fills the members of custom views attached to an activity. Its use-case
  // helpers build new objects per call on top of singleton-cached repositories.
  private static final class ViewCImpl extends EuclidApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * This combines the cached subscription repository and configuration repository. Because both
     * are singletons, every ArticleView's use case watches the same subscription state.
     */
    private WatchMarketAccessUseCase watchMarketAccessUseCase() {
      return new WatchMarketAccessUseCase(singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.getIConfigurationRepositoryProvider.get());
    }

    /**
     * These helpers mirror those in FragmentCImpl. A view and a fragment get different use-case
     * objects that wrap the same repositories.
     */
    private GetLocalPublicationsLimitUseCase getLocalPublicationsLimitUseCase() {
      return new GetLocalPublicationsLimitUseCase(singletonCImpl.getIConfigurationRepositoryProvider.get());
    }

    private GetLocalPublicationsUseCase getLocalPublicationsUseCase() {
      return new GetLocalPublicationsUseCase(singletonCImpl.bindPublicationRepositoryProvider.get(), getLocalPublicationsLimitUseCase());
    }

    private GetSelectedLocalPublicationUseCase getSelectedLocalPublicationUseCase() {
      return new GetSelectedLocalPublicationUseCase(singletonCImpl.bindPublicationRepositoryProvider.get(), getLocalPublicationsUseCase());
    }

    /**
     * Sets nothing, so calling it leaves the Front view unchanged.
     */
    @Override
    public void injectFront(Front front) {
    }

    @Override
    public void injectArticleView(ArticleView articleView) {
      injectArticleView2(articleView);
    }

    @Override
    public void injectLocalFrontRibbon(LocalFrontRibbon localFrontRibbon) {
      injectLocalFrontRibbon2(localFrontRibbon);
    }

    @Override
    public void injectLocalPromoView(LocalPromoView localPromoView) {
      injectLocalPromoView2(localPromoView);
    }

    @Override
    public void injectWeatherModuleCustomView(WeatherModuleCustomView weatherModuleCustomView) {
      injectWeatherModuleCustomView2(weatherModuleCustomView);
    }

    @Override
    public void injectPublicationsView(PublicationsView publicationsView) {
      injectPublicationsView2(publicationsView);
    }

    @Override
    public void injectSettingsView(SettingsView settingsView) {
      injectSettingsView2(settingsView);
    }

    @Override
    public void injectWeatherMultiLocationView(
        WeatherMultiLocationView weatherMultiLocationView) {
      injectWeatherMultiLocationView2(weatherMultiLocationView);
    }

    @Override
    public void injectWeatherRadarView(WeatherRadarView weatherRadarView) {
      injectWeatherRadarView2(weatherRadarView);
    }

    @CanIgnoreReturnValue
    private ArticleView injectArticleView2(ArticleView instance) {
      // A new WatchMarketAccessUseCase is made per injected ArticleView.
      ArticleView_MembersInjector.injectWatchMarketAccessUseCase(instance, watchMarketAccessUseCase());
      return instance;
    }

    @CanIgnoreReturnValue
    private LocalFrontRibbon injectLocalFrontRibbon2(LocalFrontRibbon instance) {
      // The ribbon receives the publication repository directly and also inside three use cases.
      // All four references reach the same cached IPublicationRepository instance.
      LocalFrontRibbon_MembersInjector.injectPublicationRepository(instance, singletonCImpl.bindPublicationRepositoryProvider.get());
      LocalFrontRibbon_MembersInjector.injectPublicationsUseCase(instance, getLocalPublicationsUseCase());
      LocalFrontRibbon_MembersInjector.injectPublicationsLimitUseCase(instance, getLocalPublicationsLimitUseCase());
      LocalFrontRibbon_MembersInjector.injectSelectedLocalPublicationUseCase(instance, getSelectedLocalPublicationUseCase());
      return instance;
    }

    @CanIgnoreReturnValue
    private LocalPromoView injectLocalPromoView2(LocalPromoView instance) {
      LocalPromoView_MembersInjector.injectConfigurationRepository(instance, singletonCImpl.getIConfigurationRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private WeatherModuleCustomView injectWeatherModuleCustomView2(
        WeatherModuleCustomView instance) {
      WeatherModuleCustomView_MembersInjector.injectPreferencesRepo(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PublicationsView injectPublicationsView2(PublicationsView instance) {
      // PublicationsView shares the repository and configuration instances with
      // PublicationsViewModel, which is built from the same singleton providers.
      PublicationsView_MembersInjector.injectPublicationRepository(instance, singletonCImpl.bindPublicationRepositoryProvider.get());
      PublicationsView_MembersInjector.injectConfigurationRepository(instance, singletonCImpl.getIConfigurationRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsView injectSettingsView2(SettingsView instance) {
      // Analytics, preferences and store data are singletons. The application configuration is
      // requested from its module factory per injection.
      SettingsView_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      SettingsView_MembersInjector.injectApplicationConfiguration(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      SettingsView_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      SettingsView_MembersInjector.injectStoreData(instance, singletonCImpl.provideStoreDataProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private WeatherMultiLocationView injectWeatherMultiLocationView2(
        WeatherMultiLocationView instance) {
      // This sets five members. Analytics and preferences are shared singletons, while the app
      // config, hide-ad view and reporting service come from factory calls made anew on each
      // injection.
      WeatherMultiLocationView_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      WeatherMultiLocationView_MembersInjector.injectApplicationConfiguration(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      WeatherMultiLocationView_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      WeatherMultiLocationView_MembersInjector.injectHideAdDialog(instance, ActivityScopedModule_ProvideHideAdViewFactory.provideHideAdView());
      WeatherMultiLocationView_MembersInjector.injectReportingService(instance, ActivityScopedModule_ProvideReportingServiceFactory.provideReportingService());
      return instance;
    }

    @CanIgnoreReturnValue
    private WeatherRadarView injectWeatherRadarView2(WeatherRadarView instance) {
      // The store data provider is cached, so this view and SettingsView share one IStoreData.
      WeatherRadarView_MembersInjector.injectStoreData(instance, singletonCImpl.provideStoreDataProvider.get());
      return instance;
    }
  }

  // Activity component: it fills the injectable members of each activity class and creates the
  // fragment, view and view-model builders for that activity.
  private static final class ActivityCImpl extends EuclidApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The self-reference is handed to FragmentCBuilder and ViewCBuilder so that child components
     * get this activity component as parent.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The nav module service is built from the application context held by the singleton's module,
     * not from the Activity passed to this component, and it is built anew on each call.
     */
    private INavModuleService iNavModuleService() {
      return ActivityScopedModule_ProvideNavModuleServiceFactory.provideNavModuleService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    @Override
    public void injectCommentActivity(CommentActivity commentActivity) {
      // Like the fragment and view components, each public inject method forwards to a private
      // method with a 2 suffix that performs the member assignments.
      injectCommentActivity2(commentActivity);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectActivityNavigation(ActivityNavigation activityNavigation) {
      injectActivityNavigation2(activityNavigation);
    }

    @Override
    public void injectActivityRemoteConfigQA(ActivityRemoteConfigQA activityRemoteConfigQA) {
      injectActivityRemoteConfigQA2(activityRemoteConfigQA);
    }

    @Override
    public void injectActivityTargetingQA(ActivityTargetingQA activityTargetingQA) {
      injectActivityTargetingQA2(activityTargetingQA);
    }

    @Override
    public void injectActivityLoading(ActivityLoading activityLoading) {
      injectActivityLoading2(activityLoading);
    }

    @Override
    public void injectActivityDownloadAllArticles(
        ActivityDownloadAllArticles activityDownloadAllArticles) {
      injectActivityDownloadAllArticles2(activityDownloadAllArticles);
    }

    @Override
    public void injectActivityProfile(ActivityProfile activityProfile) {
      injectActivityProfile2(activityProfile);
    }

    @Override
    public void injectActivitySubscriptionSupport(
        ActivitySubscriptionSupport activitySubscriptionSupport) {
      injectActivitySubscriptionSupport2(activitySubscriptionSupport);
    }

    @Override
    public void injectFaqActivity(FaqActivity faqActivity) {
      injectFaqActivity2(faqActivity);
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
      injectFeedbackActivity2(feedbackActivity);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
      injectSettingsActivity2(settingsActivity);
    }

    @Override
    public void injectActivityHomeScreenSelection(
        ActivityHomeScreenSelection activityHomeScreenSelection) {
      injectActivityHomeScreenSelection2(activityHomeScreenSelection);
    }

    @Override
    public void injectActivityAppStateSetter(ActivityAppStateSetter activityAppStateSetter) {
      injectActivityAppStateSetter2(activityAppStateSetter);
    }

    @Override
    public void injectActivityLocationPicker(ActivityLocationPicker activityLocationPicker) {
      injectActivityLocationPicker2(activityLocationPicker);
    }

    @Override
    public void injectActivityWeatherLocations(
        ActivityWeatherLocations activityWeatherLocations) {
      injectActivityWeatherLocations2(activityWeatherLocations);
    }

    @Override
    public void injectActivityWeatherSearch(ActivityWeatherSearch activityWeatherSearch) {
      injectActivityWeatherSearch2(activityWeatherSearch);
    }

    @Override
    public void injectActivityWeather(ActivityWeather activityWeather) {
      injectActivityWeather2(activityWeather);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // This pairs the view-model key set with a fresh ViewModelCBuilder tied to the same
      // singleton and retained components. The factory can then build one ViewModelCImpl per view
      // model it creates.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // The set holds four keys, one per injectable view model. It is rebuilt on every call and is
      // immutable, so callers cannot add keys.
      return ImmutableSet.<String>of(ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EEditionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PublicationsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder. Its ViewModelCImpl hangs under the retained component
      // rather than this activity component, so view models do not keep a reference to the
      // activity component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragments created from this builder have this activity component as parent, and
      // FragmentCImpl.getHiltInternalFactoryFactory() delegates back here.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built from this builder get ViewCImpl, which holds this activity component and its
      // ancestors.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @CanIgnoreReturnValue
    private CommentActivity injectCommentActivity2(CommentActivity instance) {
      // The preferences repository is the cached singleton, so changes made through it are visible
      // to every other holder.
      CommentActivity_MembersInjector.injectPrefences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      // The preferences repository is the shared singleton. The weather URL producer is requested
      // anew from its factory for each BaseActivity.
      BaseActivity_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityNavigation injectActivityNavigation2(ActivityNavigation instance) {
      // This injects two analytics members of different types. AnalyticsService and
      // IAnalyticsService come from separate DoubleCheck providers (ids 7 and 0), so they are two
      // distinct cached objects.
      ActivityNavigation_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      ActivityNavigation_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      ActivityNavigation_MembersInjector.injectAnalyticsService(instance, singletonCImpl.provideAnalyticsServiceProvider.get());
      ActivityNavigation_MembersInjector.injectIAnalyticsService(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityRemoteConfigQA injectActivityRemoteConfigQA2(ActivityRemoteConfigQA instance) {
      // Analytics and preferences are shared singletons. The app config comes from a module
      // factory call on each injection.
      ActivityRemoteConfigQA_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityRemoteConfigQA_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      ActivityRemoteConfigQA_MembersInjector.injectAppConfig(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityTargetingQA injectActivityTargetingQA2(ActivityTargetingQA instance) {
      ActivityTargetingQA_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityLoading injectActivityLoading2(ActivityLoading instance) {
      // The API environment is cached in the singleton component. It was built from the
      // preferences repository and app config the first time anything asked for it.
      ActivityLoading_MembersInjector.injectApiEnvironment(instance, singletonCImpl.provideApiEvironmentManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityDownloadAllArticles injectActivityDownloadAllArticles2(
        ActivityDownloadAllArticles instance) {
      // The preferences member is set through the SettingsActivity injector first, and then the
      // class's own analytics and API environment members are set. The same order applies to the
      // other settings screens below.
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      ActivityDownloadAllArticles_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityDownloadAllArticles_MembersInjector.injectApiEnvironment(instance, singletonCImpl.provideApiEvironmentManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityProfile injectActivityProfile2(ActivityProfile instance) {
      // Same pattern: the shared preferences member goes in through the SettingsActivity injector,
      // then the profile's app config comes from a per-call factory.
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      ActivityProfile_MembersInjector.injectAppConfig(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivitySubscriptionSupport injectActivitySubscriptionSupport2(
        ActivitySubscriptionSupport instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      ActivitySubscriptionSupport_MembersInjector.injectAppConfig(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      // The local properties configuration is a cached singleton built from the application
      // context on first use.
      ActivitySubscriptionSupport_MembersInjector.injectLocalPropertiesConfiguration(instance, singletonCImpl.provideLocalPropertiesConfigurationProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private FaqActivity injectFaqActivity2(FaqActivity instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      FaqActivity_MembersInjector.injectAppConfig(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      return instance;
    }

    @CanIgnoreReturnValue
    private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      FeedbackActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityHomeScreenSelection injectActivityHomeScreenSelection2(
        ActivityHomeScreenSelection instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      // This sets the preferences member, then the configuration member named configs (fed by
      // provideAppConfig), then the analytics service.
      ActivityHomeScreenSelection_MembersInjector.injectConfigs(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      ActivityHomeScreenSelection_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityAppStateSetter injectActivityAppStateSetter2(ActivityAppStateSetter instance) {
      ActivityAppStateSetter_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      // The reader profile repository was built from the same cached preferences repository, so
      // both members share that preferences instance.
      ActivityAppStateSetter_MembersInjector.injectReaderProfileRepository(instance, singletonCImpl.provideReaderProfileRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityLocationPicker injectActivityLocationPicker2(ActivityLocationPicker instance) {
      ActivityLocationPicker_MembersInjector.injectPreferences(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityWeatherLocations injectActivityWeatherLocations2(
        ActivityWeatherLocations instance) {
      ActivityWeatherLocations_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      // The section enum service is produced by a factory call per injection and is not cached in
      // this component.
      ActivityWeatherLocations_MembersInjector.injectSectionEnum(instance, ActivityScopedModule_ProvideSectionEnumServiceFactory.provideSectionEnumService());
      ActivityWeatherLocations_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityWeatherSearch injectActivityWeatherSearch2(ActivityWeatherSearch instance) {
      ActivityWeatherSearch_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      ActivityWeatherSearch_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      ActivityWeatherSearch_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityWeatherSearch_MembersInjector.injectSectionEnum(instance, ActivityScopedModule_ProvideSectionEnumServiceFactory.provideSectionEnumService());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivityWeather injectActivityWeather2(ActivityWeather instance) {
      // This sets seven members: three shared singletons (analytics, preferences, plus the app
      // config from its factory) and four per-call objects (deeplinking, section enum, nav module
      // service, weather URL producer).
      ActivityWeather_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityWeather_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePrefencesRepositoryProvider.get());
      ActivityWeather_MembersInjector.injectApplicationConfiguration(instance, SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());
      ActivityWeather_MembersInjector.injectDeeplinking(instance, ActivityScopedModule_ProvideDeeplinkingServiceFactory.provideDeeplinkingService());
      ActivityWeather_MembersInjector.injectSectionEnum(instance, ActivityScopedModule_ProvideSectionEnumServiceFactory.provideSectionEnumService());
      // iNavModuleService() builds a new service from the application context for this activity.
      ActivityWeather_MembersInjector.injectNavigationModuleService(instance, iNavModuleService());
      ActivityWeather_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      return instance;
    }
  }

  // Collects the two inputs every view-model component needs. Both are null-checked on set and
  // required at build.
  private static final class ViewModelCBuilder implements EuclidApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ViewModelC build() {
      // Both checks must pass. Missing either the SavedStateHandle or the ViewModelLifecycle
      // throws IllegalStateException before any view model is built.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Needs no inputs. Each build() creates a new ActivityRetainedCImpl with its own cached
  // lifecycle.
  private static final class ActivityRetainedCBuilder implements EuclidApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public EuclidApp_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Builds a component for one Android Service. The service must be set first.
  private static final class ServiceCBuilder implements EuclidApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ServiceC build() {
      // This throws IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // View-model component: one is created per built view model. It exposes a map from view-model
  // class name to a provider that constructs that view model.
  private static final class ViewModelCImpl extends EuclidApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These four providers are not wrapped in DoubleCheck, so each get() constructs a new view
     * model instance.
     */
    private Provider<ActivityNavigationViewModel> activityNavigationViewModelProvider;

    private Provider<EEditionViewModel> eEditionViewModelProvider;

    private Provider<NavigationViewModel> navigationViewModelProvider;

    private Provider<PublicationsViewModel> publicationsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * This builds a new AppConfigRepository on each call from the application context.
     * ActivityNavigationViewModel therefore gets its own instance, separate from the one inside
     * the singleton's GetEEditionUrlUseCase.
     */
    private AppConfigRepository appConfigRepository() {
      return new AppConfigRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * This wraps the cached configuration repository in a new use case per call.
     */
    private GetBottomBarUseCase getBottomBarUseCase() {
      return new GetBottomBarUseCase(singletonCImpl.getIConfigurationRepositoryProvider.get());
    }

    /**
     * Both launch use cases take only the application context and are built fresh per
     * EEditionViewModel.
     */
    private LaunchLoginUseCase launchLoginUseCase() {
      return new LaunchLoginUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private LaunchRestorePurchaseUseCase launchRestorePurchaseUseCase() {
      return new LaunchRestorePurchaseUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The ids 0 to 3 must match the case labels in SwitchingProvider.get(). For example, id 1
      // selects the EEditionViewModel recipe.
      this.activityNavigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.eEditionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.navigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.publicationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The map keys are fully qualified class names, and the raw casts let typed providers sit
      // under the Provider<ViewModel> value type. A lookup with any other string finds no entry.
      return ImmutableMap.<String, Provider<ViewModel>>of("com.alravik.android.news.features.front.ActivityNavigationViewModel", ((Provider) activityNavigationViewModelProvider), "com.alravik.android.news.features.e_edition.EEditionViewModel", ((Provider) eEditionViewModelProvider), "com.alravik.android.news.features.base.news.NavigationViewModel", ((Provider) navigationViewModelProvider), "com.alravik.android.news.features.manage_publications.PublicationsViewModel", ((Provider) publicationsViewModelProvider));
    }

    /**
     * A single provider class that serves every view model. Its id picks the construction recipe
     * and it reads dependencies from the components passed in at creation.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The switch runs on every get(), so with no caching in between each call returns a new
        // instance.
        switch (id) {
          case 0: // com.alravik.android.news.features.front.ActivityNavigationViewModel 
          // For id 0 the view model receives a new AppConfigRepository and GetBottomBarUseCase. It
          // shares the singleton configuration and subscription repositories with every other
          // consumer.
          return (T) new ActivityNavigationViewModel(viewModelCImpl.appConfigRepository(), singletonCImpl.getIConfigurationRepositoryProvider.get(), singletonCImpl.subscriptionRepositoryProvider.get(), viewModelCImpl.getBottomBarUseCase());

          case 1: // com.alravik.android.news.features.e_edition.EEditionViewModel 
          // For id 1 the subscription repository passed here is the same instance held inside the
          // cached ENewspaperWebViewHolder, since both come from the one DoubleCheck provider (id
          // 12).
          return (T) new EEditionViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.provideIAnalyticsServiceProvider.get(), viewModelCImpl.launchLoginUseCase(), viewModelCImpl.launchRestorePurchaseUseCase(), singletonCImpl.eNewspaperWebViewHolderProvider.get(), singletonCImpl.provideDefaultCoroutineDispatcherProvider.get());

          case 2: // com.alravik.android.news.features.base.news.NavigationViewModel 
          // NavigationViewModel takes no dependencies, so this recipe uses none of the components.
          return (T) new NavigationViewModel();

          case 3: // com.alravik.android.news.features.manage_publications.PublicationsViewModel 
          // For id 3 the view model receives the cached publication and configuration
          // repositories, the same ones injected into PublicationsView.
          return (T) new PublicationsViewModel(singletonCImpl.bindPublicationRepositoryProvider.get(), singletonCImpl.getIConfigurationRepositoryProvider.get());

          // Reached only if the id does not match a case. With ids 0 to 3 assigned in initialize,
          // every created provider has a matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained component: it sits between the singleton and the activity components and holds a
  // single lifecycle object for its lifetime.
  private static final class ActivityRetainedCImpl extends EuclidApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // The lifecycle provider is created here, but the lifecycle itself is built only when
      // getActivityRetainedLifecycle() is first called.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The DoubleCheck wrapper caches the first lifecycle, so repeated calls to
      // getActivityRetainedLifecycle() return the same object for this retained component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component built from here shares this retained component, and through it
      // the same lifecycle and singleton graph.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * A single-case provider. Id 0 is the only id assigned to it, in initialize.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory that takes no arguments; the DoubleCheck
          // above ensures it is called at most once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Root component: it owns the application context module and one provider per shared dependency.
  // Every child component reads its cached objects through the fields here.
  private static final class SingletonCImpl extends EuclidApp_HiltComponents.SingletonC {
    /**
     * This is the module passed to the Builder. Each context-based recipe calls
     * ApplicationContextModule_ProvideContextFactory.provideContext on it at build time.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * The fields come in pairs for bound interfaces. A raw provider builds the concrete type, for
     * example publicationRepositoryProvider, and a bind... or get... provider wraps it in
     * DoubleCheck. Only the wrapped form is read elsewhere, so one concrete instance serves the
     * interface.
     */
    private Provider<IAnalyticsService> provideIAnalyticsServiceProvider;

    private Provider<PublicationLegacyLocalDataSource> publicationLegacyLocalDataSourceProvider;

    private Provider<PublicationDataSource> bindPublicationDataSourceProvider;

    private Provider<PublicationRepository> publicationRepositoryProvider;

    private Provider<IPublicationRepository> bindPublicationRepositoryProvider;

    private Provider<CoroutineScope> provideCoroutineScopeProvider;

    private Provider<ApplicationConfigurationLegacyDataSource> provideApplicationConfigurationLegacyDataSourceProvider;

    private Provider<ConfigurationRepository> configurationRepositoryProvider;

    private Provider<IConfigurationRepository> getIConfigurationRepositoryProvider;

    private Provider<IPreferencesRepository> providePrefencesRepositoryProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<IApiEnvironment> provideApiEvironmentManagerProvider;

    private Provider<ILocalPropertiesConfiguration> provideLocalPropertiesConfigurationProvider;

    private Provider<IReaderProfileRepository> provideReaderProfileRepositoryProvider;

    private Provider<IParselyUtility> provideParselyUtilityProvider;

    private Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    private Provider<IStoreData> provideStoreDataProvider;

    private Provider<ENewspaperWebViewHolder> eNewspaperWebViewHolderProvider;

    private Provider<CoroutineDispatcher> provideDefaultCoroutineDispatcherProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // The module is stored before initialize runs, though initialize itself only creates
      // providers; the module is first read when a context-based provider's get() runs.
      initialize(applicationContextModuleParam);

    }

    /**
     * A new local data source is built per call. This private helper is called only from recipe
     * 12, whose result is cached, so in practice one instance exists.
     */
    private GupUserLegacyLocalDataSource gupUserLegacyLocalDataSource() {
      return new GupUserLegacyLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private AppConfigRepository appConfigRepository() {
      // This builds a new repository from the application context on each call, for use by the
      // e-edition URL use case below.
      return new AppConfigRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private GetEEditionUrlUseCase getEEditionUrlUseCase() {
      // It is called only from recipe 14 (ENewspaperWebViewHolder), which is cached. The use case
      // and its AppConfigRepository are therefore built once.
      return new GetEEditionUrlUseCase(appConfigRepository());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Order matters only where one field wraps another. Each raw provider must be assigned
      // before its DoubleCheck wrapper is made, or the wrapper would receive null. Recipes that
      // read other fields do so only inside get(), after initialize has finished.
      this.provideIAnalyticsServiceProvider = DoubleCheck.provider(new SwitchingProvider<IAnalyticsService>(singletonCImpl, 0));
      // Id 2 builds the legacy local data source. It is wrapped on the next line, and recipe 1
      // reads that wrapper so the repository and any other consumer share one data source.
      this.publicationLegacyLocalDataSourceProvider = new SwitchingProvider<>(singletonCImpl, 2);
      this.bindPublicationDataSourceProvider = DoubleCheck.provider((Provider) publicationLegacyLocalDataSourceProvider);
      // Id 1 builds PublicationRepository. The raw provider is stored first so the
      // IPublicationRepository wrapper can cache its single result.
      this.publicationRepositoryProvider = new SwitchingProvider<>(singletonCImpl, 1);
      this.bindPublicationRepositoryProvider = DoubleCheck.provider((Provider) publicationRepositoryProvider);
      this.provideCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 4));
      this.provideApplicationConfigurationLegacyDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationConfigurationLegacyDataSource>(singletonCImpl, 5));
      // Id 3 builds ConfigurationRepository. Recipe 3 pulls the cached coroutine scope (id 4) and
      // legacy configuration source (id 5) when first asked, so those two must already be
      // assigned, which they are.
      this.configurationRepositoryProvider = new SwitchingProvider<>(singletonCImpl, 3);
      this.getIConfigurationRepositoryProvider = DoubleCheck.provider((Provider) configurationRepositoryProvider);
      this.providePrefencesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IPreferencesRepository>(singletonCImpl, 6));
      this.provideAnalyticsServiceProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsService>(singletonCImpl, 7));
      this.provideApiEvironmentManagerProvider = DoubleCheck.provider(new SwitchingProvider<IApiEnvironment>(singletonCImpl, 8));
      this.provideLocalPropertiesConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<ILocalPropertiesConfiguration>(singletonCImpl, 9));
      this.provideReaderProfileRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IReaderProfileRepository>(singletonCImpl, 10));
      this.provideParselyUtilityProvider = DoubleCheck.provider(new SwitchingProvider<IParselyUtility>(singletonCImpl, 11));
      // Recipe 12 reuses the cached CoroutineScope (id 4), so the subscription and configuration
      // repositories run in the same scope object.
      this.subscriptionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionRepository>(singletonCImpl, 12));
      this.provideStoreDataProvider = DoubleCheck.provider(new SwitchingProvider<IStoreData>(singletonCImpl, 13));
      // ENewspaperWebViewHolder is cached app-wide. Every EEditionViewModel receives this one
      // holder rather than a new one.
      this.eNewspaperWebViewHolderProvider = DoubleCheck.provider(new SwitchingProvider<ENewspaperWebViewHolder>(singletonCImpl, 14));
      this.provideDefaultCoroutineDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 15));
    }

    /**
     * Sets nothing, so calling it leaves the application object unchanged.
     */
    @Override
    public void injectEuclidApp(EuclidApp euclidApp) {
    }

    @Override
    public IAnalyticsService provideAnalyticsService() {
      // The entry points below return the same cached instances that the child components inject,
      // so callers outside the injection path see the same objects.
      return provideIAnalyticsServiceProvider.get();
    }

    @Override
    public IPublicationRepository getPublicationRepository() {
      return bindPublicationRepositoryProvider.get();
    }

    @Override
    public IConfigurationRepository getConfigurationRepository() {
      return getIConfigurationRepositoryProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty immutable set on every call.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder, and each built retained component has its own lifecycle
      // but shares this singleton graph.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service components receive only the singleton component, with no retained or activity
      // ancestor.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * A provider that dispatches on id to the recipe for one singleton-level type. It is always
     * wrapped in DoubleCheck directly or through a bind field, so each recipe's result is cached.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 15 are each assigned exactly once in initialize. A recipe that needs another
        // dependency calls that dependency's cached provider, so shared objects are built once no
        // matter which recipe reaches them first.
        switch (id) {
          case 0: // com.alravik.android.content.IAnalyticsService 
          return (T) AppAnalyticsModule_ProvideIAnalyticsServiceFactory.provideIAnalyticsService();

          case 1: // com.alravik.android.news.features.manage_publications.data.PublicationRepository 
          // This reads the wrapped data-source provider rather than the raw one, so the data
          // source is built once even if requested elsewhere.
          return (T) new PublicationRepository(singletonCImpl.bindPublicationDataSourceProvider.get());

          case 2: // com.alravik.android.news.features.manage_publications.data.PublicationLegacyLocalDataSource 
          return (T) new PublicationLegacyLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.alravik.android.configuration.ConfigurationRepository 
          // This triggers construction of the coroutine scope (id 4) and legacy configuration
          // source (id 5) if they have not yet been built.
          return (T) new ConfigurationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCoroutineScopeProvider.get(), singletonCImpl.provideApplicationConfigurationLegacyDataSourceProvider.get());

          case 4: // kotlinx.coroutines.CoroutineScope 
          return (T) CoroutinesModule_ProvideCoroutineScopeFactory.provideCoroutineScope();

          case 5: // com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource 
          return (T) ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory.provideApplicationConfigurationLegacyDataSource();

          case 6: // com.alravik.android.euclid_repository.IPreferencesRepository 
          return (T) SingleInstanceServicesModule_ProvidePrefencesRepositoryFactory.providePrefencesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.alravik.android.utils.AnalyticsService 
          return (T) AppAnalyticsModule_ProvideAnalyticsServiceFactory.provideAnalyticsService();

          case 8: // com.alravik.android.euclid_repository.IApiEnvironment 
          // This first builds the preferences repository (id 6) if needed, then gets a per-call
          // app config from its factory.
          return (T) SingleInstanceServicesModule_ProvideApiEvironmentManagerFactory.provideApiEvironmentManager(singletonCImpl.providePrefencesRepositoryProvider.get(), SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig());

          case 9: // com.alravik.android.configuration.ILocalPropertiesConfiguration 
          return (T) SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory.provideLocalPropertiesConfiguration(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.alravik.android.euclid_repository.IReaderProfileRepository 
          // The reader profile repository depends on the same cached preferences repository that
          // is injected into activities and views.
          return (T) SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory.provideReaderProfileRepository(singletonCImpl.providePrefencesRepositoryProvider.get());

          case 11: // com.alravik.android.utils.IParselyUtility 
          return (T) AppAnalyticsModule_ProvideParselyUtilityFactory.provideParselyUtility();

          case 12: // com.alravik.android.subscriptions.SubscriptionRepository 
          // Four inputs: a new local data source built from the context, a new remote data source,
          // a legacy subscription source from its factory, and the shared coroutine scope.
          return (T) new SubscriptionRepository(singletonCImpl.gupUserLegacyLocalDataSource(), new GupUserLegacyRemoteDataSource(), SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory.getLegacySubscriptionDataSource(), singletonCImpl.provideCoroutineScopeProvider.get());

          case 13: // com.alravik.android.configuration.IStoreData 
          return (T) SingleInstanceServicesModule_ProvideStoreDataFactory.provideStoreData(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.alravik.android.news.features.e_edition.ENewspaperWebViewHolder 
          // The subscription repository passed here is the cached one (id 12), the same instance
          // given to ActivityNavigationViewModel and EEditionViewModel.
          return (T) new ENewspaperWebViewHolder(singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.getEEditionUrlUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // kotlinx.coroutines.CoroutineDispatcher 
          return (T) CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory.provideDefaultCoroutineDispatcher();

          // Reached only if a provider were created with an id outside 0 to 15; initialize assigns
          // none.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // The service component only stores its parent singleton component and declares no inject
  // methods of its own.
  private static final class ServiceCImpl extends EuclidApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}
