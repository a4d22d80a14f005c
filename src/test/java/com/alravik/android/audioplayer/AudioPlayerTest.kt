package com.alravik.android.audioplayer

import testing.AppProcessRunner
import android.os.Looper
import android.view.View
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.AudioPlayerView
import com.google.android.exoplayer2.Player
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import stubs.StubServer
import testing.articleRow
import testing.startOnTopStories
import testing.tapStory

/** The article's audio as a reader hears it: the app started, a top story opened, its listen button tapped. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class AudioPlayerTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /**
     * As awaitMain, with the clock moving on: the player's thread works by the (Robolectric) clock;
     * up to 30 s, for a loaded machine.
     */
    private fun <T : Any> awaitPlaying(value: () -> T?): T {
        // The deadline is wall-clock, because the Robolectric clock only moves when idleFor moves
        // it.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves Robolectric time 10 ms, then sleeps 5 ms of real time so the
            // player's thread can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun theMiniPlayerPlaysTheArticlesAudioPausesAndResumesThenCloses() {
        val story = tapStory(startOnTopStories(), "Snow expected this weekend")
        // a player an earlier test left in this process is not this story's
        val before = AudioPlayerUtil.player
        articleRow(story) { it.findViewById<View>(R.id.article_listen) }.performClick()
        val view = story.findViewById<AudioPlayerView>(R.id.audio_player)
        assertEquals(View.VISIBLE, view.visibility)

        // the article's audio from the audio service, its stream from the stand-in server
        val player = awaitPlaying { AudioPlayerUtil.player?.takeIf { it !== before && it.playbackState == Player.STATE_READY } }
        assertTrue(StubServer.requests.any { it.requestUrl!!.encodedPath() == "/audio/1003.wav" })
        assertTrue(AudioPlayerUtil.isPlaying())
        // About one second of audio, with 100 ms either way.
        assertTrue(player.duration in 900L..1100L)

        view.findViewById<View>(R.id.play_pause).performClick()
        // The same button pauses and resumes.
        assertFalse(AudioPlayerUtil.isPlaying())
        view.findViewById<View>(R.id.play_pause).performClick()
        assertTrue(AudioPlayerUtil.isPlaying())

        // expanded, then closed: the audio stops
        view.findViewById<View>(R.id.title).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.expanded_layout).visibility)
        view.findViewById<View>(R.id.expanded_close).performClick()
        // Closing drops the player, not just pausing it.
        assertNull(AudioPlayerUtil.player)
    }
}
