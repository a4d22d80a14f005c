/*
 * Runs the startup work that depends on the app configuration, then any extra tasks that other
 * code has registered. runTasks sets up analytics, the content API, subscriptions, the default
 * home choices, ad and tracking services, shortcuts and the newsletter. It also resets the paywall
 * meter when it is due and migrates stored section names once. The registered task list and the
 * appTasksHaveRun flag are shared companion state. runTasks runs every registered task after its
 * fixed steps and then sets the flag, and addTask checks that flag so a task registered late still
 * runs right away.
 */
package com.alravik.android.news.features.configuration

import android.app.Application
import android.content.Context
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alravik.android.ads.AdUtility
import com.alravik.android.content.news.articles.initContentApiService
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.utils.prefs.PreferencesManager as ContentPreferencesManager
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AppUpdater
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterUseCase
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.subscriptions.SubscriptionUtility
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl
import com.alravik.android.news.utils.MigrateSectionDisplayNameToNameUseCase
import com.alravik.android.utils.NavigationTransformer
import com.alravik.android.utils.ParselyUtility
import java.util.GregorianCalendar

class AppConfigTasks {
    companion object {
        /**
         * Callbacks registered through addTask, kept for the life of the process; none is ever
         * removed, so each one runs again on every call to runTasks.
         */
        private val tasks =
            ArrayList<(Context, ApplicationConfiguration) -> Unit>()

        /**
         * Becomes true at the end of the first complete runTasks and is never cleared, so from
         * then on addTask runs each new task at once.
         */
        private var appTasksHaveRun = false

        /**
         * Adds a task to run with the app config tasks.
         * If the tasks have already run, the new task is run at once.
         */
        @JvmStatic
        fun addTask(
            context: Context,
            task: (Context, ApplicationConfiguration) -> Unit
        ) {
            // The task is stored even when it also runs immediately below, so a later runTasks,
            // for example after an app update, runs it again.
            tasks.add(task)

            if (appTasksHaveRun) {
                // The configuration is read again here because runTasks does not keep the one it
                // was given.
                val appConfig = ApplicationConfiguration.getAppConfig(context)
                task(context, appConfig)
            }
        }

        @JvmStatic
        fun runTasks(
            context: Context,
            appConfig: ApplicationConfiguration,
            isAppUpdate: Boolean
        ) {
            Log.d("AppConfigTasks", "runAppConfigTasks")

            // init firebase analytics
            if (!Utils.isAmazonBuild()) {
                // Firebase analytics is skipped when Utils.isAmazonBuild() returns true.
                AnalyticsUtility.initFirebaseAnalytics(context)
            }

            if (isAppUpdate) {
                // Update work runs only when the caller reports an app update, and it runs before
                // any service below is set up.
                AppUpdater.doAppUpdateConfigTasks(context, appConfig)
            }

            val apiBaseUrlPattern = appConfig.contentApiUrlPattern
            val apiKey = context.getString(R.string.content_api_key)

            // The content API is set up from the configured URL pattern, the key held in string
            // resources and the configured site code.
            initContentApiService(
                context,
                apiBaseUrlPattern,
                apiKey,
                appConfig.siteCode
            )

            SubscriptionUtility.initialize(context, appConfig)

            // The default home service gets the configured home screen options plus the names of
            // every module in the bundled nav_config navigation.
            DefaultHomeServiceImpl.initialize(
                appConfig.homeScreenOptions,
                NewsContent.getNavigation(
                    context,
                    R.raw.nav_config,
                    NavigationTransformer()
                ).allModulesNames
            )

            AnalyticsUtility.trackSubscriptionDuration(context)

            (context.applicationContext as? Application)?.apply {
                // enable ParselyTracking
                if (appConfig.isParselyEnabled) {
                    // Parse.ly and Criteo are set up only when the application context is an
                    // Application; otherwise the as? cast yields null and both are skipped.
                    ParselyUtility.initialize(
                        this,
                        context.getString(R.string.parsely_site_id),
                        context.getString(R.string.app_name)
                    )
                }

                AdUtility.initCriteo(
                    this,
                    appConfig.criteoConfig,
                    appConfig.adConfiguration
                )

            }

            // save config setting for B/C Tile flag
            ContentPreferencesManager.setBcTileEnabled(
                context,
                appConfig.isBcTileEnabled
            )

            // init ShortCuts
            val useHomeScreenShortcuts = appConfig.homeScreenShortcutsEnabled
            // The shortcut setup is told through the configuration flag whether home screen
            // shortcuts are used.
            SectionUtils.initShortcuts(context, useHomeScreenShortcuts)
            // The inactivity period is passed on in milliseconds, as the configuration computes
            // it.
            AutoNavUserHomeTracker.setAutoNavUserHomeInactivityPeriod(appConfig.getautoNavUserHomeInactivityPeriodInMillis())
            // init newsletter feature if configuration enabled
            if (appConfig.newsLetterConfigs.any { newsLetterConfig -> newsLetterConfig.enabled }) {
                // any() being true means the list is not empty, so first() cannot throw; the
                // business unit code comes from the first entry in the list.
                val businessUnitCode =
                    appConfig.newsLetterConfigs.first().businessUnitCode
                // The URL is the newsletter service resource followed by ?businessUnitCode=, the
                // code, &api_key= and the newsletter key resource.
                val newsletterApiUrl =
                    context.getString(R.string.newsletter_service) +
                            "?businessUnitCode=" + businessUnitCode +
                            "&api_key=" + context.getString(R.string.newsletter_api_key)
                NewsLetterUseCase.loadNewsletterDetails(
                    newsletterApiUrl,
                    context
                )
            }

            // Reset monthly paywall meter
            val now = GregorianCalendar()
            val meterResetDate =
                PreferencesManager.getPaywallMeterResetDate(context)
            // A missing reset date counts as due, so the meter is reset; otherwise it resets only
            // once the current time is past the stored date.
            if (meterResetDate == null || now.after(meterResetDate)) {
                PreferencesManager.resetMonthlyPaywallMeter(context)
            }

            // track app open with Adjust
            context.applicationContext.apply {
                if (appConfig.isAdjustEnabled(this)) {
                    // The app-open event token is looked up in the configured Adjust tokens, using
                    // the key held in the adjustAppOpenKey string resource.
                    Adjust.trackEvent(
                        AdjustEvent(
                            appConfig.adjustTokens[context.applicationContext.resources.getString(
                                R.string.adjustAppOpenKey
                            )]
                        )
                    )
                    AnalyticsUtility.gaAdjustCampaignId(context.applicationContext)
                }
            }

            // The section migration runs once: the migrated flag is set at the end even when the
            // use case returns null, so it is not tried again.
            if (!PreferencesManager.hasSectionDisplayNamesMigrated(context)) {

                val selectedSections =
                    PreferencesManager.getSelectedSections(context)

                val homeModules =
                    NewsContent.getNavigation(context, R.raw.nav_config)
                        .allModules

                val selectedYourSection =
                    PreferencesManager.getSelectedYourSection(context)

                // The use case compares the stored selections and the Your Section choice with the
                // modules of the bundled navigation.
                val migratedSections = MigrateSectionDisplayNameToNameUseCase(
                    selectedSections,
                    homeModules,
                    selectedYourSection
                )()

                // Old names are removed before new names are added, and the stored Your Section
                // choice is then replaced with currentSelectedSectionToReplace.
                migratedSections?.apply {
                    selectedSectionNamesToRemove.forEach { sectionName ->
                        PreferencesManager.removeSelectedSections(
                            context,
                            sectionName
                        )
                    }
                    selectedSectionsNamesToAdd.forEach { sectionName ->
                        PreferencesManager.setSelectedSections(
                            context,
                            sectionName
                        )
                    }
                    PreferencesManager.setSelectedYourSection(
                        context,
                        currentSelectedSectionToReplace
                    )
                }

                PreferencesManager.setSectionDisplayNamesMigrated(context)
            }

            // The loop iterates over a copy, so a task that calls addTask does not change the list
            // being walked. On the first run such a task is only stored; it runs on a later
            // runTasks.
            tasks.toList().forEach { task ->
                task(context, appConfig)
            }

            // The flag is set only after every step and task has finished; if any of them throws,
            // it stays false.
            appTasksHaveRun = true
        }
    }
}
