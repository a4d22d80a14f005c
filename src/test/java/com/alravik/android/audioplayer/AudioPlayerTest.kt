package com.alravik.android.audioplayer

import android.app.Activity
import android.os.Looper
import android.view.View
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.AudioPlayerView
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import stubs.StubServer
import testing.ConfigTestApp
import testing.freshStart

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class AudioPlayerTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() = freshStart(app)

    /** As awaitMain, with the clock moving on: the player's thread works by the (Robolectric) clock. */
    private fun <T : Any> awaitPlaying(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun theMiniPlayerPlaysTheArticlesAudioPausesAndResumesThenCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val story = Parser.objectMapper.readValue("""{"id": "1001", "type": "text", "headline": "City council approves new budget",
            "shortHeadline": "Council budget", "author": "Staff"}""", ContentImpl::class.java) as Content
        val view = AudioPlayerView(activity).also { activity.setContentView(it) }
        view.setData(story)

        // the article's audio from the audio service, its stream from the stand-in server
        AudioPlayerUtil.play(activity, story, view)
        awaitPlaying { AudioPlayerUtil.player?.takeIf { it.playbackState == Player.STATE_READY } }
        assertTrue(StubServer.requests.any { it.requestUrl!!.encodedPath() == "/audio/1001.wav" })
        assertTrue(AudioPlayerUtil.isPlaying())
        assertTrue(AudioPlayerUtil.player!!.duration in 900L..1100L)

        view.findViewById<View>(R.id.play_pause).performClick()
        assertFalse(AudioPlayerUtil.isPlaying())
        view.findViewById<View>(R.id.play_pause).performClick()
        assertTrue(AudioPlayerUtil.isPlaying())

        // expanded, then closed: the audio stops
        view.findViewById<View>(R.id.title).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.expanded_layout).visibility)
        view.findViewById<View>(R.id.expanded_close).performClick()
        assertNull(AudioPlayerUtil.player)
    }
}
