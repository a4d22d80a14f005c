package testing

import android.app.Application
import com.alravik.android.configuration.ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory
import com.alravik.android.configuration.ConfigurationRepository
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.AppConfigTasks
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.notifications.airshipInitialized
import com.alravik.android.news.features.notifications.airshipInstance
import com.alravik.android.news.features.notifications.airshipIntents
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionStore
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.imaPlayer.HiltWrapper_ImaPlayer_ImaPlayerEntryPoint
import dagger.hilt.android.flags.FragmentGetContextFix
import java.lang.reflect.Proxy
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.test.TestScope
import stubs.BillingServiceStub
import stubs.StubServer

/**
 * An application holding the part of the app's singleton component that the configuration reads:
 * the repository built as the generated component builds it, on a test scope whose delays pass
 * only when a test advances it. Google Play's billing service is its stand-in, BillingServiceStub.
 */
class ConfigTestApp : Application(), GeneratedComponentManager<Any> {
    val dataScope = TestScope()
    val configurationRepository by lazy {
        ConfigurationRepository(this, dataScope, ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory.provideApplicationConfigurationLegacyDataSource())
    }

    private val component = object : ApplicationConfiguration.ApplicationConfigurationEntryPoint, GeneratedComponent,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ImaPlayer_ImaPlayerEntryPoint {
        override fun getConfigurationRepository(): IConfigurationRepository = this@ConfigTestApp.configurationRepository
        // the app's component binds no @DisableFragmentGetContextFix (Hilt fragments' getContext fix stays on)
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        // the video player's analytics: none sent in tests
        override fun provideAnalyticsService(): IAnalyticsService =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAnalyticsService::class.java)) { _, _, _ -> null } as IAnalyticsService
    }

    override fun onCreate() {
        super.onCreate()
        BillingServiceStub.install(this)
    }

    override fun generatedComponent(): Any = component
}

/**
 * A new start of the process as far as the app config goes: no config or atoms loaded, no
 * repository looked up, no config tasks or Airship set-up left, the preference files of this test's application (the subscription
 * store's too); then what the app's start sets up for it: the stand-in server (its requests
 * cleared) and the app's Retrofit.
 */
fun freshStart(app: Application) {
    for ((name, value) in listOf("appConfig" to null, "configurationRepository" to null, "remoteConfigLoaded" to false)) {
        ApplicationConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }
    AtomsConfiguration.configLoaded = false
    // no config tasks registered or run (an earlier start's Airship set-up would run on this start's config
    // with that start's channel), no Airship set up
    (AppConfigTasks::class.java.getDeclaredField("tasks").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    AppConfigTasks::class.java.getDeclaredField("appTasksHaveRun").apply { isAccessible = true }.set(null, false)
    airshipInitialized = false
    airshipInstance = null
    airshipIntents.clear()
    for (name in listOf("sharedPreferences", "flutterSharedPreferences", "sharedPreferencesInitializer")) {
        PreferencesSynchKeeper::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    // the subscription store's preference files too, so no access is left from an earlier purchase
    for (name in listOf("subscriptionSharedPreferences", "gupSharedPreferences")) {
        SubscriptionStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    // no subscription manager set up yet, as in a new process: startWithConfig waits for this start's own
    // (one left set up by an earlier test, such as a start with ad freedom off, let it return too soon)
    SubscriptionManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
    // no saved articles in memory but those of the preferences, as in a new process
    SavedContent.getSavedArticles().savedArticlesIds.clear()
    SavedContent.onAppStartUp(app)
    StubServer.start()
    StubServer.requests.clear()
    ContentRetriever.initRetrofit(app)
}
