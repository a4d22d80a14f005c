package com.alravik.android.news.features.article

import testing.AppProcessRunner
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.configuration.impl.FireflyConfigImpl
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.article.view.ArticleView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.articleRow
import testing.awaitMain
import testing.freshStart
import testing.startOnTopStories
import testing.startWithConfig
import testing.tapStory

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class ArticleViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as EuclidApp
    /**
     * Lazy because the app config exists only after setUp's start.
     */
    private val firefly by lazy { ApplicationConfiguration.getAppConfig(app).fireFlyConfig as FireflyConfigImpl }

    @Before
    fun setUp() {
        // the app's own start (a first run: an update), waited for by freshStart, whose first config
        // takes the update in; then this test's start: the atoms config, the config's tasks, the
        // subscription manager
        freshStart(app)
        ApplicationConfiguration.getAppConfig(app)
        startWithConfig(app)
    }

    /** The next test's app is a new process's: its Firebase apps are set up again. */
    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    // four paragraphs of 30 characters each, then a photo; no ads
    private val story = Parser.objectMapper.readValue(
        """{"id": "m1", "type": "text", "siteCode": "vinelandnj", "contentSourceCode": "vinelandnj", "adsEnabled": false,
           "contentProtectionState": "metered", "assetIds": [],
           "body": [${(1..4).joinToString(",") { """{"type": "text", "value": "<p>Paragraph $it of the story here.</p>"}""" }},
                    {"type": "asset", "value": "2001"}]}""",
        ContentImpl::class.java) as Article

    /**
     * A new model on each call, so the firefly values at that moment shape the list.
     */
    private fun viewTypes() = PhoneArticleViewModel(story, null, app, true, false, null).items.map { it.itemViewType }

    @Test
    fun theInlinePaywallFollowsTheCharacterBudgetAndTheHardBlockEndsTheBody() {
        // the blocker modal is on: the paywall goes inline once 50 characters are shown (after two paragraphs)
        firefly.paywallCharacterCount = 50
        // Each paragraph's text is 30 characters: after one, 30 < 50; after two, 60 ≥ 50, so the
        // single inline item comes third.
        val inline = viewTypes()
        assertEquals(listOf(103, 103, 13, 103, 103), inline.take(5))
        assertEquals(1, inline.count { it == 13 })

        // without the modal, a story the meter blocks shows its visible paragraphs, then the hard block
        firefly.isPremiumPaywallBlockerModalEnabled = false
        // With the same budget, two paragraph items remain and the block ends the list, leaving
        // out the rest and the photo.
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
        // Stories arrive asynchronously, keyed by topic position: 0 for t-council, 1 for
        // t-schools; t-football is left out as followed.
        val newest = awaitMain { module.contentList.takeIf { it.size == 2 } }
        assertEquals(mapOf(0 to "1007", 1 to "1004"), newest.mapValues { it.value.id })
        // a story without a primary tag (nor other topics) shows no module
        assertTrue(PhoneArticleViewModel(story, null, app, false, false, null).items.none { it is PhoneArticleViewModel.FeaturedTopicsItem })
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
        // Five related stories, including this story's own id, 1001.
        val related = listOf("1001", "1002", "1003", "1004", "1005").map {
            Parser.objectMapper.readValue("""{"id": "$it", "type": "text"}""", ContentImpl::class.java)
        }
        // static: the first three stories other than this one; the rest stay related stories
        val static = PhoneArticleViewModel(tagged, related, app, false, false, null).items.filterIsInstance<ArticleViewModel.ContentListItem>()
        assertEquals(listOf(ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS, ArticleViewModel.VIEW_TYPE_RELATED), static.map { it.itemViewType })
        // 5 related − 1001 = 4 others: 1002 to 1004 fill more-like-this, and 1005 stays related.
        assertEquals(listOf(listOf("1002", "1003", "1004"), listOf("1005")), static.map { list -> list.content.map { it.id } })

        // RecAI, as the served config turns it on: the top story (1003) opened from the front shows RecAI's one
        // story like it, asked for with the reader's anonymous id, in place of the static module
        val front = startOnTopStories() { it.replace("\"personalizedModules\"", "\"morelikethis_recai\": {\"enabled\": true}, \"personalizedModules\"") }
        val screen = tapStory(front, "Snow expected this weekend")
        val shown = articleRow(screen) { row ->
            row.takeIf { it.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.heading_title)?.text?.toString() == "More like this" }
                ?.findViewById<LinearLayout>(R.id.related_content)?.takeIf { it.childCount > 0 }
                ?.let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.related_content_headline).text.toString() } }
        }
        assertEquals(listOf("Budget vote: what it means for schools"), shown)
        // The adapter's items show whether the static module was replaced, not only what is drawn.
        val items = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ArticleView).articleAdapter.viewModel.items
        // Only the RecAI form of more-like-this is among the items.
        assertEquals(listOf(ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS_REC_AI), items.map { it.itemViewType }
            .filter { it == ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS || it == ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS_REC_AI })
        // The path carries the site code and the opened story's id, 1003; the query carries the
        // visitor id.
        assertTrue(StubServer.requests.any { it.path!!.startsWith("/recai/v1/more-stories-about/vinelandnj/1003/1?visitorId=") })
    }
}
