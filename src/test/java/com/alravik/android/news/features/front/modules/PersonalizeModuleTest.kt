/*
 * Checks the personalized module that a served config places on the top stories front, once as the
 * followed-topics carousel and once as recommendations switched on by Remote Config values. Each
 * test launches through startOnTopStories with a function that rewrites the served config JSON.
 * The function adds a personalizedModules entry and a personalize module at position 1 of the
 * phone home front. The carousel's rows only exist once the front's list, and then the carousel
 * itself, are measured and laid out, so each lookup follows such a pass. The second test also
 * replaces the stub server's Remote Config fetch response and restores it in a finally block.
 */
package com.alravik.android.news.features.front.modules

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.PersonalizeContentAdapter
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.AppProcessRunner
import testing.awaitMain
import testing.findText
import testing.next
import testing.startOnTopStories
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton
import org.junit.Assert.assertNotNull

/** The personalized module on the top stories front, where the served config places it, from the app's start. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PersonalizeModuleTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun theReadersTopicsFillTheCarouselAndACardOpensItsStory() {
        // a reader who follows football
        val front = startOnTopStories(beforeLaunch = { PreferencesManager.addFollowedTopic(app, "t-football", "Football", 2) }) {
            JSONObject(it).apply {
                put("personalizedModules", org.json.JSONArray("""[{"enabled": true, "type": "yourTopics", "title": "Your topics", "analyticsTag": "yourtopics"}]"""))
                // The count of 1 matches the single module added here, at position 1 of the home
                // modules.
                getJSONObject("frontModulesConfigurations").getJSONObject("phone").getJSONObject("home").put("personalizedModuleCount", 1)
                    .getJSONArray("modules").put(JSONObject("""{"type": "personalize", "position": 1}"""))
            }.toString()
        }
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)

        // the module's search of the followed topic's stories, less the one the front shows
        assertEquals(1, front.adapter!!.model.newsListItems.count { it is NewsListViewModel.NewsListPersonalizedContentItem })
        val carousel = awaitMain {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            // Accepted only once its adapter is PersonalizeContentAdapter; until then awaitMain
            // polls again, laying the list out each time.
            list.findViewById<RecyclerView>(R.id.content_rv)?.takeIf { it.adapter is PersonalizeContentAdapter }
        }
        // single fails on zero or several matching requests, so the search must have been sent
        // exactly once.
        val search = StubServer.requests.single { it.requestUrl?.queryParameter("query") == "asset_by_tag_id" }
        // The variables are matched as raw text, so the JSON spacing must be exactly as written.
        assertEquals(true, search.requestUrl!!.queryParameter("variables")!!.contains("\"tagIds\":[\"t-football\"]"))

        // a card opens its story, tracked under the module's tag and the card's place
        carousel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        carousel.layout(0, 0, 1080, 800)
        // Position 0 is the first card, which appears as [1] in the tag below, so places count
        // from one.
        carousel.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ActivityStandaloneNews::class.java.name, opened.component!!.className)
        assertEquals("1006", opened.getStringExtra(ActivityStandaloneNews.EXTRA_ASSET_ID))
        // The tag is built as module|analyticsTag|[place].
        assertEquals("module|yourtopics|[1]", opened.getStringExtra(ActivityStandaloneNews.EXTRA_ANALYTICS_TAG))
    }

    @Test
    fun remoteConfigsValuesShowRecAisModuleOnTheFrontAndTheMultiOfferScreen() {
        // the Remote Config service's values for this reader: recommended for you, the multi offer screen
        val fetch = "/v1/projects/000000000000/namespaces/firebase:fetch"
        val served = StubServer.dataFile("firebaseremoteconfig.googleapis.com", fetch).readText()
        // abtest_MP2610 true turns the recommended-for-you flag on and abtest_MP2686 MULTI picks
        // the multi offer layout.
        StubServer.replace("firebaseremoteconfig.googleapis.com", fetch, """{"entries": {"abtest_MP2610": "true", "abtest_MP2686": "MULTI"}}""")
        try {
            // the config places RecAI's module on home
            val front = startOnTopStories() {
                JSONObject(it).apply {
                    // The count of 5 goes with the module, but the test only needs the carousel to
                    // have cards.
                    put("personalizedModules", org.json.JSONArray("""[{"enabled": true, "type": "recommendedForYou", "title": "For you", "analyticsTag": "rfy", "count": 5}]"""))
                    getJSONObject("frontModulesConfigurations").getJSONObject("phone").getJSONObject("home").put("personalizedModuleCount", 1)
                        .getJSONArray("modules").put(JSONObject("""{"type": "personalize", "position": 1}"""))
                }.toString()
            }
            val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
            // the carousel of RecAI's recommendations for the site
            val carousel = awaitMain {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 20000)
                // Also waits for a nonzero itemCount, so the checks below see loaded cards.
                list.findViewById<RecyclerView>(R.id.content_rv)?.takeIf { it.adapter is PersonalizeContentAdapter && it.adapter!!.itemCount > 0 }
            }
            // 4000 pixels wide so more cards are laid out side by side and findText can reach the
            // expected headline.
            carousel.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            carousel.layout(0, 0, 4000, 800)
            assertNotNull(findText(carousel, "Winter farmers market opens"))
            // The recommendations request is recognised by its path prefix, which carries the site
            // code vinelandnj.
            assertEquals(true, StubServer.requests.any { it.requestUrl!!.encodedPath().startsWith("/recai/v1/front/vinelandnj") })

            // the e-newspaper tab's subscribe button opens the offer screen in its multi layout
            val shell = front.requireActivity() as ActivityNavigation
            // Setting selectedItemId switches the tab through the bar's listener, as a tap would.
            shell.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigation_bar).selectedItemId = R.id.e_edition_tab
            fun find(node: SemanticsNode): SemanticsNode? =
                node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Subscribe" } == true } ?: node.children.firstNotNullOfOrNull { find(it) }
            val subscribe = awaitMain {
                // The main looper is idled on each poll so the tab's fragment and its composition
                // can settle.
                shadowOf(android.os.Looper.getMainLooper()).idle()
                // The first ComposeView under the window is searched for a node whose text is
                // Subscribe.
                findCompose(shell.window.decorView)?.let { (it.getChildAt(0) as? RootForTest)?.semanticsOwner?.rootSemanticsNode?.let(::find) }
            }
            subscribe.config[SemanticsActions.OnClick].action!!()
            val offers = next(app, ActivitySubscriptionSelection::class.java)
            // This button's presence stands for the multi layout.
            assertNotNull(offers.findViewById<SubscriptionRadioButton>(R.id.premium_monthly))
        } finally {
            // Restored in finally so later tests get the original fetch response even if an
            // assertion failed.
            StubServer.replace("firebaseremoteconfig.googleapis.com", fetch, served)
        }
    }

    /**
     * Depth first: a view is checked before its children, and the first ComposeView found is
     * returned.
     */
    private fun findCompose(view: View): ComposeView? = view as? ComposeView
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findCompose(g.getChildAt(it)) } }
}
