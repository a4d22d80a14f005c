package com.alravik.android.news.features.article

import com.alravik.android.configuration.impl.FireflyConfigImpl
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class ArticleViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp
    private val firefly by lazy { ApplicationConfiguration.getAppConfig(app).fireFlyConfig as FireflyConfigImpl }

    @Before
    fun setUp() {
        // the app's start: the atoms config, then the config's tasks start the subscription manager
        startWithConfig(app)
    }

    // four paragraphs of 30 characters each, then a photo; no ads
    private val story = Parser.objectMapper.readValue(
        """{"id": "m1", "type": "text", "siteCode": "vinelandnj", "contentSourceCode": "vinelandnj", "adsEnabled": false,
           "contentProtectionState": "metered", "assetIds": [],
           "body": [${(1..4).joinToString(",") { """{"type": "text", "value": "<p>Paragraph $it of the story here.</p>"}""" }},
                    {"type": "asset", "value": "2001"}]}""",
        ContentImpl::class.java) as Article

    private fun viewTypes() = PhoneArticleViewModel(story, null, app, true, false, null).items.map { it.itemViewType }

    @Test
    fun theInlinePaywallFollowsTheCharacterBudgetAndTheHardBlockEndsTheBody() {
        // the blocker modal is on: the paywall goes inline once 50 characters are shown (after two paragraphs)
        firefly.paywallCharacterCount = 50
        val inline = viewTypes()
        assertEquals(listOf(103, 103, 13, 103, 103), inline.take(5))
        assertEquals(1, inline.count { it == 13 })

        // without the modal, a story the meter blocks shows its visible paragraphs, then the hard block
        firefly.isPremiumPaywallBlockerModalEnabled = false
        assertEquals(listOf(103, 103, 12), viewTypes())
    }
}
