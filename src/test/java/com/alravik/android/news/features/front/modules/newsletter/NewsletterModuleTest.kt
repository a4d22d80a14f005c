package com.alravik.android.news.features.front.modules.newsletter

import testing.AppProcessRunner
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.awaitMain
import testing.startOnTopStories
import testing.startWithConfig

/**
 * AppProcessRunner with EuclidApp gives each test the app's own start, so the shared state below
 * has to be reset by hand.
 */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class NewsletterModuleTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    // no cards of an earlier start's, as in a new process
    @Before
    fun newProcess() { NewsLetterUseCase.configsLiveData.value = null }

    @After
    fun processEnds() {
        // A card config left here would be seen by the next test in this process.
        NewsLetterUseCase.configsLiveData.value = null
        // Firebase's instances are dropped so that the next test's start can initialise Firebase
        // again.
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun theCardShowsOnItsFrontAndSubscribeSendsTheEmail() {
        // the served config's card for the home front, at its position on the top stories front
        val front = startOnTopStories()
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        val module = awaitMain {
            // Laid out 1080 by 20000 pixels so that position 3 has a bound row; until it does the
            // block gives null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            list.findViewHolderForAdapterPosition(3)?.itemView as? NewsLetterModule
        }
        // "Home" here and "home" below both reach the home front's card.
        assertEquals(listOf("vinelandnj-daily-briefing"), NewsLetterUseCase.insert(app, "Home")!!.map { it.listCode })
        // A front without a card gives an empty list, not null.
        assertEquals(emptyList<Any>(), NewsLetterUseCase.insert(app, "sports"))

        // the card's form: a bad address is refused on the spot, a good one is sent
        val email = module.findViewById<EditText>(R.id.newsletter_email)
        // "reader@" has no domain, so the form shows the error on the field and no request is
        // sent.
        email.setText("reader@")
        module.findViewById<View>(R.id.newsletter_submit).performClick()
        assertEquals(app.getString(R.string.invalid_email), email.error)
        email.setText("reader@example.com")
        module.findViewById<View>(R.id.newsletter_submit).performClick()
        val signup = awaitMain { StubServer.requests.firstOrNull { it.path == "/signup" } }
        assertEquals("newsletters.news-site.example", signup.getHeader("Host"))
        assertTrue(signup.body.readUtf8().contains("\"email\":\"reader@example.com\""))

        // subscribed: the card is not offered again, and the email is remembered for the next one
        awaitMain { NewsLetterUseCase.insert(app, "home")?.takeIf { it.isEmpty() } }
        // A new view model still reads the address, so it is stored beyond this card.
        assertEquals("reader@example.com", NewsLetterViewModel(app).email)
    }

    @Test
    fun aCardClosedAsOftenAsItsThresholdStaysClosed() {
        // the config's tasks load the newsletter service's details of the configured cards
        startWithConfig(app)
        // Threshold 2: after one close the card is still offered, and after the second it is not.
        val card = awaitMain { NewsLetterUseCase.configsLiveData.value }.single().copy(closingThreshold = 2)
        NewsLetterUseCase.configsLiveData.value = listOf(card)
        PreferencesManager.incrementUserClosedNewsletterModuleCounter(app)
        assertEquals(1, NewsLetterUseCase.insert(app, "home")!!.size)
        PreferencesManager.incrementUserClosedNewsletterModuleCounter(app)
        assertEquals(emptyList<Any>(), NewsLetterUseCase.insert(app, "home"))
    }
}
