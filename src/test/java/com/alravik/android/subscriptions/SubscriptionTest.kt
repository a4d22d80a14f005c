/*
 * Drives the subscription manager end to end against a stub server and a stub billing service.
 * Each test first runs the app's config start, then buys, signs in, syncs or logs out through the
 * manager's public calls. It then checks what the manager stored and which requests reached the
 * stub server. Sign-in is replayed without a browser: the launched login URL is fetched with
 * redirects off, and its Location header is handed to the manager as the returned answer. Every
 * asynchronous step is awaited on an observable outcome before the next one starts.
 */
package com.alravik.android.subscriptions

import testing.AppProcessRunner
import android.app.Activity
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.utils.GupBucketUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.EuclidApp
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import stubs.StubServer
import testing.awaitMain
import testing.freshStart
import testing.newProcess
import testing.startWithConfig

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class SubscriptionTest {
    /**
     * The Robolectric application for the current test; every manager and store check below reads
     * its state through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each one starts with a configured manager; the old-session test
     * calls startWithConfig again after each newProcess, because a new process has not had that
     * start.
     */
    @Before
    fun setUp() {
        // the config's tasks start the subscription manager
        startWithConfig(app)
    }

    /**
     * Cleared after every test, so the next test's app can set up its Firebase apps again.
     */
    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /**
     * True when any recorded request has exactly this encoded path; the query string is not
     * compared, and the !! expects every recorded request to have a URL.
     */
    private fun requested(path: String) = StubServer.requests.any { it.requestUrl!!.encodedPath() == path }

    /** The reader signs in on the user platform's login page, as the browser hands back its answer. */
    private fun signIn(activity: Activity) {
        // Only the gup_url extra of the intent this starts is used; the page itself is never shown
        // here.
        SubscriptionManager.launchLogin(activity)
        signInOn(shadowOf(activity).nextStartedActivity.getStringExtra("gup_url")!!)
    }

    /**
     * followRedirects(false) keeps the redirect answer itself, so its Location header, the URL a
     * browser would be sent to, can go to handleCustomTabsPath; the call returns only once the
     * manager reports the reader logged in.
     */
    private fun signInOn(page: String) {
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        // takeIf { it } turns false into null, so awaitMain keeps waiting until isLoggedIn becomes
        // true.
        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }
    }

    @Test
    fun aPurchaseIsLinkedToTheAccountCreatedAfterItAndRestoredByAccountLookup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Armed before subscribeSingle, so that call's purchase succeeds.
        BillingServiceStub.nextPurchaseSucceeds()
        SubscriptionManager.subscribeSingle(activity, "premium_annual")
        awaitMain { SubscriptionManager.hasPurchase("premium_annual").takeIf { it } }
        // A purchase made with no account yet gives the mobile subscriber license.
        assertEquals(LicenseType.MOBILE_SUBSCRIBER.value, SubscriptionManager.getLicenseType(app))

        // Creating an account goes through the same login page; requested-state=create-account in
        // its query is what sets it apart.
        SubscriptionManager.launchCreateAccount(activity)
        val page = shadowOf(activity).nextStartedActivity.getStringExtra("gup_url")!!
        assertTrue(page.contains("requested-state=create-account"))
        signInOn(page)
        awaitMain { StubServer.requests.find { it.requestUrl!!.encodedPath().endsWith("/event/native_reg") } }
        // The purchase made before the account existed is posted to the user platform after
        // sign-in; its lls-key parameter carries a key with the lls- prefix, like the long-lived
        // session key checked in the logout test.
        val linked = awaitMain { StubServer.requests.find { it.requestUrl!!.encodedPath().endsWith("/user/purchase/google") } }
        assertTrue(linked.requestUrl!!.queryParameter("lls-key")!!.startsWith("lls-"))

        // The use case is invoked as a function; restoring opens the account lookup page rather
        // than the plain login page.
        LaunchRestorePurchaseUseCase(app)()
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra("gup_url")!!.contains("/account-lookup/"))
    }

    /**
     * Every POST to the attributes path, in the order the stub server recorded them.
     */
    private fun attributesPosted() = StubServer.requests.filter { it.method == "POST" && it.requestUrl!!.encodedPath().endsWith("/user/attributes/") }

    @Test
    fun topicsAndBookmarksAreMergedWithTheUserPlatformAtSignInThenFollowed() {
        // Local state made before sign-in, one followed topic and one saved article, which sign-in
        // has to merge into the user platform.
        PreferencesManager.addFollowedTopic(app, "schools", "Schools", 2)
        SavedContent.putAll(listOf("article-1"))
        val prefs = PreferencesRepository(PreferencesSynchKeeper(app.getSharedPreferences("StringTags.PREFERENCES", 0),
            app.getSharedPreferences("FlutterSharedPreferences", 0)))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Registered before signIn, so the login happens while the observer is attached; the test
        // then waits on the repository's gupBucketsSynced flag.
        GupBucketUtil.registerLoginObserver(activity, prefs)

        signIn(activity)
        awaitMain { prefs.gupBucketsSynced.takeIf { it } }
        // The first attributes post is the sign-in merge; its body is read from a clone, because
        // reading an okio Buffer consumes it and later reads of the same recorded request would
        // find it empty.
        val synced = attributesPosted().first().body.clone().readUtf8()
        assertTrue(synced, synced.contains("\"vinelandnj\":[\"article-1\"]") && synced.contains("Schools"))

        GupBucketUtil.followTopic(app, FollowedTopic("sports", "Sports", 2))
        // lastOrNull picks the newest post that names Sports; it must still hold the merged topic
        // and the bookmark, so following posts the whole set rather than only the new topic.
        val followed = awaitMain { attributesPosted().map { it.body.clone().readUtf8() }.lastOrNull { it.contains("Sports") } }
        assertTrue(followed, followed.contains("Schools") && followed.contains("article-1"))
    }

    @Test
    fun signInOnTheLoginPageThenLogOut() {
        // started from the config: the store's details of the atoms SKUs, an anonymous reader without access
        awaitMain { SubscriptionManager.getSkuDetails("premium_plus_annual") }
        // Before any sign-in the reader is anonymous, without access and without a login.
        assertFalse(SubscriptionManager.hasAccess(app))
        assertFalse(SubscriptionManager.isLoggedIn(app))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscriptionManager.launchLogin(activity)
        // no custom tab browser here: the login page opens in ActivityGup
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityGup::class.java.name, started.component!!.className)
        val loginUrl = started.getStringExtra("gup_url")!!
        assertTrue(loginUrl.startsWith("https://login.news-site.example/VINELANDNJ-NATIVE/authenticate/?"))

        // the reader signs in; the page sends the browser back with the session keys
        val gup = Robolectric.buildActivity(ActivityGup::class.java, started).setup().get()
        // The stub login page answers with a redirect; reading Location without following it gives
        // the URL that carries the session keys.
        val page = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(loginUrl).build()).execute()
        val back = page.header("Location")!!
        val webView = gup.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // Handing that URL to the WebView's client stands in for the page's redirect; true means
        // the client handled it itself, after which the activity is finishing.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, back))
        assertTrue(gup.isFinishing)

        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }
        // Sign-in also requests the user record, whose email is then stored.
        assertTrue(requested("/VINELANDNJ-NATIVE/user/"))
        assertEquals("reader@news-site.example", SubscriptionStore.getUserData(app)!!.email)
        assertTrue(SubscriptionManager.getLongLivedSessionKey(app)!!.startsWith("lls-"))

        // Logout finishes asynchronously: the login state clears, and a HEAD request to the logout
        // path reaches the stub server.
        SubscriptionManager.logout()
        awaitMain { (!SubscriptionManager.isLoggedIn(app)).takeIf { it } }
        awaitMain { StubServer.requests.find { it.method == "HEAD" && it.requestUrl!!.encodedPath().endsWith("/user/logout/") } }
        // Afterwards the long-lived key may be null or empty; the ?. with ?: false accepts both.
        assertFalse(SubscriptionManager.getLongLivedSessionKey(app)?.isNotEmpty() ?: false)
    }

    @Test
    fun anOlderAppsSessionCarriesOverAtTheNextStartAndALogOutEndsIt() {
        // the session an older version of the app stored, found as the app starts again
        app.getSharedPreferences("ff", 0).edit().putString("com.alravik.news.local.contentaccess.ContentAccessManagersessionKey", "old-session").commit()
        // newProcess followed by startWithConfig replays an app start, which is where the key
        // stored under the old preference name is picked up.
        newProcess()
        startWithConfig(app)
        assertEquals("old-session", SubscriptionStore.loadSessionKey(app))

        // logged out, the reader stays so when the app starts again
        SubscriptionManager.logout()
        // The stored key becomes null once the logout has gone through.
        awaitMain { (SubscriptionStore.loadSessionKey(app) == null).takeIf { it } }
        newProcess()
        startWithConfig(app)
        // A second start after logout must not bring the old file's key back.
        assertNull(SubscriptionStore.loadSessionKey(app))
    }
}
