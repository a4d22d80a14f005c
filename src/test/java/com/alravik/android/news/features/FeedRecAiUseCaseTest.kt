/*
 * Checks that trainRecAi posts a RecAI event once the served config turns it on. The config is
 * patched on the stub server, the app is started on it, and then the recorded request's host and
 * JSON body are inspected. The @After restores the served config and clears Firebase.
 */
package com.alravik.android.news.features

import testing.AppProcessRunner
import androidx.activity.ComponentActivity
import com.alravik.android.subscriptions.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import com.alravik.android.news.EuclidApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.awaitMain
import testing.startWithConfig

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class FeedRecAiUseCaseTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /**
     * Read once per test instance; it is the base for the patched config and the text restored
     * afterwards.
     */
    private val served = StubServer.dataFile("config.news-site.example", "/dynamic_config.json").readText()

    @After
    fun processEnds() {
        StubServer.replace("config.news-site.example", "/dynamic_config.json", served)
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun aReadStoryTrainsRecAiForTheAnonymousReader() {
        // RecAI's training on in the served config
        StubServer.replace("config.news-site.example", "/dynamic_config.json", served.replaceFirst("{", "{\"feed_recai\": {\"enabled\": true},"))
        startWithConfig(app)
        // The event body carries the anonymous id, so this waits until the id exists.
        awaitMain { SubscriptionManager.getAnonymousId(app) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val anonymousId = SubscriptionManager.getAnonymousId(app)

        FeedRecAiUseCase.trainRecAi(activity, "1005", "vinelandnj")
        // The event goes out asynchronously; this waits for the first request on its path.
        val event = awaitMain { StubServer.requests.firstOrNull { it.path == "/recai/v1/event" } }
        assertEquals("www.news-site.example", event.getHeader("Host"))
        val body = event.body.readUtf8()
        // The body is passed as the message, so a failure shows what was sent.
        assertTrue(body, body.contains("\"visitorId\":\"$anonymousId\"") && body.contains("{\"product\":{\"id\":\"1005\"}}"))
        assertTrue(body, body.contains("\"site_code\":{\"text\":[\"vinelandnj\"]}"))
    }
}
