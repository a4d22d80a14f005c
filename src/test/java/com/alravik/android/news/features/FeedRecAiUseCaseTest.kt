package com.alravik.android.news.features

import androidx.activity.ComponentActivity
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.configuration.impl.AtomsModule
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
import testing.freshStart
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class FeedRecAiUseCaseTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun aReadStoryTrainsRecAiForTheAnonymousReader() {
        freshStart(app)
        // as at the app's start, the atoms config is in before the subscriptions look at its features
        val atoms = AtomicBoolean()
        AtomsConfiguration.loadAtomsConfig(app, object : ContentRetrievalListener<Map<String, AtomsModule>> {
            override fun onResponse(data: Map<String, AtomsModule>) = atoms.set(true)
            override fun onError(e: Exception) = throw e
        })
        awaitMain { atoms.get().takeIf { it } }
        ApplicationConfiguration.getAppConfig(app)
        val anonymousId = awaitMain { SubscriptionManager.getAnonymousId(app) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        FeedRecAiUseCase.trainRecAi(activity, "1005", "vinelandnj")
        val event = awaitMain { StubServer.requests.firstOrNull { it.path == "/recai/v1/event" } }
        assertEquals("www.news-site.example", event.getHeader("Host"))
        val body = event.body.readUtf8()
        assertTrue(body, body.contains("\"visitorId\":\"$anonymousId\"") && body.contains("{\"product\":{\"id\":\"1005\"}}"))
        assertTrue(body, body.contains("\"site_code\":{\"text\":[\"vinelandnj\"]}"))
    }
}
