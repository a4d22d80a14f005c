package com.alravik.android.news.features

import androidx.activity.ComponentActivity
import com.alravik.android.subscriptions.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class FeedRecAiUseCaseTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun aReadStoryTrainsRecAiForTheAnonymousReader() {
        startWithConfig(app)
        awaitMain { SubscriptionManager.getAnonymousId(app) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val anonymousId = SubscriptionManager.getAnonymousId(app)

        FeedRecAiUseCase.trainRecAi(activity, "1005", "vinelandnj")
        val event = awaitMain { StubServer.requests.firstOrNull { it.path == "/recai/v1/event" } }
        assertEquals("www.news-site.example", event.getHeader("Host"))
        val body = event.body.readUtf8()
        assertTrue(body, body.contains("\"visitorId\":\"$anonymousId\"") && body.contains("{\"product\":{\"id\":\"1005\"}}"))
        assertTrue(body, body.contains("\"site_code\":{\"text\":[\"vinelandnj\"]}"))
    }
}
