/*
 * Tests the asset landing page by starting the app on top stories, tapping a push alert for an
 * asset, and reading the page's RecyclerView rows through its adapter's viewModel items. Every
 * test first goes through openAlert, which applies the config edit, taps the alert and waits until
 * the page and its adapter are in place. Rows only get view holders once the recycler is measured
 * and laid out at a fixed size, so the tests do that before each lookup. The Taboola test swaps
 * the stub server's recommendations answer and restores the served body in finally, so later tests
 * get the original answer.
 */
package com.alravik.android.news.features.base.asset_landing

import testing.AppProcessRunner
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.notifications.ActivityPushAlertReceiver
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.firebase.FirebaseApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.awaitMain
import testing.next
import testing.startOnTopStories

/** An asset's landing page as a reader reaches it: the app started, then a push alert for the asset tapped. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class AssetLandingPageTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /** The landing page that the alert for [assetId] opens, with its rows in place. */
    private fun openAlert(assetId: String, description: String?, editConfig: (String) -> String = { it }): AssetLandingPage {
        // The config edit is applied as the app starts, so a flag it adds, such as the Taboola
        // video one, is in force for this run.
        startOnTopStories(editConfig = editConfig)
        Robolectric.buildActivity(ActivityPushAlertReceiver::class.java, ActivityPushAlertReceiver.getPushAlertContentIntent(app, 7,
            assetId, "New photos", "a1", description, null, false, "")).setup()
        val screen = next(app, ActivityStandaloneNews::class.java)
        // The as? cast yields null until the content's first child is an AssetLandingPage, so
        // awaitMain keeps polling until then.
        val page = awaitMain { screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? AssetLandingPage }
        // Only the wait matters here; the adapter it returns is dropped, and callers read it again
        // from the recycler.
        awaitMain { page.findViewById<RecyclerView>(R.id.recycler_article).adapter as AssetLandingPageAdapter? }
        return page
    }

    @Test
    fun aVideoAlertOpensTheVideosPageWithTheAlertsDescription() {
        val page = openAlert("3001", "Plows cleared Main Street overnight.")
        val recycler = page.findViewById<RecyclerView>(R.id.recycler_article)
        val items = (recycler.adapter as AssetLandingPageAdapter).viewModel.items
        assertEquals("Snow plows on Main Street", page.findViewById<TextView>(R.id.article_headline_view).text.toString())
        // Asset 3001 opens unblocked, unlike the premium gallery 4002 tested below.
        assertEquals(View.GONE, page.findViewById<View>(R.id.paywall_blocker_modal).visibility)
        // the video, then its tagline and the alert's description, topics, times, feedback and spacer (ad-free by the served config)
        assertTrue(items.first() is AssetLandingPageViewModel.LandingPageVideoItem)
        val description = items.indexOfFirst { it is AssetLandingPageViewModel.LandingPageDescriptionItem }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // The layout pass runs inside the poll, so a row that is bound later still gets a view
        // holder at the description's position.
        val row = awaitMain {
            recycler.layout(0, 0, 1080, 4000)
            recycler.findViewHolderForAdapterPosition(description)?.itemView?.findViewById<TextView>(R.id.landing_page_text)
        }
        assertEquals("Plows cleared Main Street overnight.", row.text.toString().trim())
    }

    @Test
    fun taboolasRowsUnderAVideoKeepTheirPlacesWhenItAnswersShortOrFails() {
        // Kept so that the finally block can put the original answer back after the replacements
        // below.
        val served = StubServer.dataFile(TABOOLA, RECOMMENDATIONS).readText()
        // Adds the flag after the siteCode entry; if the config text differs from this pattern,
        // replace changes nothing and the flag stays off.
        val videoRecommendations = { config: String -> config.replace("\"siteCode\": \"vinelandnj\",", "\"siteCode\": \"vinelandnj\", \"taboolaVideoRecommendationsEnabled\": true,") }
        /** The page's items once laid out, each with the view its row shows. */
        fun rows(page: AssetLandingPage, done: (List<AssetLandingPageViewModel.LandingPageItem>) -> Boolean): List<Pair<Any, View>> {
            val recycler = page.findViewById<RecyclerView>(R.id.recycler_article)
            val items = (recycler.adapter as AssetLandingPageAdapter).viewModel.items
            return awaitMain {
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
                recycler.layout(0, 0, 1080, 20000)
                // takeIf returns null until done(items) holds, which repeats the measure and
                // layout; after that every position is expected to have a view, hence the !!
                // below.
                items.indices.map { items[it] to recycler.findViewHolderForAdapterPosition(it)?.itemView }.takeIf { done(items) }
            }.map { (item, view) -> item to view!! }
        }
        fun recommendations(rows: List<Pair<Any, View>>) = rows.filter { it.first is AssetLandingPageViewModel.LandingPageTaboolaContent }
        try {
            // two pages for the four rows: the two left over go, the rest keep their own views, the spacer last
            StubServer.replace(TABOOLA, RECOMMENDATIONS, JSONObject(served).apply { put("list", JSONArray(List(2) { getJSONArray("list").get(it) })) }.toString())
            val short = rows(openAlert("3001", null, videoRecommendations)) { items -> items.count { it is AssetLandingPageViewModel.LandingPageTaboolaContent } == 2 }
            assertEquals(listOf("Five garden tools every home owner should know", "How to plan a weekend trip on a budget"),
                recommendations(short).map { (item, view) ->
                    assertSame((item as AssetLandingPageViewModel.LandingPageTaboolaContent).recommendedContentView, view)
                    view.findViewById<TextView>(R.id.related_content_headline).text.toString()
                })
            assertTrue(short.last().second is Space)

            // no answer: the header goes, each row below it keeps its own view
            StubServer.replace(TABOOLA, RECOMMENDATIONS, "unavailable")
            val failed = rows(openAlert("3001", null, videoRecommendations)) { items -> items.none { it.viewType == AssetLandingPageViewModel.VIEW_TYPE_RECOMMENDATIONS_HEADER } }
            // All four Taboola rows stay in place after the failure, each still shown by its own
            // view.
            assertEquals(4, recommendations(failed).count { (item, view) -> (item as AssetLandingPageViewModel.LandingPageTaboolaContent).recommendedContentView === view })
            assertTrue(failed.last().second is Space)
        } finally {
            StubServer.replace(TABOOLA, RECOMMENDATIONS, served)
        }
    }

    @Test
    fun aPremiumGalleryIsBehindTheBlocker() {
        // Asset 4002 is a premium gallery, so the paywall blocker shows for a reader without
        // access.
        val page = openAlert("4002", null)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.paywall_blocker_modal).visibility)
    }

    /**
     * The stub server's host and path for the Taboola recommendations answer that the test
     * replaces.
     */
    private companion object {
        const val TABOOLA = "taboola.news-site.example"
        const val RECOMMENDATIONS = "/recommendations.get"
    }
}
