package com.alravik.android.news.features.front.modules.personalization

import android.app.Activity
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.impl.PersonalizedModuleConfigImpl
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.euclid_repository.tracking.models.PageView
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.realm.Realm
import io.realm.RealmObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.alravik.android.news.EuclidApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.AppProcessRunner
import testing.awaitMain
import testing.startWithConfig
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PersonalizationRulesTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    private val served = StubServer.dataFile("config.news-site.example", "/dynamic_config.json").readText()

    @Before
    fun setUp() {
        // the served config with the local content radii (miles) near-you reads
        StubServer.replace("config.news-site.example", "/dynamic_config.json",
            served.replace("\"generalConfig\": {", "\"generalConfig\": {\"localContentRadius\": 25, \"maxLocalContentRadius\": 50,"))
        startWithConfig(app)
    }

    @After
    fun tearDown() {
        StubServer.replace("config.news-site.example", "/dynamic_config.json", served)
        FirebaseApp.clearInstancesForTest()
        // the sessions and page views of this test leave the process's Realm store
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                (realm.where(Session::class.java).findAll() + realm.where(PageView::class.java).findAll()).forEach { RealmObject.deleteFromRealm(it) }
            }
        }
    }

    private fun module(vararg entries: Pair<String, Any?>) =
        PersonalizedModuleConfigImpl().transform(mapOf("enabled" to true, "title" to "More", *entries))

    private fun <T> withRealm(block: (Realm, Int) -> T) = Realm.getDefaultInstance().use { block(it, getCurrentSessionId(it)) }

    private fun remoteConfig(recommendedForYou: String) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("abtest_MP2610" to recommendedForYou))
        val done = AtomicBoolean()
        RemoteConfig.init(Robolectric.buildActivity(Activity::class.java).setup().get(), object : RemoteConfig.CompleteCallback {
            override fun onComplete() = done.set(true)
        })
        awaitMain { done.get().takeIf { it } }
    }

    @Test
    fun theModuleComesFromTheSessionsRemoteConfigAndTheStoredLocation() {
        remoteConfig("0")
        // three new sessions: football read three times over the last two, the council once
        val last = withRealm { _, session -> session }
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                for (s in 1..3) realm.insert(Session().apply { id = (last + s).toLong() })
                listOf("t-football" to 2, "t-football" to 3, "t-football" to 3, "t-council" to 3, "t-council" to 1).forEachIndexed { i, (tag, s) ->
                    realm.insert(PageView().apply {
                        contentId = "rules-$i"; session = last + s; contentType = "text"; primaryTagId = tag; primaryTagName = tag.drop(2); consumed = true
                    })
                }
            }
        }
        val front = NavModule()
        val becauseYouRead = module("type" to "becauseYouRead", "pageViewType" to "text", "sessionCount" to 1, "count" to 2)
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
        assertEquals(PersonalizeModuleType.RECOMMENDED_FOR_YOU, withRealm { realm, session -> getActiveModule(app, front, realm, session, recommended) }!!.type)

        // news near you: the publications within reach of the stored location, the app's own left out
        val nearYou = module("type" to "newsNearYou")
        assertEquals(emptyList<String>(), withRealm { realm, session -> getActiveModule(app, front, realm, session, nearYou) }!!.searchParameters!!.siteCodes)
        PreferencesSynchKeeper.setStringPreference(app, "lastKnownLatLong", "39.90,-75.05")
        assertEquals(listOf("cherryhillnj"), withRealm { realm, session -> getActiveModule(app, front, realm, session, nearYou) }!!.searchParameters!!.siteCodes)
    }
}
