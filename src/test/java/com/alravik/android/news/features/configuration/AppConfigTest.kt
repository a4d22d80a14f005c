/*
 * Follows how ApplicationConfiguration gets the app config: from the bundled file, then downloaded
 * and saved, then read back on a later start. It also covers what happens to a saved or served
 * config that is bad, the loader that fetches the remote configs together, the tasks run once a
 * config is set, and how the chosen environment picks the hosts. setUp leaves each test with no
 * saved config. Tests mimic a new start by clearing the static appConfig field through reflection.
 * StubServer serves the remote files and records each request. processEnds brings the server back
 * up and clears Firebase.
 */
package com.alravik.android.news.features.configuration

import testing.AppProcessRunner
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.entities.Environment.EnvironmentType
import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterUseCase
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.utils.MultiLoader
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.EuclidApp
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import stubs.StubServer
import testing.awaitMain
import testing.configurationRepository
import testing.CONFIG_HOST
import testing.CONFIG_PATH
import testing.freshStart
import testing.launch
import java.util.concurrent.atomic.AtomicReference

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class AppConfigTest {
    /**
     * A getter, so the current application is read on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // the app's own start (a first run: an update), waited for by freshStart
        freshStart(app)
        // whose first config takes the update in; the test's start has no saved config (the start's download removed)
        ApplicationConfiguration.getAppConfig(app)
        // Second start: with the update already taken in, this start reads a config again only
        // from what is on disk.
        freshStart(app)
        // Deleting the file that the first start downloaded makes getAppConfig in each test fall
        // back to the bundled file.
        java.io.File(app.filesDir, ApplicationConfiguration.getFileName(app)).delete()
    }

    @After
    fun processEnds() {
        StubServer.down = false
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * Each entry is the Host header joined to the path, for example
     * "config.news-site.example/dynamic_config.json", which is the form checked at the loader
     * test.
     */
    private fun requested() = StubServer.requests.map { it.getHeader("Host") + it.requestUrl!!.encodedPath() }

    @Test
    fun appConfigFromTheBundledFileThenFetchedAndReadBackOnTheNextStart() {
        // No saved file exists, so every value asserted below comes from the bundled config.
        val bundled = ApplicationConfiguration.getAppConfig(app)
        assertEquals("Daily Journal", bundled.publicationName)
        assertEquals("vinelandnj", bundled.siteCode)
        assertEquals("https://staging-www.news-site.example/story/%s/", bundled.getEnvironment(EnvironmentType.STAGING).assetUrlPattern)
        assertTrue(bundled.adConfiguration.isAdFreedomEnabled)
        assertEquals("news-site.example", bundled.fireFlyConfig.hostname)
        assertFalse(bundled.fireFlyConfig.isFireflyDisabled)
        assertTrue(EEditionConfig.paperEnabled)
        assertEquals(setOf("breaking_news", "general_news"), bundled.alertTags.values.map { it.internalName }.toSet())
        // The config repository's live value is this same object.
        assertSame(bundled, app.configurationRepository.applicationConfiguration.value)

        val loaded = AtomicReference<Any>()
        // The listener stores either the config or the exception in one reference; awaitMain waits
        // until one is set, and the cast fails the test if an exception arrived.
        ApplicationConfiguration.loadAppConfig(app, UrlProducer.produceDynamicConfigUrl(app),
            object : ContentRetrievalListener<IApplicationConfiguration> {
                override fun onResponse(data: IApplicationConfiguration) = loaded.set(data)
                override fun onError(e: Exception) = loaded.set(e)
            })
        val served = awaitMain { loaded.get() } as IApplicationConfiguration
        assertEquals("Daily Journal (served)", served.publicationName)
        assertTrue(ApplicationConfiguration.isRemoteConfigLoaded())
        // A downloaded config replaces the repository's value as well.
        assertSame(served, app.configurationRepository.applicationConfiguration.value)

        // Clearing appConfig makes the next getAppConfig read again, and it returns the served
        // name, so the download was saved and is read back in place of the bundled file.
        ApplicationConfiguration::class.java.getDeclaredField("appConfig").apply { isAccessible = true }.set(null, null)
        assertEquals("Daily Journal (served)", ApplicationConfiguration.getAppConfig(app).publicationName)
    }

    @Test
    fun aSavedConfigThatDoesNotParseIsDeletedForTheBundledOne() {
        val saved = java.io.File(app.filesDir, ApplicationConfiguration.getFileName(app))
        // A saved config without a site code.
        saved.writeText("{\"generalConfig\": {\"publicationName\": \"no site code\"}}")
        assertEquals("Daily Journal", ApplicationConfiguration.getAppConfig(app).publicationName)
        // Falling back to the bundled config also removes the file that failed to parse.
        assertFalse(saved.exists())
    }

    @Test
    fun aServedConfigThatFailsItsCheckLeavesTheLastGoodOneForTheNextStart() {
        // a start with the good served config, then one whose served config has no site code
        launch()
        // The good served file is kept and restored in finally, so later tests are served the good
        // config even if the second launch fails.
        val good = StubServer.dataFile(CONFIG_HOST, CONFIG_PATH).readText()
        try {
            // This launch is served a config with the siteCode entry removed.
            launch(editConfig = { it.replace("\"siteCode\": \"vinelandnj\",", "") })
        } finally {
            StubServer.replace(CONFIG_HOST, CONFIG_PATH, good)
        }
        // the next start, with the server down
        freshStart(app)
        // With the server down nothing can be downloaded, so the name comes from the saved file:
        // the config without a site code did not replace the good one.
        StubServer.down = true
        assertEquals("Daily Journal (served)", ApplicationConfiguration.getAppConfig(app).publicationName)
    }

    @Test
    fun configLoaderLoadsTheConfigsTogetherAndSetsTheNavigationUrl() {
        // Marked as not loaded, so the loader fetches the atoms config too, which fills the
        // modules checked below.
        AtomsConfiguration.configLoaded = false
        val done = AtomicReference<String>()
        // The call returns false while the remote configs still have to load; the listener records
        // whether loading completed or timed out.
        assertFalse(ApplicationConfiguration.ensureRemoteConfigLoaded(app, false, object : MultiLoader.MultiLoaderListener {
            override fun onLoadComplete() = done.set("complete")
            override fun onLoadTimeout() = done.set("timeout")
        }))
        assertEquals("complete", awaitMain { done.get() })
        val host = "config.news-site.example/"
        // The dynamic, local properties, navigation and targeting configs were all requested from
        // the config host.
        assertTrue(requested().containsAll(listOf("dynamic_config.json", "local_properties_config.json",
            "nav_config.json", "targeting_config.json").map { host + it }))
        assertEquals("Daily Journal (served)", ApplicationConfiguration.getAppConfig(app).publicationName)
        assertTrue(AtomsConfiguration.modules.containsKey("premium-1-month-multi"))
        // Once everything is loaded, the same check returns true.
        assertTrue(ApplicationConfiguration.ensureRemoteConfigLoaded(app))
    }

    @Test
    fun afterAConfigIsSetItsTasksRunThenTheRegisteredOnes() {
        // what a registered task sees: the config, and whether the earlier tasks have run
        val seen = mutableListOf<Triple<String, Boolean, Boolean>>()
        // The task records the config's publication name, whether the section display names were
        // migrated, and whether a paywall meter reset date is set.
        AppConfigTasks.addTask(app) { context, config ->
            seen += Triple(config.publicationName, PreferencesManager.hasSectionDisplayNamesMigrated(context),
                PreferencesManager.getPaywallMeterResetDate(context) != null)
        }
        // (it ran at once if the tasks had run before) a new start loads the config again
        ApplicationConfiguration::class.java.getDeclaredField("appConfig").apply { isAccessible = true }.set(null, null)
        // Registering may have run the task already, so that run is dropped before the new start.
        seen.clear()
        ApplicationConfiguration.getAppConfig(app)
        // Both flags are true on the task's first run, so the config's own tasks ran before the
        // registered one.
        assertEquals(Triple("Daily Journal", true, true), seen.first())

        // One of those tasks asks for the newsletters with the site code in capitals and the dev
        // key.
        val newsletters = awaitMain { StubServer.requests.find { it.requestUrl!!.encodedPath() == "/v1/newsletters" } }
        assertEquals("businessUnitCode=VINELANDNJ&api_key=dev-key", newsletters.requestUrl!!.encodedQuery())
        // Waits until the newsletter configs are posted, then checks that the single one carries
        // the served image URL.
        val shown = awaitMain { NewsLetterUseCase.configsLiveData.value }
        assertEquals("https://cdn.example/newsletters/daily-briefing.png", shown.single().imageUrl)
    }

    @Test
    fun theEnvironmentChosenInThePreferencesPicksTheHosts() {
        val config = ApplicationConfiguration.getAppConfig(app)
        // With no environment chosen, the production hosts are used.
        assertTrue(ApiEnvironmentManager.isProduction(app))
        assertEquals("https://config.news-site.example/dynamic_config.json", UrlProducer.produceDynamicConfigUrl(app))

        // The keeper wraps both preference files, so the PreferencesRepository below writes the
        // environment where ApiEnvironmentManager and UrlProducer read it.
        val keeper = PreferencesSynchKeeper(app.getSharedPreferences("StringTags.PREFERENCES", 0), app.getSharedPreferences("FlutterSharedPreferences", 0))
        PreferencesRepository(keeper).apiEnvironment = "staging"
        // Choosing "staging" puts the "staging-" prefix on the config host.
        assertEquals("https://staging-config.news-site.example/atoms_config.json", UrlProducer.produceAtomsConfigUrl(app))
        // The environment in use is the same object that the config holds for staging.
        assertSame(config.getEnvironment(EnvironmentType.STAGING), ApiEnvironmentManager.getApiEnvironment(app).environment)

        PreferencesRepository(keeper).apiEnvironment = "dev"
        assertEquals("https://dev-config.news-site.example/nav_config.json", UrlProducer.produceNavigationConfigUrl(app))
        // With "dev" the hosts get the "dev-" prefix, and the app no longer counts as production.
        assertFalse(ApiEnvironmentManager.isProduction(app))
    }
}
