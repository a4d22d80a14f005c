package com.alravik.android.news.features.base.asset_landing

import testing.AppProcessRunner
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.notifications.ActivityPushAlertReceiver
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.next
import testing.startOnTopStories

/** An asset's landing page as a reader reaches it: the app started, then a push alert for the asset tapped. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class AssetLandingPageTest {
    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /**
     * Clears Firebase's registered instances, so the next test's app start does not find this
     * one's.
     */
    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /** The landing page that the alert for [assetId] opens, with its rows in place. */
    private fun openAlert(assetId: String, description: String?): AssetLandingPage {
        // The app is started first, so the alert opens its screen inside a running app.
        startOnTopStories()
        Robolectric.buildActivity(ActivityPushAlertReceiver::class.java, ActivityPushAlertReceiver.getPushAlertContentIntent(app, 7,
            assetId, "New photos", "a1", description, null, false, "")).setup()
        val screen = next(app, ActivityStandaloneNews::class.java)
        // The as? cast gives null until the landing page is the content's first child, so the wait
        // continues until it is.
        val page = awaitMain { screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? AssetLandingPage }
        // The rows exist only once the recycler has its landing-page adapter.
        awaitMain { page.findViewById<RecyclerView>(R.id.recycler_article).adapter as AssetLandingPageAdapter? }
        return page
    }

    @Test
    fun aVideoAlertOpensTheVideosPageWithTheAlertsDescription() {
        val page = openAlert("3001", "Plows cleared Main Street overnight.")
        val recycler = page.findViewById<RecyclerView>(R.id.recycler_article)
        val items = (recycler.adapter as AssetLandingPageAdapter).viewModel.items
        assertEquals("Snow plows on Main Street", page.findViewById<TextView>(R.id.article_headline_view).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.paywall_blocker_modal).visibility)
        // the video, then its tagline and the alert's description, topics, times, feedback and spacer (ad-free by the served config)
        assertTrue(items.first() is AssetLandingPageViewModel.LandingPageVideoItem)
        // If no description row exists this is -1, no view holder is ever found, and the wait
        // below cannot succeed.
        val description = items.indexOfFirst { it is AssetLandingPageViewModel.LandingPageDescriptionItem }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        val row = awaitMain {
            // Layout is repeated on each try, so rows that change after the first pass are bound.
            recycler.layout(0, 0, 1080, 4000)
            recycler.findViewHolderForAdapterPosition(description)?.itemView?.findViewById<TextView>(R.id.landing_page_text)
        }
        // The row's text may carry whitespace around the description, so only the trimmed text is
        // compared.
        assertEquals("Plows cleared Main Street overnight.", row.text.toString().trim())
    }

    @Test
    fun aPremiumGalleryIsBehindTheBlocker() {
        // With no description, the alert opens a premium gallery, which must stay behind the
        // blocker.
        val page = openAlert("4002", null)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.paywall_blocker_modal).visibility)
    }
}
