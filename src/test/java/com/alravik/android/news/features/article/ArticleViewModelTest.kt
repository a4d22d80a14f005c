package com.alravik.android.news.features.article

import com.alravik.android.configuration.impl.FireflyConfigImpl
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.ConfigTestApp
import testing.HiltTestActivity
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

    // the stand-in content API's story 1001 with five paragraphs, filed under the council (its
    // primary tag), schools and football
    private val tagged = Parser.objectMapper.readValue(
        """{"id": "1001", "type": "text", "siteCode": "vinelandnj", "adsEnabled": false,
           "topics": [{"id": "t-council", "name": "Council"}, {"id": "t-schools", "name": "Schools"}, {"id": "t-football", "name": "Football"}],
           "assetIds": [], "body": [${(1..5).joinToString(",") { """{"type": "text", "value": "<p>Paragraph $it of the story here.</p>"}""" }}]}""",
        ContentImpl::class.java) as Article

    /** The app's start with the bundled config's general section extended by [keys]. */
    private fun startWithGeneral(keys: String) =
        startWithConfig(app) { it.replace("\"siteCode\": \"vinelandnj\",", "\"siteCode\": \"vinelandnj\", $keys") }

    @Test
    fun featuredTopicsShowEachTopicsNewestStoryLeavingOutFollowedTopics() {
        startWithGeneral("\"featuredTopicArticleModuleEnabled\": true,")
        PreferencesManager.addFollowedTopic(app, "t-football", "Football", 2)
        val items = PhoneArticleViewModel(tagged, null, app, false, false, null).items
        // before the middle paragraph: the primary tag first, the followed topic left out
        val module = items[2] as PhoneArticleViewModel.FeaturedTopicsItem
        assertEquals(listOf("t-council", "t-schools"), module.topicList.map { it.id })
        val newest = awaitMain { module.contentList.takeIf { it.size == 2 } }
        assertEquals(mapOf(0 to "1007", 1 to "1004"), newest.mapValues { it.value.id })
    }

    @Test
    fun aStoryOnAMappedTopicShowsTheLocalSitesFreeStoriesOnIt() {
        // the council's topic maps to the Courier-Post's site; no display name, so the publication's name
        startWithGeneral("\"localContentMatching\": {\"enabled\": true, \"topicIdSiteCode\": {\"t-council\": \"cherryhillnj\"}},")
        val items = PhoneArticleViewModel(tagged, null, app, false, false, null).items
        // two elements after the middle one
        val match = items[4] as PhoneArticleViewModel.LocalContentMatchItem
        assertEquals("Courier-Post", match.siteDisplay)
        // its newest stories on the topic, less the premium one
        assertEquals(listOf("1101", "1103"), awaitMain { match.data }.map { it.id })
    }

    @Test
    fun moreLikeThisComesFromRecAiWhenTheConfigTurnsItOnElseFromTheRelatedStories() {
        val related = listOf("1001", "1002", "1003", "1004", "1005").map {
            Parser.objectMapper.readValue("""{"id": "$it", "type": "text"}""", ContentImpl::class.java)
        }
        // static: the first three stories other than this one; the rest stay related stories
        val static = PhoneArticleViewModel(tagged, related, app, false, false, null).items.filterIsInstance<ArticleViewModel.ContentListItem>()
        assertEquals(listOf(ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS, ArticleViewModel.VIEW_TYPE_RELATED), static.map { it.itemViewType })
        assertEquals(listOf(listOf("1002", "1003", "1004"), listOf("1005")), static.map { list -> list.content.map { it.id } })

        // RecAI: its one story like this one, for the reader's anonymous id, in place of the static module
        startWithConfig(app) { it.replace("\"feed_recai\": {\"enabled\": true},", "\"feed_recai\": {\"enabled\": true}, \"morelikethis_recai\": {\"enabled\": true},") }
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        val items = PhoneArticleViewModel(tagged, related, activity, false, false, null).items
        assertTrue(items.none { it.itemViewType == ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS })
        val recAi = items.filterIsInstance<ArticleViewModel.MoreLikeThisRecAIItem>().single()
        assertEquals("1004", awaitMain { recAi.recommendedContent }.id)
        assertTrue(StubServer.requests.any { it.path!!.startsWith("/recai/v1/more-stories-about/vinelandnj/1001/1?visitorId=") })
    }
}
