/*
 * Robolectric tests of the subscription offer screen as a premium paywall blocker opens it. Before
 * each test, the Remote Config multi-prepurchase flag is reset by reflection, the app is started
 * through the ReaderStart rule, and the test waits until the subscription manager is initialized;
 * the flag is reset again afterwards. launch builds the blocker over the navigation activity, taps
 * subscribe and sets up the selection screen from the intent that tap started. One test runs an
 * unpaid and then a stubbed paid purchase; the other copies the premium modules under "-multi"
 * keys for the multi layout.
 */
package com.alravik.android.news.features.subscription_selection

import testing.AppProcessRunner
import android.os.Looper
import android.widget.TextView
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.subscriptions.SubscriptionUtility
import com.alravik.android.subscriptions.LicenseType
import com.alravik.android.subscriptions.SubscriptionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import stubs.StubServer
import testing.ReaderStart
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.features.base.view.PaywallBlockerModal
import com.alravik.android.news.features.front.ActivityNavigation
import org.junit.Rule
import testing.awaitMain

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class OfferScreenTest {
    @get:Rule
    val reader = ReaderStart()
    private val app get() = reader.app
    /**
     * Set in setUp; launch uses it as the blocker's host and reads the screens it starts.
     */
    private lateinit var navigation: ActivityNavigation

    @Before
    fun setUp() {
        // The field is static, since setBoolean gets a null receiver, so its value outlasts a test
        // unless it is reset before the start.
        setMultiPrepurchase(false)
        // the app's start: its config's tasks start the subscription manager, which connects to the billing service
        navigation = reader.start()
        // awaitMain retries until the block gives non-null; takeIf turns false into null, so this
        // waits for true.
        awaitMain { SubscriptionManager.isInitialized().takeIf { it } }
    }

    @After
    fun tearDown() = setMultiPrepurchase(false)

    /** The flag comes from Remote Config, whose setter is private. */
    private fun setMultiPrepurchase(on: Boolean) =
        RemoteConfig::class.java.getDeclaredField("showMultiPrepurchaseScreen").apply { isAccessible = true }.setBoolean(null, on)

    /** A premium story's paywall blocker in the started app, as the article shows it; the reader taps subscribe. */
    private fun launch(): ActivitySubscriptionSelection {
        val paywall = PaywallBlockerModal(navigation)
        paywall.setData(PaywallBlockerModal.ViewModel.Mapper.map(ApplicationConfiguration.getAppConfig(app).fireFlyConfig, true, false, false, navigation))
        paywall.findViewById<TextView>(R.id.paywall_button).performClick()
        // The shadow hands back the intent the tap started, and buildActivity gets that same
        // intent, so the offer screen sees the entry point asserted here.
        val offers = shadowOf(navigation).nextStartedActivity
        assertEquals("paywall-blocker-premium", offers.getStringExtra("ENTRY_POINT"))
        return Robolectric.buildActivity(ActivitySubscriptionSelection::class.java, offers).setup().get()
    }

    @Test
    fun theOffersArePurchasedThenTheScreenClosesOnceAccessIsGranted() {
        assertFalse(SubscriptionManager.hasAccess(app))
        assertEquals(LicenseType.NONE.value, SubscriptionManager.getLicenseType(app))
        val activity = launch()
        assertEquals("Subscribe to the Daily Journal", activity.findViewById<TextView>(R.id.subs_select_header).text.toString())
        assertEquals("$9.99 per month", activity.findViewById<TextView>(R.id.primary_pricing).text.toString())
        assertEquals("$99.99 per year", activity.findViewById<TextView>(R.id.secondary_pricing).text.toString())

        // the store's flow ends unpaid: nothing changes
        val subscribe = activity.findViewById<TextView>(R.id.primary_subscribe_button)
        subscribe.performClick()
        // Idling the main looper runs the billing flow's posted work before the screen's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(SubscriptionManager.hasAccess(app))

        // paid this time: validated by the user platform, acknowledged, stored
        BillingServiceStub.nextPurchaseSucceeds()
        subscribe.performClick()
        // The screen finishes only after the purchase is validated and stored, which happens after
        // the click returns, so the test polls for it.
        awaitMain { activity.isFinishing.takeIf { it } }
        assertTrue(SubscriptionManager.hasAccess(app))
        assertEquals(LicenseType.MOBILE_SUBSCRIBER.value, SubscriptionManager.getLicenseType(app))
        // ad-free for everyone while the config's ad freedom is on; no puzzles in this offer
        assertTrue(SubscriptionManager.hasFeatureAccess(app, SubscriptionFeature.AdFree.id))
        assertFalse(SubscriptionManager.hasFeatureAccess(app, SubscriptionFeature.Puzzle.id))
        assertTrue(StubServer.requests.any { it.requestUrl!!.encodedPath().endsWith("/user/purchase/validate/google") })

        // the next start restores the stored purchase
        SubscriptionUtility.initialize(app)
        assertTrue(SubscriptionManager.hasPurchase("premium_monthly"))
        assertTrue(SubscriptionManager.hasAccess(app))
    }

    @Test
    fun theMultiLayoutOffersTheMultiModulesAndWaitsForAChoice() {
        val bundled = AtomsConfiguration.getAtomsConfig(app)
        // For example, "premium_monthly" stays and a copy is added as "premium_monthly-multi";
        // keys without the "premium" prefix get no copy.
        AtomsConfiguration.modules = bundled + bundled.filterKeys { it.startsWith("premium") }.mapKeys { it.key + "-multi" }
        setMultiPrepurchase(true)
        val activity = launch()
        // The bundled modules come back once setup has run, so only this launch sees the copies.
        AtomsConfiguration.modules = bundled

        val monthly = activity.findViewById<SubscriptionRadioButton>(R.id.premium_monthly)
        assertEquals("$9.99 per month", monthly.binding.price.text.toString())
        assertEquals("premium_monthly", monthly.sku)
        val button = activity.findViewById<TextView>(R.id.subscribe_button)
        // The button stays disabled until a plan is picked; after the click, idling lets the
        // selection's update run.
        assertFalse(button.isEnabled)
        monthly.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(button.isEnabled)
        assertEquals("Subscribe", button.text.toString())
    }
}
