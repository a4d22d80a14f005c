/*
 * Tests the Realm-backed session and page-view tracking, with the default Realm set up before each
 * test. sessions() reads every stored Session as [id, start, end]. The first test moves the
 * tracker through a Robolectric activity's lifecycle. The second injects a TimeGetter so that
 * start and end times are exact. The third inserts sessions by hand and checks how RealmDb counts
 * views per session.
 */
package com.alravik.android.euclid_repository.tracking

import android.app.Activity
import com.alravik.android.euclid_repository.tracking.models.PageView
import com.alravik.android.euclid_repository.tracking.models.PerSessionTracking
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.euclid_repository.tracking.repository.AppSessionRepository
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class SessionTrackingTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = RealmDb.initializeRealmInstance(app)

    /**
     * Each Session becomes a list of Longs, so rows can be destructured and compared; use closes
     * the Realm instance afterwards.
     */
    private fun sessions() = Realm.getDefaultInstance().use { realm -> realm.where(Session::class.java).findAll().map { listOf(it.id, it.start, it.end) } }

    @Test
    fun sessionsStartAndEndWithTheAppsForeground() {
        SessionTracker.initialize(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // singleOrNull stays null until exactly one session is stored, so this waits for it. A
        // fresh session's end equals its start.
        val (id, start, end) = awaitMain { sessions().singleOrNull() }
        assertEquals(1L, id)
        assertEquals(start, end)

        // The 5 ms sleep makes the pause timestamp later than end, so the update can be told apart
        // from the first value.
        Thread.sleep(5)
        activity.pause()
        val ended = awaitMain { sessions().single().takeIf { it[2] > end } }
        assertEquals(start, ended[1])

        // back within five minutes: the same session goes on
        activity.resume()
        // A resume inside the window moves the single session's end forward instead of adding a
        // row.
        awaitMain { sessions().single().takeIf { it[2] > ended[2] } }
    }

    @Test
    fun aResumeAfterFiveMinutesAwayStartsANewSession() {
        // The TimeGetter reads this variable, so each step sets the clock the tracker sees.
        var now = 0L
        val tracker = AppSessionTracker(AppSessionRepository(), object : AppSessionTracker.TimeGetter {
            override fun currentMillis() = now
        })
        // start and stop write asynchronously, so each step sets the clock, runs, and then waits
        // until the stored sessions satisfy done.
        fun at(millis: Long, step: () -> Unit, done: (List<List<Long>>) -> Boolean) {
            now = millis
            step()
            awaitMain { sessions().takeIf(done) }
        }
        at(0, tracker::startAsync) { it.size == 1 }
        at(100_000, tracker::stopAsync) { it.single()[2] == 100_000L }
        // 340,000 is 240,000 ms after the stop at 100,000, under five minutes, so session 1 goes
        // on with its end at 340,000.
        at(340_000, tracker::startAsync) { it.single() == listOf(1L, 0L, 340_000L) }
        // 640,000 is exactly 300,000 ms after the last end of 340,000, which opens session 2 at
        // 640,000. A gap of exactly five minutes already counts as away.
        at(340_000 + 300_000, tracker::startAsync) { it.size == 2 }
        assertEquals(listOf(2L, 640_000L, 640_000L), sessions()[1])
    }

    @Test
    fun pageViewsAreStoredAgainstTheirSession() {
        assertFalse(RealmDb.isViewed("a1"))
        // Views tracked after this insert are expected under session 1, and after the next insert
        // under session 2.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insert(Session().apply { id = 1 }) } }
        RealmDb.trackViewedContent("a1")
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insert(Session().apply { id = 2 }) } }
        RealmDb.trackViewedContent("a1")
        RealmDb.trackViewedContent("a2")
        RealmDb.trackViewedContent("a2")

        assertTrue(RealmDb.isViewed("a1"))
        assertTrue(RealmDb.isConsumed("a2"))
        assertFalse(RealmDb.isConsumed("b"))
        assertEquals(listOf("a1", "a2"), RealmDb.viewedContentIdStrings())
        Realm.getDefaultInstance().use { realm ->
            // one page view a content id and session, counted per session
            assertEquals(2L, realm.where(PageView::class.java).equalTo("session", 2).equalTo("consumed", true).count())
            // between(1, 1) sums session 1 alone, which gives 1. between(0, 2) covers both
            // sessions, 1 + 2 = 3, because the repeated a2 in session 2 is not counted twice.
            assertEquals(1, realm.where(PerSessionTracking::class.java).between("session", 1, 1).sum("pageViews").toInt())
            assertEquals(3, realm.where(PerSessionTracking::class.java).between("session", 0, 2).sum("pageViews").toInt())
        }
    }
}
