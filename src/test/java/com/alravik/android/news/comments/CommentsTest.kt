package com.alravik.android.news.comments

import android.view.View
import android.webkit.WebView
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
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
import testing.ConfigTestApp
import testing.HiltTestActivity
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class CommentsTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() {
        // the app's start: the atoms config, then the config's tasks start the subscription manager
        startWithConfig(app)
    }

    @Test
    fun aSignedOutReaderIsAskedToSignInThenSeesTheStorysCommentsPage() {
        val controller = Robolectric.buildActivity(HiltTestActivity::class.java).setup()
        val activity = controller.get()
        val fragment = CoralCommentingFragment.newInstance("https://www.news-site.example/story/1001/")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val webView = fragment.requireView().findViewById<WebView>(R.id.comments_web_view)

        // the config does not allow viewing comments unregistered
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.comments_sign_in_prompt).visibility)
        assertNull(shadowOf(webView).lastLoadedUrl)

        fragment.requireView().findViewById<View>(R.id.comments_sign_in).performClick()
        val login = shadowOf(activity).nextStartedActivity.getStringExtra("gup_url")!!
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(login).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }

        // back from the login: the comment site's stream of the story
        controller.pause().resume()
        assertEquals("https://comments.news-site.example/embed/stream?storyURL=https%3A%2F%2Fwww.news-site.example%2Fstory%2F1001%2F",
            shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.comments_sign_in_prompt).visibility)
    }
}
