package com.alravik.android.imaPlayer

import testing.AppProcessRunner
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.video.ActivityVideo
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.articleRow
import testing.awaitMain
import testing.next
import testing.startOnTopStories
import testing.tapStory
import java.time.Duration

/** The video screen as a reader reaches it: the app started (ad freedom off), a top story tapped, its video's thumbnail tapped. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class ImaPlayerTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    private var video: ActivityVideo? = null

    @After
    fun processEnds() {
        // the player let go, as the screen does when it closes: no player left running for the next test's clock
        video?.imaPlayer?.release()
        // Firebase keeps its instances across tests in this JVM; clearing them lets the next app
        // start initialize them again.
        FirebaseApp.clearInstancesForTest()
        // the ad server's own answer (no ad) for the next test
        StubServer.replace("ads.example", "/gampad/ads", StubServer.dataFile("ads.example", "/gampad/ads").readText())
    }

    /**
     * Matches on the encoded path only, so query strings on the request do not matter.
     */
    private fun requested(path: String) = StubServer.requests.any { it.requestUrl!!.encodedPath() == path }

    /** Until [done], with the clock moving on: the player's thread works by the (Robolectric) clock. */
    private fun awaitPlayer(done: () -> Boolean) {
        // A ten-second wall-clock ceiling, so the loop fails instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advances the Robolectric clock in 10 ms steps, then sleeps briefly so the player's
            // own thread gets real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun play(): Pair<PlayerView, () -> Boolean> {
        // ad freedom off in the served config, so the reader is not ad-free and the pre-roll is asked for
        val front = startOnTopStories() { it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false") }
        val story = tapStory(front, "Snow expected this weekend")
        articleRow(story) { row -> row.takeIf { it.findViewById<TextView>(R.id.video_title)?.text?.toString() == "Snow plows on Main Street" } }
            .findViewById<View>(R.id.img_video_thumb).performClick()
        // Kept so @After can release the player even when an assertion fails.
        val screen = next(app, ActivityVideo::class.java).also { video = it }
        var started = false
        // The listener can only be set once the screen has built its player, hence the wait.
        awaitMain { screen.imaPlayer }.setVideoStartListener { started = true }
        return screen.playerView to { started }
    }

    @Test
    fun thePreRollIsAskedForThenTheBestRenditionPlays() {
        // the ad server has no ad: the content plays at once
        val (playerView, started) = play()
        awaitPlayer { started() }
        assertTrue(requested("/gampad/ads"))
        // Of the two renditions, only the high one is fetched.
        assertTrue(requested("/video/3001-high.wav"))
        assertFalse(requested("/video/3001-low.wav"))
        assertTrue(playerView.player!!.isPlaying)
    }

    @Test
    fun anAdOfTheAdServerPlaysBeforeTheContent() {
        StubServer.replace("ads.example", "/gampad/ads", """<VAST version="3.0"><Ad id="1"><InLine><Creatives><Creative><Linear>
            <MediaFiles><MediaFile type="audio/wav"><![CDATA[https://ads.example/ads/preroll.wav]]></MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>""")
        val (playerView, started) = play()
        awaitPlayer { playerView.player?.isPlayingAd == true }
        // the ad's file is fetched (the player is in the ad as it starts buffering it)
        awaitPlayer { requested("/ads/preroll.wav") }
        // While the ad plays, the content has not started.
        assertFalse(started())
        awaitPlayer { started() }
        assertFalse(playerView.player!!.isPlayingAd)
    }
}
