/*
 * Declares the Dagger component tree for the app with Hilt: SingletonC is the only @Component, and
 * each nested builder module links one level to the next by naming a subcomponent and binding its
 * Builder to the library's generic builder type. The parent chain is SingletonC to
 * ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Each component's implemented interfaces
 * state which app classes it can inject and which bindings outside code may pull from it. A child
 * sees every binding of its ancestors, so modules on SingletonC are reachable from any activity,
 * fragment or view.
 */
package com.alravik.android.news;

import com.alravik.android.configuration.ConfigurationApplicationModule;
import com.alravik.android.configuration.di.ConfigurationSingletonModule;
import com.alravik.android.core.di.CoroutinesModule;
import com.alravik.android.imaPlayer.HiltWrapper_ImaPlayer_ImaPlayerEntryPoint;
import com.alravik.android.news.comments.CommentActivity_GeneratedInjector;
import com.alravik.android.news.comments.CoralCommentingFragment_GeneratedInjector;
import com.alravik.android.news.di.ActivityScopedModule;
import com.alravik.android.news.di.AppAnalyticsModule;
import com.alravik.android.news.di.SingleInstanceServicesModule;
import com.alravik.android.news.features.article.view.ArticleView_GeneratedInjector;
import com.alravik.android.news.features.base.BaseActivity_GeneratedInjector;
import com.alravik.android.news.features.base.LocalSectionPagerFragment_GeneratedInjector;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.news.NavigationViewModel_HiltModules;
import com.alravik.android.news.features.base.news.SectionNewsListFragment_GeneratedInjector;
import com.alravik.android.news.features.base.utils.AppUpdater;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.Front_GeneratedInjector;
import com.alravik.android.news.features.base.view.LocalFrontRibbon_GeneratedInjector;
import com.alravik.android.news.features.base.view.LocalPromoView_GeneratedInjector;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.e_edition.EEditionFragment_GeneratedInjector;
import com.alravik.android.news.features.e_edition.EEditionViewModel_HiltModules;
import com.alravik.android.news.features.front.ActivityNavigationViewModel_HiltModules;
import com.alravik.android.news.features.front.ActivityNavigation_GeneratedInjector;
import com.alravik.android.news.features.front.view.WeatherModuleCustomView_GeneratedInjector;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel_HiltModules;
import com.alravik.android.news.features.manage_publications.PublicationsView_GeneratedInjector;
import com.alravik.android.news.features.manage_publications.di.PublicationsSingletonModule;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragment_GeneratedInjector;
import com.alravik.android.news.features.sections.SectionsFragment_GeneratedInjector;
import com.alravik.android.news.features.settings.SettingsView_GeneratedInjector;
import com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA_GeneratedInjector;
import com.alravik.android.news.features.settings.test_options.ActivityTargetingQA_GeneratedInjector;
import com.alravik.android.news.features.settings.test_options.SettingsFragment_GeneratedInjector;
import com.alravik.android.news.features.splash.ActivityLoading_GeneratedInjector;
import com.alravik.android.news.settings.ActivityDownloadAllArticles_GeneratedInjector;
import com.alravik.android.news.settings.ActivityProfile_GeneratedInjector;
import com.alravik.android.news.settings.ActivitySubscriptionSupport_GeneratedInjector;
import com.alravik.android.news.settings.FaqActivity_GeneratedInjector;
import com.alravik.android.news.settings.FeedbackActivity_GeneratedInjector;
import com.alravik.android.news.settings.SettingsActivity_GeneratedInjector;
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection_GeneratedInjector;
import com.alravik.android.news.settings.test_options.ActivityAppStateSetter_GeneratedInjector;
import com.alravik.android.news.settings.test_options.ActivityLocationPicker_GeneratedInjector;
import com.alravik.android.subscriptions.di.SubscriptionModule;
import com.alravik.android.weather.ActivityWeatherLocations_GeneratedInjector;
import com.alravik.android.weather.ActivityWeatherSearch_GeneratedInjector;
import com.alravik.android.weather.ActivityWeather_GeneratedInjector;
import com.alravik.android.weather.FragmentWeatherLocations_GeneratedInjector;
import com.alravik.android.weather.views.WeatherMultiLocationView_GeneratedInjector;
import com.alravik.android.weather.views.WeatherRadarView_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds only nested types and is used as a namespace, so every component and builder module is
 * addressed as EuclidApp_HiltComponents.X.
 */
public final class EuclidApp_HiltComponents {
  /**
   * Private so the holder itself cannot be instantiated.
   */
  private EuclidApp_HiltComponents() {
  }

  /**
   * Leaf of the tree under FragmentC, reached through ViewWithFragmentCBuilderModule; it installs
   * no modules and implements no injector interfaces, so it only exposes bindings inherited from
   * the fragment, activity, retained and application levels.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * One component per fragment, built from ActivityC; installing ViewWithFragmentCBuilderModule
   * makes ViewWithFragmentC its child. Each *_GeneratedInjector interface contributes the inject
   * method for one fragment class, so each listed fragment is field-injected from here and can use
   * activity-level bindings. DefaultViewModelFactories.FragmentEntryPoint lets a fragment obtain
   * its default ViewModel factory from this component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements CoralCommentingFragment_GeneratedInjector,
      LocalSectionPagerFragment_GeneratedInjector, SectionNewsListFragment_GeneratedInjector,
      EEditionFragment_GeneratedInjector, MyTopicsPagerFragment_GeneratedInjector,
      SectionsFragment_GeneratedInjector, SettingsFragment_GeneratedInjector,
      FragmentWeatherLocations_GeneratedInjector, FragmentComponent, GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    /**
     * Bound to FragmentComponentBuilder in FragmentCBuilderModule, which ActivityC installs;
     * ActivityC hands that builder out through
     * FragmentComponentManager.FragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through ViewCBuilderModule, the activity-level counterpart of
   * ViewWithFragmentC; it injects the listed custom views but installs no modules, so those views
   * see activity and higher bindings and nothing fragment-scoped.
   */
  @Subcomponent
  public abstract static class ViewC implements ArticleView_GeneratedInjector, Front_GeneratedInjector,
      LocalFrontRibbon_GeneratedInjector, LocalPromoView_GeneratedInjector,
      WeatherModuleCustomView_GeneratedInjector, PublicationsView_GeneratedInjector,
      SettingsView_GeneratedInjector, WeatherMultiLocationView_GeneratedInjector,
      WeatherRadarView_GeneratedInjector, ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC through ViewModelCBuilderModule, so ViewModels can use retained and
   * application bindings but not ActivityC's, which is a sibling. Each of the four *_HiltModules
   * classes appears here as BindsModule and on ActivityRetainedC as KeyModule; the Binds half
   * supplies the ViewModel itself, and ViewModelFactoriesEntryPoint with the factory module lets
   * HiltViewModelFactory read those bindings from a fresh instance of this component.
   */
  @Subcomponent(
      modules = {
          ActivityNavigationViewModel_HiltModules.BindsModule.class,
          EEditionViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          NavigationViewModel_HiltModules.BindsModule.class,
          PublicationsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    // Bound to ViewModelComponentBuilder in ViewModelCBuilderModule; ActivityC reaches it through
    // HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint when a ViewModel is requested.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC; installs FragmentCBuilderModule and ViewCBuilderModule, making
   * FragmentC and ViewC its children, plus ActivityScopedModule for the app's own activity
   * bindings. Each listed activity class gets its inject method from its injector interface, and
   * the entry points let the activity obtain default ViewModel factories and the fragment and view
   * builders without holding these nested types.
   */
  @Subcomponent(
      modules = {
          ActivityScopedModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements CommentActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector, ActivityNavigation_GeneratedInjector,
      ActivityRemoteConfigQA_GeneratedInjector, ActivityTargetingQA_GeneratedInjector,
      ActivityLoading_GeneratedInjector, ActivityDownloadAllArticles_GeneratedInjector,
      ActivityProfile_GeneratedInjector, ActivitySubscriptionSupport_GeneratedInjector,
      FaqActivity_GeneratedInjector, FeedbackActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector, ActivityHomeScreenSelection_GeneratedInjector,
      ActivityAppStateSetter_GeneratedInjector, ActivityLocationPicker_GeneratedInjector,
      ActivityWeatherLocations_GeneratedInjector, ActivityWeatherSearch_GeneratedInjector,
      ActivityWeather_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bound to ActivityComponentBuilder in ActivityCBuilderModule; ActivityRetainedC returns it
    // through ActivityComponentManager.ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of SingletonC and parent of both ActivityC and ViewModelC, so anything it binds is
   * shared by an activity and its ViewModels and lives as long as the retained lifecycle. The
   * KeyModule halves of the ViewModel holders sit here, one level above ViewModelC, so the set of
   * injectable ViewModel keys is known before any ViewModelC is built.
   */
  @Subcomponent(
      modules = {
          ActivityNavigationViewModel_HiltModules.KeyModule.class,
          EEditionViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          NavigationViewModel_HiltModules.KeyModule.class,
          PublicationsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // Bound to ActivityRetainedComponentBuilder in ActivityRetainedCBuilderModule, which
    // SingletonC installs; SingletonC exposes it through the ActivityRetainedComponentBuilder
    // entry point.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules and no injector interfaces, so services get only
   * application-level bindings from it.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppAnalyticsModule.class,
          ApplicationContextModule.class,
          ConfigurationApplicationModule.class,
          ConfigurationSingletonModule.class,
          CoroutinesModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          PublicationsSingletonModule.class,
          SingleInstanceServicesModule.class,
          SubscriptionModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements HiltWrapper_ImaPlayer_ImaPlayerEntryPoint,
      EuclidApp_GeneratedInjector, SingletonComponent, GeneratedComponent,
      HiltWrapper_ApplicationCore_ApplicationEarlyEntryPoint,
      FrontUtilities.PreferencesManagerEntryPoint, AppUpdater.PreferencesManagerEntryPoint,
      Utils.PreferencesManagerEntryPoint,
      ApplicationConfiguration.ApplicationConfigurationEntryPoint,
      PreferencesManager.PreferencesManagerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets callers ask for ViewWithFragmentComponentBuilder without naming the nested Builder
     * class.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, which is what makes FragmentC a child of the activity level.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, making ViewC a sibling of FragmentC rather than its child.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, not ActivityC, so ViewModels sit beside activities and do not
   * depend on them.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so each ActivityC is built inside the retained component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC; this link gives every retained component access to application
   * bindings.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC, making ServiceC a direct child of the application level.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets ServiceComponentManager request ServiceComponentBuilder and receive ServiceC.Builder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
