package com.alravik.android.news.features.gallery_vertical

import android.view.View
import com.alravik.android.configuration.impl.AdConfigurationImpl
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.content.news.articles.loadContent
import com.alravik.android.content.news.articles.populateContent
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import java.util.concurrent.atomic.AtomicReference
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.subscriptions.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class GalleryTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() {
        // the app's start: the atoms config, then the config's tasks start the subscription manager
        startWithConfig(app)
    }

    private fun viewTypes(adapter: VerticalGalleryAdapter) = (0 until adapter.itemCount).map { adapter.getItemViewTypeFromPosition(it) }

    @Test
    fun theVerticalGalleryShowsItsSlidesAndATappedSlideOpensTheSwipedGalleryThere() {
        val intent = ActivityVerticalGallery.createSavedGalleryIntent(app, Parser.objectMapper.readValue(
            """{"id": "4001", "type": "gallery", "siteCode": "vinelandnj"}""", ContentImpl::class.java) as AssetGallery)
        val vertical = Robolectric.buildActivity(ActivityVerticalGallery::class.java, intent).setup().get()
        val adapter = awaitMain { vertical.recyclerView.adapter as VerticalGalleryAdapter? }
        // the title, then the gallery's two photos (the reader is ad-free by the bundled config)
        assertEquals(listOf(ViewTypes.TITLE, ViewTypes.SLIDE, ViewTypes.SLIDE), viewTypes(adapter))

        vertical.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        vertical.recyclerView.layout(0, 0, 1080, 4000)
        vertical.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.slide_image_view).performClick()
        val swiped = Robolectric.buildActivity(ActivityGallery::class.java, shadowOf(vertical).nextStartedActivity).setup().get()
        awaitMain { swiped.pager.adapter }
        assertEquals(2, swiped.pager.adapter!!.count)
        assertEquals("2001", (adapter.getSlide(2) as Image).id)
        assertEquals(1, swiped.pager.currentItem)
    }

    @Test
    fun adSlidesGoBetweenTheSlidesAsTheConfigPlacesThem() {
        val activity = Robolectric.buildActivity(ActivityVerticalGallery::class.java).setup().get()
        val loaded = AtomicReference<Content>()
        loadContent(ApiEnvironmentManager.isProduction(app), "4001", ContentRetriever.CachePolicy.PREFER_FRESH, object : ContentRetrievalListener<Content> {
            override fun onResponse(data: Content) {
                populateContent(ApiEnvironmentManager.isProduction(app), data, listener = object : ContentRetrievalListener<Content> {
                    override fun onResponse(data: Content) = loaded.set(data)
                    override fun onError(e: Exception) = throw e
                })
            }
            override fun onError(e: Exception) = throw e
        })
        val gallery = awaitMain { loaded.get() } as AssetGallery
        val adConfig = AdConfigurationImpl().transform(mapOf("fullscreenGalleryFirstAdAfterSlideNumber" to 1, "fullscreenGalleryAdFrequency" to 1))
        val adapter = VerticalGalleryAdapter(gallery, false, null, adConfig, gallery.url, false, activity, activity)
        assertEquals(listOf(ViewTypes.TITLE, ViewTypes.SLIDE, ViewTypes.AD, ViewTypes.SLIDE, ViewTypes.AD), viewTypes(adapter))
    }
}
