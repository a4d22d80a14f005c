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

private var startedApp: Application? = null

/** The configuration repository of the app's own component (EuclidApp's). */
val Application.configurationRepository: IConfigurationRepository
    get() = EntryPoints.get(this, ApplicationConfiguration.ApplicationConfigurationEntryPoint::class.java).configurationRepository

/**
 * A new start of the process as far as the app config goes: no config or atoms loaded, no
 * repository looked up, no config tasks or Airship set-up left, the preference files of this test's application (the subscription
 * store's too); then what the app's start sets up for it: the stand-in server (its requests
 * cleared) and the app's Retrofit.
 */
fun freshStart(app: Application) {
    // Play's billing service: its stand-in
    BillingServiceStub.install(app)
    // the repository: this app's component's, as a new process looks it up at its first config (a load of an
    // earlier test's app that lands later would otherwise fix that app's repository for this one)
    for ((name, value) in listOf("appConfig" to null, "configurationRepository" to (app as? EuclidApp)?.configurationRepository,
            "remoteConfigLoaded" to false)) {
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
    // nor a billing or user-platform failure that an earlier start's store kept open
    SubscriptionStore.coldStart()
    // no subscription manager set up yet, as in a new process: startWithConfig waits for this start's own
    // (one left set up by an earlier test, such as a start with ad freedom off, let it return too soon)
    SubscriptionManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
    // no saved articles in memory but those of the preferences, as in a new process
    SavedContent.getSavedArticles().savedArticlesIds.clear()
    SavedContent.onAppStartUp(app)
    StubServer.start()
    StubServer.requests.clear()
    ContentRetriever.initRetrofit(app)
    // the app's own start first, once: its version check and the served config that its Airship set-up
    // loads land before this start, not in it (nor in the next test)
    if (app is EuclidApp && app !== startedApp) {
        startedApp = app
        awaitMain { (app.getSharedPreferences("StringTags.PREFERENCES", 0).getInt("lastVersionCode", 0) == BuildConfig.VERSION_CODE
            && ApplicationConfiguration.isRemoteConfigLoaded()).takeIf { it } }
        freshStart(app)
    }
}
