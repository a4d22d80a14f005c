package com.alravik.android.ads

import testing.AppProcessRunner
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.EuclidApp
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import testing.awaitMain
import testing.freshStart
import testing.startWithConfig

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class AdSlotTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Callbacks are recorded in order, so the asserts check both which callbacks came and their
     * sequence.
     */
    private val heard = mutableListOf<String>()
    private val listener = object : AdUtility.AdRequestListener {
        override fun onAdRetrieved(adPosition: String) { heard.add("retrieved $adPosition") }
        override fun onAdNotRetrieved(adPosition: String) { heard.add("not retrieved $adPosition") }
    }
    private val interaction = object : AdUtility.AdInteractionListener {
        override fun onAdFailed() { heard.add("failed") }
    }

    @Before
    fun setUp() {
        // The request list is static and outlives a test; it is cleared so counts cover only this
        // test's requests.
        AdManagerAdView.requests.clear()
        // the app's own start (a first run: an update), waited for by freshStart
        freshStart(app)
        // whose first config takes the update in: this test's start reads the config saved by it
        ApplicationConfiguration.getAppConfig(app)
        // Ad freedom off, so a slot made now requests an ad.
        start(adFreedom = false)
    }

    /** The next test's app is a new process's: its Firebase apps are set up again. */
    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /**
     * A start with the bundled config, saved as the last one fetched with the config's ad freedom
     * (every reader ad-free) on or off, an Amazon slot for 320x50 ads and a position that lists no
     * sizes; its tasks start the subscription manager.
     */
    private fun start(adFreedom: Boolean) {
        startWithConfig(app) {
            // Each replace only takes effect if the bundled config holds exactly that text;
            // otherwise the bundled values stay unchanged.
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": $adFreedom, \"a9slotUuid320x50\": \"a9-320x50\"")
                .replace("\"positionSizes\": [", "\"positionSizes\": [{\"position\": \"sizes_to_come\", \"sizes\": []},")
        }
    }

    /** A front's top slot, its parameters built as FrontAdModule builds them. */
    private fun frontSlot(activity: Activity): DfpAdRetriever {
        // Each of these values must come back in the request's custom targeting, checked below.
        val params = AdParams.MutableBuilder(activity)
            .setQqid("q1,q2")
            .setPageType(getFrontPageType("sports"))
            .setContentUrl("https://www.news-site.example/sports/")
            .setAdCount(0)
            .setCst("sports/high-school")
            .setSsts("sports")
            .setSubscriberStatus(SubscriptionManager.getLicenseDFP(activity))
            .setUserGuid("guid-1")
            .build()
        return DfpAdRetriever(activity, ApplicationConfiguration.getAdConfig(app), "section_front_top", "sports/high-school",
            params, listener, interaction, "front", ApplicationConfiguration.getAppConfig(app).criteoConfig)
    }

    @Test
    fun anAdSlotRequestsTheConfiguredAdAndHandsItsViewToTheListenerButNotForAnAdFreeReader() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Amazon is asked for a bid first; it has none, and the ad is requested without one
        AdUtility.initAmazonAds("a9-app", app)
        val retriever = frontSlot(activity)
        // Reading ad starts the request.
        val container = retriever.ad as ViewGroup
        // Waits until a callback has been heard.
        awaitMain { heard.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("retrieved section_front_top"), heard)
        assertEquals(R.id.adViewContainer, container.id)
        assertSame(retriever.adView, container.getChildAt(0))
        // The width of the one configured size, 320x50.
        assertEquals(320, retriever.adView!!.adSize!!.width)

        val request = AdManagerAdView.requests.single()
        // The ad unit ends with the slot's path argument, "sports/high-school".
        assertEquals("/1001/vinelandnj-app/sports/high-school", request.adUnitId)
        assertEquals(listOf(320 to 50), request.sizes)
        // pagetype comes from getFrontPageType("sports"), and pos is the slot name.
        assertEquals(mapOf("qqid" to "q1,q2", "pagetype" to "section", "adcount" to "0", "cst" to "sports/high-school",
            "ssts" to "sports", "subscriber" to SubscriptionManager.getLicenseDFP(app), "guid" to "guid-1",
            "pos" to "section_front_top"), request.request.customTargeting)
        assertEquals("https://www.news-site.example/sports/", request.request.contentUrl)

        // the next config turns ad freedom on: the reader is ad-free and the slot asks for nothing
        start(adFreedom = true)
        // The new config only takes effect through the new start.
        assertTrue(SubscriptionManager.hasFeatureAccess(app, SubscriptionFeature.AdFree.id))
        heard.clear()
        val adFree = frontSlot(activity)
        adFree.ad
        awaitMain { heard.takeIf { it.isNotEmpty() } }
        // An ad-free reader hears "not retrieved", then "failed", in that order.
        assertEquals(listOf("not retrieved section_front_top", "failed"), heard)
        assertNull(adFree.adView)
        // Still one request, so the ad-free slot sent nothing.
        assertEquals(1, AdManagerAdView.requests.size)
    }

    @Test
    fun aSlotWhoseAdFailsTellsItsHolders() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only the next load fails.
        AdManagerAdView.failNextLoad()
        frontSlot(activity).ad
        // Runs the callbacks already posted to the main looper before asserting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("not retrieved section_front_top", "failed"), heard)
        assertEquals(1, AdManagerAdView.requests.size)
    }
}
