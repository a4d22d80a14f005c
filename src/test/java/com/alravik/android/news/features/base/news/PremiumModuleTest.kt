package com.alravik.android.news.features.base.news

import testing.AppProcessRunner
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.awaitMain
import testing.findText
import testing.startOnTopStories

/** The premium module on the top stories front, where the served config places it, from the app's start. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PremiumModuleTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /**
     * Read once, when the class is built, so the After step can put back the file as served before
     * this test changed it.
     */
    private val nav = StubServer.dataFile(HOST, "/nav_config.json").readText()

    @After
    fun processEnds() {
        // The stub server's files outlive this test; without this the added module would stay in
        // later tests' navigation.
        StubServer.replace(HOST, "/nav_config.json", nav)
        // Cleared so that the next test's start can set Firebase up again in the same process.
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun thePremiumModuleLeadsWithARecentPremiumStoryAndLeavesOutTheFrontsStories() {
        // the served navigation with the subscribers' section the module links to
        StubServer.replace(HOST, "/nav_config.json", JSONObject(nav).apply {
            getJSONArray("modules").put(JSONObject("""{"name": "for-subscribers", "displayName": "For Subscribers", "type": "FRONT", "url": "https://www.news-site.example/for-subscribers/"}"""))
        }.toString())
        val front = startOnTopStories() {
            JSONObject(it).apply {
                getJSONObject("frontModulesConfigurations").getJSONObject("phone").getJSONObject("home").getJSONArray("modules")
                    .put(JSONObject("""{"type": "premiumContent", "position": 1, "itemCount": 4}"""))
            }.toString()
        }
        val item = front.adapter!!.model.newsListItems.filterIsInstance<SectionNewsListViewModel.NewsListPremiumContentItem>().single()

        // one of the two premium stories leads, the other follows it; the lead is drawn on the front
        awaitMain { item.content.id?.takeIf { it.isNotEmpty() } }
        assertEquals(setOf("1008", "1009"), (listOf(item.content) + item.extraHeroContent.orEmpty()).map { it.id }.toSet())
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        awaitMain {
            // A 20000-pixel-tall layout binds every row, not only those on a screen. It is redone
            // on each poll because the card may be filled later.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            findText(list, item.content.headline)
        }
        // the search: premium stories of the last two days, less the front's own
        val variables = StubServer.requests.mapNotNull { it.requestUrl?.queryParameter("variables") }.single { it.contains("\"tagIds\":[\"premium\"]") }
        // The page size follows the module's itemCount of 4; the ids 1001 to 1004 are the front's
        // own rows.
        assertTrue(variables, variables.contains("\"age\":\"2d\"") && variables.contains("\"pageSize\":4") &&
            listOf("1001", "1002", "1003", "1004").all { variables.contains("\"$it\"") })
        // the next premium module leaves out these too
        assertTrue(SectionNewsListViewModel.NewsListPremiumContentItem.extraExcludeIds.containsAll(listOf("1001", "1008", "1009")))
    }

    private companion object {
        const val HOST = "config.news-site.example"
    }
}
