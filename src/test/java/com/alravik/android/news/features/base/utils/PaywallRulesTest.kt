/*
 * Checks the paywall decisions for articles parsed from small JSON bodies that differ in
 * protection state and site code: first for the anonymous reader that the bundled config's start
 * leaves, then after a stubbed purchase gives access. setUp starts the app with its config before
 * each test. processEnds clears the Firebase instances after each test so the next start can set
 * them up again.
 */
package com.alravik.android.news.features.base.utils

import testing.AppProcessRunner
import android.app.Activity
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.EuclidApp
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import testing.awaitMain
import testing.freshStart
import testing.startWithConfig

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PaywallRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the fireFly settings are read on first use inside a test, after setUp has started
     * the app with its config, and not when the class is built.
     */
    private val firefly by lazy { ApplicationConfiguration.getAppConfig(app).fireFlyConfig }

    @Before
    fun setUp() {
        // the bundled config's tasks start the subscription manager: an anonymous reader without access
        startWithConfig(app)
    }

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /**
     * Only id, protection and site code change between stories. The default site code is the
     * bundled config's own, and another value such as "asburyparknj" makes a story from another
     * market.
     */
    private fun story(id: String, protection: String, siteCode: String = "vinelandnj") = Parser.objectMapper.readValue(
        """{"id": "$id", "type": "text", "siteCode": "$siteCode", "ssts": "news/local", "contentProtectionState": "$protection"}""",
        ContentImpl::class.java) as Article

    /**
     * Returns true when the paywall modal would block the story, judged with the config's fireFly
     * settings.
     */
    private fun blocked(article: Article) = Utils.showPaywallBlockingModal(app, article, firefly, false)

    @Test
    fun premiumRegistrationAndLocalContentAreBlockedUntilTheReaderHasAccess() {
        val premium = story("p1", "premium")
        val registration = story("r1", "registration")
        val local = story("l1", "metered", siteCode = "asburyparknj")
        assertTrue(blocked(premium))
        assertTrue(Utils.isPremiumPaywallBlock(app, premium))
        assertTrue(blocked(registration))
        assertTrue(Utils.isLocalContentBlock(app, local))
        assertFalse(blocked(story("f1", "free")))

        // subscribeSingle needs an activity, so a plain one is created and set up through
        // Robolectric.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The stub is primed before the purchase starts, so the purchase that subscribeSingle
        // starts completes as bought.
        BillingServiceStub.nextPurchaseSucceeds()
        SubscriptionManager.subscribeSingle(activity, "premium_annual")
        // Access arrives on a later main-loop pass; takeIf turns false into null, so awaitMain
        // keeps waiting until hasAccess is true.
        awaitMain { SubscriptionManager.hasAccess(app).takeIf { it } }

        assertFalse(blocked(premium))
        assertFalse(Utils.isPremiumPaywallBlock(app, premium))
        assertFalse(blocked(registration))
        // a subscription to this paper does not open another market's content
        assertTrue(blocked(local))
    }

    @Test
    fun theMeterLetsTheConfiguredStoriesThroughOnceEachThenBlocks() {
        // the bundled config allows 3 metered stories before registration
        for (id in listOf("m1", "m2", "m3")) assertFalse(blocked(story(id, "metered")))
        // Reading m1 again after three distinct stories is still let through, so a repeat does not
        // use up another slot; m4, a fourth distinct story, is blocked.
        assertFalse(blocked(story("m1", "metered")))
        assertTrue(blocked(story("m4", "metered")))
    }
}
