package com.alravik.android.news.features.front.modules.personalization

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.euclid_repository.tracking.models.PageView
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.google.firebase.FirebaseApp
import io.realm.Realm
import io.realm.RealmObject
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.AppProcessRunner
import testing.awaitMain
import testing.findText
import testing.startOnTopStories
import testing.tapStory

/** The personalized modules that the rules pick from the reader's reading, from the app's start. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PersonalizationRulesTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun tearDown() {
        FirebaseApp.clearInstancesForTest()
        // the sessions and page views of this test leave the process's Realm store
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                (realm.where(Session::class.java).findAll() + realm.where(PageView::class.java).findAll()).forEach { RealmObject.deleteFromRealm(it) }
            }
        }
    }

    /** The served config with "because you read" placed on home, after two text stories of one topic. */
    private fun becauseYouRead(config: String) = JSONObject(config).apply {
        put("personalizedModules", JSONArray("""[{"enabled": true, "type": "becauseYouRead", "title": "Because you read", "analyticsTag": "byr",
            "pageViewType": "text", "sessionCount": 1, "count": 2}]"""))
        getJSONObject("frontModulesConfigurations").getJSONObject("phone").getJSONObject("home").put("personalizedModuleCount", 1)
            .getJSONArray("modules").put(JSONObject("""{"type": "personalize", "position": 1}"""))
    }.toString()

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    @Test
    fun twoStoriesOfOneTopicReadBringBecauseYouReadWithThatTopicAtTheNextStart() {
        val front = startOnTopStories()
        // the reader reads two council stories (each dragged up once) from the front, laid out on a tall screen
        for (headline in listOf("City council approves new budget", "Budget vote")) {
            layOut(front.requireView().findViewById(R.id.section_news_list_rv))
            val list = tapStory(front, headline).findViewById<RecyclerView>(R.id.recycler_article)
            val t = SystemClock.uptimeMillis()
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1000f, MotionEvent.ACTION_UP to 1000f)) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
            }
        }

        // the next start: the module of the council's stories
        val next = startOnTopStories(editConfig = ::becauseYouRead)
        val list = next.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        awaitMain { layOut(list); findText(list, "Because you read Council") }
        val search = StubServer.requests.single { it.requestUrl?.queryParameter("query") == "asset_by_tag_id" }
        assertEquals(true, search.requestUrl!!.queryParameter("variables")!!.contains("\"tagIds\":[\"t-council\"]"))
    }
}
