package com.alravik.android.news

import android.content.Intent
import android.os.Looper
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertNull
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.splash.ActivityLoading
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.flutter.embedding.android.FlutterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.krux.androidsdk.aggregator.KruxEventAggregator
import com.mparticle.MParticle
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.StubServer
import testing.AppProcessRunner
import testing.awaitMain
import stubs.BillingServiceStub
import testing.freshStart
import testing.useOwnConfigurationRepository

/**
 * The app as its host starts it: Robolectric creates the manifest's EuclidApp (its whole start,
 * with its Hilt component), the launcher loads the config from the stand-in server and opens the
 * navigation shell.
 */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class AppStartTest {
    private companion object {
        const val LOCAL_SECTION_PAGER = "com.alravik.android.news.features.base.LocalSectionPagerFragment"
        const val SECTIONS = "com.alravik.android.news.features.sections.SectionsFragment"
        const val CONFIG_HOST = "config.news-site.example"
        const val CONFIG_PATH = "/dynamic_config.json"
    }

    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /**
     * The launcher as the reader taps it (the app started on the served config as [withGeneralConfig] changes it,
     * Play's billing service its stand-in); the shell it opens once its bottom bar is drawn.
     */
    private fun startFromLauncher(withGeneralConfig: String? = null, withConfig: String? = null, beforeLaunch: () -> Unit = {}): ActivityNavigation {
        val bundled = StubServer.dataFile(CONFIG_HOST, CONFIG_PATH).readText()
        withGeneralConfig?.let { StubServer.replace(CONFIG_HOST, CONFIG_PATH, bundled.replaceFirst("\"generalConfig\": {", "\"generalConfig\": {$it,")) }
        withConfig?.let { StubServer.replace(CONFIG_HOST, CONFIG_PATH, bundled.replaceFirst("{", "{$it,")) }
        try {
            return openShell(beforeLaunch)
        } finally {
            StubServer.replace(CONFIG_HOST, CONFIG_PATH, bundled)
        }
    }

    private fun openShell(beforeLaunch: () -> Unit): ActivityNavigation {
        BillingServiceStub.install(app)
        // this app's own configuration repository, not one that a late load of an earlier test's app looked up
        useOwnConfigurationRepository(app)
        beforeLaunch()
        val loading = Robolectric.buildActivity(ActivityLoading::class.java).setup().get()
        val next: Intent = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals(ActivityNavigation::class.java.name, next.component!!.className)
        assertTrue(loading.isFinishing)
        val navigation = Robolectric.buildActivity(ActivityNavigation::class.java, next).setup().get()
        awaitMain { bottomBar(navigation).menu.takeIf { it.size() > 0 } }
        return navigation
    }

    private fun bottomBar(navigation: ActivityNavigation) = navigation.findViewById<BottomNavigationView>(R.id.navigation_bar)

    private fun tabTitles(navigation: ActivityNavigation) =
        (0 until bottomBar(navigation).menu.size()).map { bottomBar(navigation).menu.getItem(it).title.toString() }

    @Test
    fun coldStartOpensTheShellOnTopStoriesWithTheConfigsTabs() {
        val navigation = startFromLauncher()

        // the stand-in config: popular but no For You, topics or saved tabs; its e-newspaper takes the last place
        assertEquals(listOf("Top Stories", "Popular", "Sections", "eNewspaper"), tabTitles(navigation))
        assertEquals(R.id.top_stories_tab, bottomBar(navigation).selectedItemId)
        assertEquals("home", ActivityNavigation.getCurrentModule().name)
        assertEquals(LOCAL_SECTION_PAGER, shownScreen(navigation))
        assertTrue(StubServer.requests.any { it.path!!.startsWith("/dynamic_config.json") })
        // what the app's start set up
        assertEquals("dev-key", KruxEventAggregator.configId)
        assertNotNull(FirebaseApp.getInstance(app.getString(R.string.firebase_app)))
        assertNotNull(MParticle.getInstance())
        // the sidecar's background task ran past Crashlytics, MobileAds, Realm and the saved stories to Lorvemex,
        // which fetched its config and script from the CDN
        awaitMain { ShadowLog.getLogsForTag("LORVEMEX").find { it.msg == "initialization success" } }
        val cdn = StubServer.requests.filter { it.getHeader("Host") == "cdn.example" }.map { it.requestUrl!!.encodedPath() }
        assertEquals(listOf("/${app.getString(R.string.lorvemex_property_id)}/sdk/4.0.2/config.js", "/sdk/4.0.2/202401011200/wrap.js"), cdn)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheBarFollowsTheDevicesFlagsAndEachTabOpensItsScreen() {
        // the popular front is off on tablets only
        val navigation = startFromLauncher(withGeneralConfig = "\"popularFrontEnabledOnTablet\": false")
        assertEquals(listOf("Top Stories", "Sections", "eNewspaper"), tabTitles(navigation))
        for ((tab, screen) in listOf(R.id.sections_tab to SECTIONS, R.id.top_stories_tab to LOCAL_SECTION_PAGER)) {
            bottomBar(navigation).selectedItemId = tab
            awaitMain { shownScreen(navigation).takeIf { it == screen } }
        }
    }

    @Test
    fun aSignedInReaderWhoFollowsASportsTopicGetsTheNavLogoModuleUntilSigningOut() {
        // sports is a followable topic of the config; the reader follows it
        val followable = "\"followableTopics\": [{\"front\": \"sports\", \"name\": \"Sports\", \"acronym\": \"SPT\"}]"
        val first = startFromLauncher(withConfig = followable) { PreferencesManager.addFollowedTopic(app, "sports", "Sports", 2) }
        assertNull(first.findViewById<FlutterView>(R.id.nav_logo_view))
        // and signs in on the user platform's login page
        SubscriptionManager.launchLogin(first)
        val page = shadowOf(first).nextStartedActivity.getStringExtra("gup_url")!!
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }

        // the next start: the module over the bar
        freshStart(app)
        val next = startFromLauncher(withConfig = followable)
        val navLogo = awaitMain { next.findViewById<FlutterView>(R.id.nav_logo_view)?.attachedFlutterEngine }
        assertEquals("showModule", navLogo.dartExecutor.entrypoint!!.dartEntrypointFunctionName)
        // signed out, the next start has none
        SubscriptionManager.logout()
        freshStart(app)
        assertNull(startFromLauncher(withConfig = followable).findViewById<FlutterView>(R.id.nav_logo_view))
    }

    /** The class of the screen the shell's NavHostFragment shows. */
    private fun shownScreen(navigation: ActivityNavigation): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val host = navigation.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        return host.childFragmentManager.primaryNavigationFragment?.javaClass?.name
    }

    @Test
    fun puzzlesTabOfTheConfigOpensThePuzzlesScreen() {
        val navigation = startFromLauncher(withGeneralConfig = "\"puzzlesTab\": {\"enabled\": true, \"title\": \"Games\"}")
        assertEquals(listOf("Top Stories", "Sections", "eNewspaper", "Games"), tabTitles(navigation))

        bottomBar(navigation).selectedItemId = R.id.puzzles_tab
        val puzzles = awaitMain { navigation.findViewById<FlutterView>(R.id.puzzles_view) }
        val dart = puzzles.attachedFlutterEngine!!.dartExecutor
        assertEquals("main", dart.entrypoint!!.dartEntrypointFunctionName)
        assertEquals("/", dart.initialRoute)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
