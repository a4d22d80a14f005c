/*
 * Follows a reader to the comments: the top stories front, a story tapped, its comments row
 * tapped, and CommentActivity built from the started intent. The CoralCommentingFragment first
 * shows a sign-in prompt and leaves its WebView empty. Sign-in runs against the stub: the login
 * page's redirect Location goes to handleCustomTabsPath. A pause and resume then make the fragment
 * load the story's comment stream. The @After clears the Firebase instances so the next test's app
 * can set them up again.
 */
package com.alravik.android.news.comments

import testing.AppProcessRunner
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.articleRow
import testing.awaitMain
import testing.startOnTopStories
import testing.tapStory

/** The comments screen as a reader reaches it: the app started, a top story tapped, its comments row tapped. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class CommentsTest {
    /**
     * A getter, so each access reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun aSignedOutReaderIsAskedToSignInThenSeesTheStorysCommentsPage() {
        val story = tapStory(startOnTopStories(), "Snow expected this weekend")
        // the served config has a comment site and the story allows comments: its comments row
        articleRow(story) { row -> (row as? TextView)?.takeIf { it.text.toString() == app.getString(R.string.article_comments) } }.performClick()
        // The row's click only records an intent, so the activity is built by hand from the next
        // started intent.
        val controller = Robolectric.buildActivity(CommentActivity::class.java, awaitMain { shadowOf(app).nextStartedActivity }).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.comments_container) as CoralCommentingFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.comments_web_view)

        // the config does not allow viewing comments unregistered
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.comments_sign_in_prompt).visibility)
        // No URL was loaded while the reader is signed out.
        assertNull(shadowOf(webView).lastLoadedUrl)

        fragment.requireView().findViewById<View>(R.id.comments_sign_in).performClick()
        // The sign-in tap starts an activity whose gup_url extra is the login page.
        val login = shadowOf(activity).nextStartedActivity.getStringExtra("gup_url")!!
        // Redirects are off, so the stub's Location header can be handed to handleCustomTabsPath
        // the way a custom tab would hand it.
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(login).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        // Login finishes asynchronously; this waits until isLoggedIn turns true.
        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }

        // back from the login: the comment site's stream of the story
        controller.pause().resume()
        assertEquals("https://comments.news-site.example/embed/stream?storyURL=https%3A%2F%2Fwww.news-site.example%2Fstory%2F1003%2F",
            shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.comments_sign_in_prompt).visibility)
    }
}
