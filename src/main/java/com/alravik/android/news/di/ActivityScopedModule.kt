/*
 * Adapts this app's static helpers to interfaces declared in shared libraries, so Dagger can
 * inject those interfaces. Each provider returns an anonymous object whose methods pass their
 * arguments unchanged to a helper such as CrashContext, HideAdDialogView, SectionEnum,
 * DeepLinkUtilities, NewsContent or UrlProducer, and return what that helper returns. The returned
 * objects keep no state of their own, except the application Context captured by the navigation
 * service. No provider carries a scope annotation, so Dagger builds a new adapter object for each
 * injection.
 */
package com.alravik.android.news.di

import android.content.Context
import android.view.View
import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.base.SectionEnum
import com.alravik.android.news.features.base.utils.CrashContext
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities
import com.alravik.android.utils.IDeeplinking
import com.alravik.android.utils.INavModuleService
import com.alravik.android.utils.ISectionEnum
import com.alravik.android.utils.NavigationTransformer
import com.alravik.android.utils.ReportingService
import com.alravik.android.weather.utils.IHideAdDialog
import com.alravik.android.weather.utils.IWeatherUrlProducer
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Provides implementations of library interfaces, each backed by classes of this module
 * and returned as the specific interface it implements.
 */
@Module
object ActivityScopedModule {

    /**
     * Log messages and exceptions both go straight to CrashContext; the adapter adds no filtering
     * and catches nothing.
     */
    @Provides
    fun provideReportingService(): ReportingService {
        return (object  : ReportingService {
            override fun log(message: String) {
                CrashContext.log(message)
            }

            override fun record(exception: Exception) {
                CrashContext.record(exception)
            }
        })
    }

    @Provides
    fun provideHideAdView(): IHideAdDialog {
        return (object : IHideAdDialog {
            override fun configure(
                view: View,
                from: String,
                hide: Boolean,
                includePadding: Boolean
            ) {
                HideAdDialogView.configure(
                    view, from, hide,
                    includePadding
                )
            }
        })
    }

    /**
     * Both lookups pass the section string and the application context of the given Context to
     * SectionEnum.toUpperCaseValueOf, then read one color from the result; how an unknown section
     * string is handled is left entirely to that helper.
     */
    @Provides
    fun provideSectionEnumService(): ISectionEnum {
        return (object : ISectionEnum {
            override fun getStatusBarColorForSection(context: Context, section: String): Int {
                return SectionEnum.toUpperCaseValueOf(section, context.applicationContext).getStatusBarColor()
            }

            override fun getNavHighlightColor(context: Context, section: String): Int {
                return SectionEnum.toUpperCaseValueOf(section, context.applicationContext).getNavHighlightColor()
            }
        })
    }

    @Provides
    fun provideDeeplinkingService(): IDeeplinking {
        return (object : IDeeplinking {
            override fun setFromDeepLink(isFromDeeplink: Boolean) {
                DeepLinkUtilities.setFromDeepLink(isFromDeeplink)
            }
        })
    }

    /**
     * The application Context is injected once and captured by the returned object, so callers of
     * getModule never supply a Context themselves.
     */
    @Provides
    fun provideNavModuleService(
        @ApplicationContext context: Context
    ): INavModuleService {
        return (object : INavModuleService {
            // Each call reads the navigation again through NewsContent.getNavigation with the raw
            // nav_config resource and a new NavigationTransformer, then looks the module up by
            // name. Nothing is cached between calls, and a null from getModuleByName is passed
            // through to the caller.
            override fun getModule(name: String): NavModule? {
                return NewsContent.getNavigation(
                    context, R.raw.nav_config,
                    NavigationTransformer()
                ).getModuleByName(name)
            }
        })
    }

    /**
     * Each of the five methods maps to the UrlProducer method of the same name; the search URL
     * takes a latLng string where the others take a location id.
     */
    @Provides
    fun provideWeatherUrlProducer(): IWeatherUrlProducer {
        return (object : IWeatherUrlProducer {
            override fun produceWeatherCurrentConditionsUrl(
                context: Context,
                locationId: String
            ): String {
                return UrlProducer.produceWeatherCurrentConditionsUrl(context, locationId)
            }

            override fun produceWeatherRadarUrl(
                context: Context,
                locationId: String
            ): String {
                return UrlProducer.produceWeatherRadarUrl(context, locationId)
            }

            override fun produceWeatherHourlyUrl(
                context: Context,
                locationId: String
            ): String {
                return UrlProducer.produceWeatherHourlyUrl(context, locationId)
            }

            override fun produceWeatherDailyUrl(
                context: Context,
                locationId: String
            ): String {
                return UrlProducer.produceWeatherDailyUrl(context, locationId)
            }

            override fun produceWeatherSearchUrl(
                context: Context,
                latLng: String
            ): String {
                return UrlProducer.produceWeatherSearchUrl(context, latLng)
            }
        })
    }
}
