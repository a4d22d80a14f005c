package com.alravik.android.imaPlayer

import android.os.Looper
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.ConfigTestApp
import testing.HiltTestActivity
import testing.freshStart
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class ImaPlayerTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() = freshStart(app)

    private val video = Parser.objectMapper.readValue(
        """{"id": "3001", "type": "video", "headline": "Snow plows on Main Street", "lengthInMs": 1000,
           "url": "https://www.news-site.example/videos/3001/",
           "renditions": [{"encodingRate": 800000, "url": "https://www.news-site.example/video/3001-low.wav"},
                          {"encodingRate": 2000000, "url": "https://www.news-site.example/video/3001-high.wav"}]}""",
        ContentImpl::class.java) as Video

    private fun requested(path: String) = StubServer.requests.any { it.requestUrl!!.encodedPath() == path }

    /** Until [done], with the clock moving on: the player's thread works by the (Robolectric) clock. */
    private fun awaitPlayer(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun play(): Pair<PlayerView, () -> Boolean> {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        val playerView = PlayerView(activity).also { activity.setContentView(it) }
        var started = false
        ImaPlayer(activity, "https://ads.example/gampad/ads?iu=/news/video&sz=640x360", video, "article", 640, 360, {},
            "front", null, false, "c3", "news").apply {
            setVideoStartListener { started = true }
            setCompleteCallback {}
            init(activity, playerView, video, false, true)
        }
        return playerView to { started }
    }

    @Test
    fun thePreRollIsAskedForThenTheBestRenditionPlays() {
        // the ad server has no ad: the content plays at once
        val (playerView, started) = play()
        awaitPlayer { started() }
        assertTrue(requested("/gampad/ads"))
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
        assertTrue(requested("/ads/preroll.wav"))
        assertFalse(started())
        awaitPlayer { started() }
        assertFalse(playerView.player!!.isPlayingAd)
    }
}
