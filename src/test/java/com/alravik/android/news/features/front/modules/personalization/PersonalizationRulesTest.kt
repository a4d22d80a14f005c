/*
 * Checks which personalized front module the rules pick, both end to end through app starts
 * against the stub server and directly through getActiveModule on a config loaded by
 * startWithConfig. The first test reads two stories, dragging each article's list once. It then
 * starts the app again with a config that places a "because you read" module on the home front,
 * and checks the shown title and the tag search that is sent. The second test seeds Realm with
 * sessions and page views, then calls getActiveModule with configs built by module(). Between
 * calls it changes the followed topics, the Remote Config value and the stored location. tearDown
 * deletes every Session and PageView, so Realm rows written here are gone before the next test
 * reads its own.
 */
package com.alravik.android.news.features.front.modules.personalization

import android.app.Activity
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.impl.PersonalizedModuleConfigImpl
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import testing.CONFIG_HOST
import testing.CONFIG_PATH
import testing.startWithConfig
import java.util.concurrent.atomic.AtomicBoolean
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

/**
 * The personalized modules that the rules pick from the reader's reading, from the app's start; the rules' branches
 * (followed topics, Remote Config's flag, the stored location) on the loaded config.
 */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PersonalizationRulesTest {
    /**
     * A getter, so each access casts whatever application Robolectric holds at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun tearDown() {
        // Clears the FirebaseApp instances registered in this process, so the next test's start
        // finds none.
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
        // put replaces any personalizedModules array in the served config with this single enabled
        // entry for text page views, sessionCount 1 and count 2.
        put("personalizedModules", JSONArray("""[{"enabled": true, "type": "becauseYouRead", "title": "Because you read", "analyticsTag": "byr",
            "pageViewType": "text", "sessionCount": 1, "count": 2}]"""))
        // JSONObject.put returns the same object, so the chain goes on to the home front's modules
        // array and appends a "personalize" slot at position 1.
        getJSONObject("frontModulesConfigurations").getJSONObject("phone").getJSONObject("home").put("personalizedModuleCount", 1)
            .getJSONArray("modules").put(JSONObject("""{"type": "personalize", "position": 1}"""))
    }.toString()

    /**
     * A fixed 1080 by 20000 px layout makes the list bind rows far below the first screen, so
     * their views can be found without scrolling.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    @Test
    fun twoStoriesOfOneTopicReadBringBecauseYouReadWithThatTopicAtTheNextStart() {
        val front = startOnTopStories()
        // the reader reads two council stories (each dragged up once) from the front, laid out on a tall screen
        for (headline in listOf("City council approves new budget", "Budget vote")) {
            // Laid out again before each tap, so the headline's row has a bound view when the
            // front is shown once more.
            layOut(front.requireView().findViewById(R.id.section_news_list_rv))
            val list = tapStory(front, headline).findViewById<RecyclerView>(R.id.recycler_article)
            // One timestamp t serves as both downTime and eventTime for all three events of the
            // gesture.
            val t = SystemClock.uptimeMillis()
            // The pointer goes down at y 1500 and moves up to 1000 at x 500, a 500 px upward drag
            // that scrolls the article list.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1000f, MotionEvent.ACTION_UP to 1000f)) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
            }
        }

        // the next start: the module of the council's stories
        val next = startOnTopStories(editConfig = ::becauseYouRead)
        // editConfig gets becauseYouRead as a function reference, so only this second start sees
        // the module placed on home.
        val list = next.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        // awaitMain repeats layout and the text search until the module's title row is found.
        awaitMain { layOut(list); findText(list, "Because you read Council") }
        // single fails the test unless exactly one recorded request has the query parameter
        // asset_by_tag_id.
        val search = StubServer.requests.single { it.requestUrl?.queryParameter("query") == "asset_by_tag_id" }
        assertEquals(true, search.requestUrl!!.queryParameter("variables")!!.contains("\"tagIds\":[\"t-council\"]"))
    }

    /**
     * Later pairs in mapOf win on duplicate keys, so the entries after the spread can override the
     * defaults enabled true and title "More".
     */
    private fun module(vararg entries: Pair<String, Any?>) =
        PersonalizedModuleConfigImpl().transform(mapOf("enabled" to true, "title" to "More", *entries))

    /**
     * Opens the default Realm, passes it with its current session id to block, and closes it when
     * block returns.
     */
    private fun <T> withRealm(block: (Realm, Int) -> T) = Realm.getDefaultInstance().use { block(it, getCurrentSessionId(it)) }

    /**
     * Sets the fetched value, then runs RemoteConfig.init on a freshly set-up activity and waits
     * for its completion callback, so later getActiveModule calls read the new value.
     */
    private fun remoteConfig(recommendedForYou: String) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("abtest_MP2610" to recommendedForYou))
        val done = AtomicBoolean()
        RemoteConfig.init(Robolectric.buildActivity(Activity::class.java).setup().get(), object : RemoteConfig.CompleteCallback {
            override fun onComplete() = done.set(true)
        })
        // takeIf yields null until the flag is true, and awaitMain keeps waiting while its block
        // returns null.
        awaitMain { done.get().takeIf { it } }
    }

    @Test
    fun theModuleComesFromTheSessionsRemoteConfigAndTheStoredLocation() {
        // the served config with the local content radii (miles) near-you reads
        val served = StubServer.dataFile(CONFIG_HOST, CONFIG_PATH).readText()
        // String replace adds localContentRadius 25 and maxLocalContentRadius 50 just inside
        // generalConfig's opening brace, and the finally restores the served file even if the
        // start throws.
        StubServer.replace(CONFIG_HOST, CONFIG_PATH, served.replace("\"generalConfig\": {", "\"generalConfig\": {\"localContentRadius\": 25, \"maxLocalContentRadius\": 50,"))
        try {
            startWithConfig(app)
        } finally {
            StubServer.replace(CONFIG_HOST, CONFIG_PATH, served)
        }
        // "0" first, so the recommended-for-you check at the second null assertion sees the flag
        // off.
        remoteConfig("0")
        // three new sessions: football read three times over the last two, the council once
        val last = withRealm { _, session -> session }
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                for (s in 1..3) realm.insert(Session().apply { id = (last + s).toLong() })
                // Each pair is a tag and a session offset: football lands in last + 2 once and in
                // last + 3 twice, while council lands in last + 3 and last + 1.
                listOf("t-football" to 2, "t-football" to 3, "t-football" to 3, "t-council" to 3, "t-council" to 1).forEachIndexed { i, (tag, s) ->
                    realm.insert(PageView().apply {
                        // contentId carries the index, so the five page views stay distinct rows,
                        // and drop(2) removes "t-" to give the names "football" and "council".
                        contentId = "rules-$i"; session = last + s; contentType = "text"; primaryTagId = tag; primaryTagName = tag.drop(2); consumed = true
                    })
                }
            }
        }
        // An empty NavModule stands for the front the module would go on.
        val front = NavModule()
        val becauseYouRead = module("type" to "becauseYouRead", "pageViewType" to "text", "sessionCount" to 1, "count" to 2)
        // The !! fails the test if the rules pick no module from these page views.
        val picked = withRealm { realm, session -> getActiveModule(app, front, realm, session, becauseYouRead) }!!
        assertEquals("football", picked.topic!!.displayName)
        assertEquals(listOf("t-football"), picked.searchParameters!!.tagIds)
        assertEquals("asset_by_tag_id", picked.searchTemplate)

        // a followed topic is not suggested again; the council's one read is under the count
        PreferencesManager.addFollowedTopic(app, "t-football", "Football", 2)
        assertNull(withRealm { realm, session -> getActiveModule(app, front, realm, session, becauseYouRead) })

        // Remote Config's recommended-for-you flag turns RecAI's module on
        val recommended = module("type" to "recommendedForYou", "count" to 5)
        assertNull(withRealm { realm, session -> getActiveModule(app, front, realm, session, recommended) })
        remoteConfig("1")
        // The same config that gave null with "0" now yields a module of type RECOMMENDED_FOR_YOU.
        assertEquals(PersonalizeModuleType.RECOMMENDED_FOR_YOU, withRealm { realm, session -> getActiveModule(app, front, realm, session, recommended) }!!.type)

        // news near you: the publications within reach of the stored location, the app's own left out
        val nearYou = module("type" to "newsNearYou")
        // With no stored location, the module is still returned, but its site codes are an empty
        // list.
        assertEquals(emptyList<String>(), withRealm { realm, session -> getActiveModule(app, front, realm, session, nearYou) }!!.searchParameters!!.siteCodes)
        PreferencesSynchKeeper.setStringPreference(app, "lastKnownLatLong", "39.90,-75.05")
        // With a stored location, the site codes become exactly the one publication the assertion
        // names.
        assertEquals(listOf("cherryhillnj"), withRealm { realm, session -> getActiveModule(app, front, realm, session, nearYou) }!!.searchParameters!!.siteCodes)
    }
}
