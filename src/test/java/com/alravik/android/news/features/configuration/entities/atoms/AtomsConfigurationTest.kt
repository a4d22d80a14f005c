/*
 * Checks the atoms configuration, a map of module keys to AtomsModule entries. It checks two
 * things: that a fetched copy gives the SKU lists before the bundled one does, and that the served
 * texts still show at an app start with the server down. load clears configLoaded so each call
 * goes through loadAtomsConfig and waits for its listener. offersHeader taps the paywall blocker's
 * button in a started app and returns the header of the offer screen that opens. tearDown brings
 * the stub server back up and clears Firebase, so later tests find the server reachable.
 */
package com.alravik.android.news.features.configuration.entities.atoms

import testing.AppProcessRunner
import android.os.Looper
import android.widget.TextView
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.PaywallBlockerModal
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.splash.ActivityLoading
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import testing.CONFIG_HOST
import testing.awaitMain
import testing.freshStart
import testing.launch
import java.time.Duration
import java.io.File
import java.util.concurrent.atomic.AtomicReference

private const val ATOMS_PATH = "/atoms_config.json"

@RunWith(AppProcessRunner::class)
class AtomsConfigurationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        StubServer.down = false
        FirebaseApp.clearInstancesForTest()
    }

    private fun load(): Map<String, AtomsModule> {
        // Cleared before every load, so each call starts from the not-loaded state.
        AtomsConfiguration.configLoaded = false
        val modules = AtomicReference<Map<String, AtomsModule>>()
        AtomsConfiguration.loadAtomsConfig(app, object : ContentRetrievalListener<Map<String, AtomsModule>> {
            override fun onResponse(data: Map<String, AtomsModule>) = modules.set(data)
            // An error is thrown rather than stored, so the reference stays null.
            override fun onError(e: Exception) = throw e
        })
        return awaitMain { modules.get() }
    }

    /** The offer screen that a premium story's paywall blocker opens in the started app: its header. */
    private fun offersHeader(navigation: ActivityNavigation): String {
        val paywall = PaywallBlockerModal(navigation)
        paywall.setData(PaywallBlockerModal.ViewModel.Mapper.map(ApplicationConfiguration.getAppConfig(app).fireFlyConfig, true, false, false, navigation))
        paywall.findViewById<TextView>(R.id.paywall_button).performClick()
        // The click only records a start intent on the shadow; the offer activity is built from
        // that intent so its header can be read.
        val offers = Robolectric.buildActivity(ActivitySubscriptionSelection::class.java, shadowOf(navigation).nextStartedActivity).setup().get()
        return offers.findViewById<TextView>(R.id.subs_select_header).text.toString()
    }

    @Test
    @Config(application = EuclidApp::class)
    fun theServedAtomsTextsAreShownAgainAtAStartWithTheServerDown() {
        // a start with the served atoms (their header as this test serves it), then one with the server down
        val atoms = StubServer.dataFile(CONFIG_HOST, ATOMS_PATH).readText()
        // The header is changed in the served file so the assertion can tell served texts from
        // bundled ones; the finally restores the file even when the assertion fails.
        StubServer.replace(CONFIG_HOST, ATOMS_PATH, atoms.replace("Subscribe to the Daily Journal", "Subscribe today"))
        try {
            assertEquals("Subscribe today", offersHeader(launch()))
        } finally {
            StubServer.replace(CONFIG_HOST, ATOMS_PATH, atoms)
        }
        // once the served atoms' HTTP cache lifetime (2 s) is over, the next start with the server down: the
        // launcher opens the shell when its wait for the configs ends
        Thread.sleep(2_100)
        freshStart(app)
        // The server goes down only after freshStart, so only the loading screen's start meets it
        // down.
        StubServer.down = true
        Robolectric.buildActivity(ActivityLoading::class.java).setup()
        // The main looper is advanced a second on each poll so the loader's wait can run out; the
        // shell's intent is then taken from the application's started activities.
        val shell = awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); shadowOf(app).nextStartedActivity }
        // The header is still the changed text, which only the first start's served copy carried,
        // so this start used the texts saved from that one.
        assertEquals("Subscribe today", offersHeader(Robolectric.buildActivity(ActivityNavigation::class.java, shell).setup().get()))
    }

    @Test
    fun skusFromTheFetchedConfigThenTheBundledOne() {
        ContentRetriever.initRetrofit(app)

        assertTrue(load().containsKey("premium-1-month-multi"))
        // Six SKUs in this order: the four single-reader ones, then the two multi ones from the
        // fetched entry.
        assertEquals(listOf("premium_monthly", "premium_annual", "premium_plus_monthly", "premium_plus_annual", "premium_monthly_multi", "premium_annual_multi"),
            AtomsConfiguration.accessSkus.map { it.sku })
        assertEquals(listOf("premium_plus_monthly", "premium_plus_annual"), AtomsConfiguration.featureSkus["ad_free"]!!.map { it.sku })
        // A known feature with no SKUs maps to an empty list, and isFeaturePurchasable is false
        // for it.
        assertEquals(emptyList<Any>(), AtomsConfiguration.featureSkus["puzzle"])
        assertTrue(AtomsConfiguration.isFeaturePurchasable("ad_free"))
        assertFalse(AtomsConfiguration.isFeaturePurchasable("puzzle"))

        // Deleting the saved copy and clearing the flag makes getAtomsConfig read the bundled
        // file, which lacks the multi entry, so accessSkus drops from six to four.
        File(app.filesDir, AtomsConfiguration.fileName).delete()
        AtomsConfiguration.configLoaded = false
        val bundled = AtomsConfiguration.getAtomsConfig(app)
        assertFalse(bundled.containsKey("premium-1-month-multi"))
        assertEquals("premium_monthly", bundled["premium-1-month"]!!.expressions["default"]!!.sku)
        assertEquals(4, AtomsConfiguration.accessSkus.size)
    }
}
