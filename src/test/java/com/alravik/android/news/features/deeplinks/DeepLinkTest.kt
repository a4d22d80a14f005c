/*
 * Checks that ActivityDeepLink sends each kind of incoming VIEW link to its screen and then
 * finishes. The kinds are the app's own scheme, a story web address, a short link and a Firebase
 * dynamic link. assertOpens builds the activity with the link and waits for the next started
 * activity. It then checks that activity's class and that the given id is among its extras'
 * values. For the dynamic link, serialized DynamicLinkData is attached under the extra key that
 * Firebase reads, carrying the story address the link stands for.
 */
package com.alravik.android.news.features.deeplinks

import android.content.Intent
import android.net.Uri
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.features.topic_front.ActivityTopic
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.FirebaseApp
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppProcessRunner
import testing.awaitMain
import testing.freshStart

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class DeepLinkTest {
    private val app = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun tearDown() {
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun appSchemeWebStoryShortAndDynamicLinksOpenTheirScreens() {
        // Called once, so every link below is handled by the same started app.
        freshStart(app)

        assertOpens(ActivityTopic::class.java, "t-council", link("dailyjournal://topic/t-council?name=Council"))
        // A null id skips the extras check for a screen opened without one.
        assertOpens(ActivityNavigation::class.java, null, link("dailyjournal://mytopics"))
        assertOpens(ActivityStandaloneNews::class.java, "1001", link("https://www.news-site.example/story/1001/"))
        // a short link: the short-link service's redirect
        assertOpens(ActivityStandaloneNews::class.java, "1002", link("https://short.example/b7Xq2"))
        // a Firebase dynamic link, with the link data that Google Play services hands over with it
        val dynamic = link("https://dailyjournal.page.link/x1")
        SafeParcelableSerializer.serializeToIntentExtra(
            DynamicLinkData("https://dailyjournal.page.link/x1", "https://www.news-site.example/story/1003/", 0, 0L, null, null),
            dynamic, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        assertOpens(ActivityStandaloneNews::class.java, "1003", dynamic)
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /** ActivityDeepLink opens [screen] for [link] (with [id] among its extras, if given) and closes. */
    private fun assertOpens(screen: Class<*>, id: String?, link: Intent) {
        val activity = Robolectric.buildActivity(ActivityDeepLink::class.java, link).setup().get()
        val started = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals(screen.name, started.component!!.className)
        // Every extra value is compared through toString, so the id matches whatever type the
        // screen was given it as.
        val values = started.extras!!.keySet().map { started.extras!!.get(it)?.toString() }
        id?.let { assertTrue("$it in $values", it in values) }
        // isFinishing shows the router closed itself after handing off.
        assertTrue(activity.isFinishing)
    }
}
