package com.alravik.android.news.features.base.asset_landing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.InlineViewPager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.HiltTestActivity
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class AssetLandingPageTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() {
        // the app's start: the atoms config, then the config's tasks start the subscription manager
        startWithConfig(app)
    }

    // a gallery of the stand-in content API's photo 2003, its slides not loaded yet
    private fun gallery(protection: String) = Parser.objectMapper.readValue(
        """{"id": "4001", "type": "gallery", "headline": "Snow day", "siteCode": "vinelandnj", "contentProtectionState": "$protection",
           "description": "<p>Photos of the snow.</p>", "assetIds": ["2003"], "dateCreated": "2026-12-11T05:00:00Z",
           "topics": [{"id": "t-weather", "displayName": "Weather"}]}""", ContentImpl::class.java) as Content

    private fun page(content: Content): AssetLandingPage {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        return AssetLandingPage(activity).also {
            activity.setContentView(it)
            it.addRelatedArticles(emptyList())
            it.setContent(content, true, false, AssetLandingPage.AD_POSITION_TOP, false)
        }
    }

    @Test
    fun aGalleryPageShowsItsSlidesDescriptionTopicsAndTimes() {
        val page = page(gallery("free"))
        val recycler = page.findViewById<RecyclerView>(R.id.recycler_article)
        val adapter = awaitMain { recycler.adapter as AssetLandingPageAdapter? }
        assertEquals("Snow day", page.findViewById<TextView>(R.id.article_headline_view).text.toString())
        // the bundled config's ad freedom: no ad row
        assertEquals(listOf(1, 19, 10, 13, 12, 14, 16), adapter.viewModel.items.map { it.viewType })
        assertEquals(View.GONE, page.findViewById<View>(R.id.paywall_blocker_modal).visibility)

        // the gallery row loads its slides: the one photo
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        val pager = awaitMain { recycler.findViewById<InlineViewPager>(R.id.inlineGallery)?.takeIf { it.adapter != null } }
        assertEquals(1, pager.adapter!!.count)
    }

    @Test
    fun aPremiumGalleryIsBehindTheBlocker() {
        val page = page(gallery("premium"))
        awaitMain { page.findViewById<RecyclerView>(R.id.recycler_article).adapter }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.paywall_blocker_modal).visibility)
    }
}
