package testing

import android.app.Application
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.news.R
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.AppConfigTasks
import com.alravik.android.news.features.notifications.airshipInitialized
import com.alravik.android.news.features.notifications.airshipInstance
import com.alravik.android.news.features.notifications.airshipIntents
import com.alravik.android.subscriptions.SubscriptionStore
import com.alravik.android.news.features.saved.SavedContent
import stubs.BillingServiceStub
import stubs.StubServer
import dagger.hilt.EntryPoints
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.EuclidApp
import com.google.firebase.FirebaseApp
import com.lorvemex.sdk.Lorvemex
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [freshStart] (with the saved config of [savedConfig], if given), then the app config with its tasks as the app's start runs them, the atoms config
 * in first (as at the start, before the subscriptions look at its features); returns once the
 * subscription manager is up.
 */
fun startWithConfig(app: Application, savedConfig: ((bundled: String) -> String)? = null) {
    freshStart(app)
    // a config saved by an earlier start, the bundled one as [savedConfig] changes it
    savedConfig?.let { edit ->
        val bundled = app.resources.openRawResource(R.raw.dynamic_config).bufferedReader().readText()
        File(app.filesDir, ApplicationConfiguration.getFileName(app)).writeText(edit(bundled))
    }
    val atoms = AtomicBoolean()
    AtomsConfiguration.loadAtomsConfig(app, object : ContentRetrievalListener<Map<String, AtomsModule>> {
        override fun onResponse(data: Map<String, AtomsModule>) = atoms.set(true)
        override fun onError(e: Exception) = throw e
    })
    awaitMain { atoms.get().takeIf { it } }
    ApplicationConfiguration.getAppConfig(app)
    awaitMain { SubscriptionManager.isInitialized().takeIf { it } }
}

/** The configuration repository of the app's own component (EuclidApp's). */
val Application.configurationRepository: IConfigurationRepository
    get() = EntryPoints.get(this, ApplicationConfiguration.ApplicationConfigurationEntryPoint::class.java).configurationRepository

/**
 * A new process, before its app is created ([AppProcessRunner] calls it): no config or atoms loaded, no
 * repository looked up, no config tasks or Airship set-up, no Lorvemex runtime, Firebase apps, preference files
 * (the subscription store's too) or saved articles left from an earlier test's app; the stand-in server up (its
 * requests cleared).
 */
fun newProcess() {
    resetConfig(null)
    (AppConfigTasks::class.java.getDeclaredField("tasks").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    airshipInitialized = false
    airshipInstance = null
    airshipIntents.clear()
    Lorvemex.singletons = null
    Lorvemex.incompleteSingletons = null
    com.lorvemex.sdk.Runtime.installed = false
    FirebaseApp.clearInstancesForTest()
    for (name in listOf("sharedPreferences", "flutterSharedPreferences", "sharedPreferencesInitializer")) {
        PreferencesSynchKeeper::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    for (name in listOf("subscriptionSharedPreferences", "gupSharedPreferences")) {
        SubscriptionStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    SubscriptionStore.coldStart()
    SavedContent.getSavedArticles().savedArticlesIds.clear()
    StubServer.start()
    StubServer.requests.clear()
}

/**
 * [app]'s own configuration repository (none before the app is created) where ApplicationConfiguration caches the
 * one it looks up: a load of an earlier test's app that lands late would otherwise leave that app's there.
 */
fun useOwnConfigurationRepository(app: Application?) = ApplicationConfiguration::class.java.getDeclaredField("configurationRepository")
    .apply { isAccessible = true }.set(null, (app as? EuclidApp)?.configurationRepository)

/**
 * No config, atoms or subscription manager loaded and the config tasks not run, with [app]'s own configuration
 * repository ([useOwnConfigurationRepository]).
 */
private fun resetConfig(app: Application?) {
    for ((name, value) in listOf("appConfig" to null, "remoteConfigLoaded" to false)) {
        ApplicationConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }
    useOwnConfigurationRepository(app)
    AtomsConfiguration.configLoaded = false
    AppConfigTasks::class.java.getDeclaredField("appTasksHaveRun").apply { isAccessible = true }.set(null, false)
    SubscriptionManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
}

private var startedApp: Application? = null

/**
 * For tests that load the config themselves ([startWithConfig]) or start the launcher again in this process:
 * once the app's own start has loaded its config, the config and the saved articles loaded anew, as at a next
 * start; Play's billing service (its stand-in) bound.
 */
fun freshStart(app: Application) {
    BillingServiceStub.install(app)
    if (app is EuclidApp && app !== startedApp.also { startedApp = app }) awaitMain { (app.getSharedPreferences("StringTags.PREFERENCES", 0).getInt("lastVersionCode", 0) == BuildConfig.VERSION_CODE
        && ApplicationConfiguration.isRemoteConfigLoaded()).takeIf { it } }
    resetConfig(app)
    SubscriptionStore.coldStart()
    SavedContent.getSavedArticles().savedArticlesIds.clear()
    SavedContent.onAppStartUp(app)
    StubServer.requests.clear()
}
