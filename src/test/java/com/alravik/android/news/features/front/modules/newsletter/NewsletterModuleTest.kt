package com.alravik.android.news.features.front.modules.newsletter

import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.features.local_storage.PreferencesManager
import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alravik.android.news.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class NewsletterModuleTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() {
        NewsLetterUseCase.configsLiveData.value = null
        // the config's tasks load the newsletter service's details of the configured cards
        startWithConfig(app)
        awaitMain { NewsLetterUseCase.configsLiveData.value }
    }

    @Test
    fun theCardShowsAsTheRulesSayAndSubscribeSendsTheEmail() {
        val card = NewsLetterUseCase.insert(app, "Home")!!.single()
        assertEquals("vinelandnj-daily-briefing", card.listCode)
        assertEquals(emptyList<Any>(), NewsLetterUseCase.insert(app, "sports"))

        val viewModel = NewsLetterViewModel(app, card, mutableListOf())
        assertNull(viewModel.email)
        val answer = AtomicReference<Any>()
        // the card's form: a bad address is refused on the spot, a good one is sent
        val module = NewsLetterModule(Robolectric.buildActivity(Activity::class.java).setup().get())
        module.setupUi(viewModel, object : ContentRetrievalListener<NewsletterPublicationResponse> {
            override fun onResponse(data: NewsletterPublicationResponse) = answer.set(data)
            override fun onError(e: Exception) = answer.set(e)
        })
        val email = module.findViewById<EditText>(R.id.newsletter_email)
        email.setText("reader@")
        module.findViewById<View>(R.id.newsletter_submit).performClick()
        assertEquals(app.getString(R.string.invalid_email), email.error)
        email.setText("reader@example.com")
        module.findViewById<View>(R.id.newsletter_submit).performClick()
        assertTrue(awaitMain { answer.get() } is NewsletterPublicationResponse)
        val signup = StubServer.requests.single { it.path == "/signup" }
        assertEquals("newsletters.news-site.example", signup.getHeader("Host"))
        assertTrue(signup.body.readUtf8().contains("\"email\":\"reader@example.com\""))

        // subscribed: the card is not offered again, and the email is remembered for the next one
        viewModel.saveStatus(app)
        assertNull(viewModel.config)
        assertEquals(emptyList<Any>(), NewsLetterUseCase.insert(app, "home"))
        assertEquals("reader@example.com", NewsLetterViewModel(app).email)
    }

    @Test
    fun aCardClosedAsOftenAsItsThresholdStaysClosed() {
        val card = NewsLetterUseCase.configsLiveData.value!!.single().copy(closingThreshold = 2)
        NewsLetterUseCase.configsLiveData.value = listOf(card)
        PreferencesManager.incrementUserClosedNewsletterModuleCounter(app)
        assertEquals(1, NewsLetterUseCase.insert(app, "home")!!.size)
        PreferencesManager.incrementUserClosedNewsletterModuleCounter(app)
        assertEquals(emptyList<Any>(), NewsLetterUseCase.insert(app, "home"))
    }
}
