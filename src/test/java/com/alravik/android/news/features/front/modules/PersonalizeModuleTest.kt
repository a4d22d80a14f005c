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
import testing.startOnTopStories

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
            list.findViewById<RecyclerView>(R.id.content_rv)?.takeIf { it.adapter is PersonalizeContentAdapter }
        }
        val search = StubServer.requests.single { it.requestUrl?.queryParameter("query") == "asset_by_tag_id" }
        assertEquals(true, search.requestUrl!!.queryParameter("variables")!!.contains("\"tagIds\":[\"t-football\"]"))

        // a card opens its story, tracked under the module's tag and the card's place
        carousel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        carousel.layout(0, 0, 1080, 800)
        carousel.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ActivityStandaloneNews::class.java.name, opened.component!!.className)
        assertEquals("1006", opened.getStringExtra(ActivityStandaloneNews.EXTRA_ASSET_ID))
        assertEquals("module|yourtopics|[1]", opened.getStringExtra(ActivityStandaloneNews.EXTRA_ANALYTICS_TAG))
    }
}
