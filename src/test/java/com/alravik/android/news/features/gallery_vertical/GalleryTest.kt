/*
 * Checks the vertical gallery as a reader reaches it. openGallery taps a top story, finds the
 * article row whose video title matches, taps that row's thumbnail, and returns the
 * ActivityVerticalGallery that opens. The first test checks the adapter's row types, and then that
 * tapping a slide opens the swiped ActivityGallery at that slide's page. The second test builds a
 * separate adapter on the same gallery with its own ad configuration and checks where the ad rows
 * fall.
 */
package com.alravik.android.news.features.gallery_vertical

import testing.AppProcessRunner
import android.view.View
import android.widget.TextView
import com.alravik.android.configuration.impl.AdConfigurationImpl
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.articleRow
import testing.awaitMain
import testing.next
import testing.startOnTopStories
import testing.tapStory

/** The galleries as a reader reaches them: the app started, a top story tapped, its gallery's thumbnail tapped. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class GalleryTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /** The vertical gallery (a phone's) that the story's gallery row opens. */
    private fun openGallery(): ActivityVerticalGallery {
        val story = tapStory(startOnTopStories(), "Snow expected this weekend")
        // takeIf returns the row only when its video_title text matches, and null for every other
        // row.
        val row = articleRow(story) { row -> row.takeIf { it.findViewById<TextView>(R.id.video_title)?.text?.toString() == "Snow day in Vineland" } }
        row.findViewById<View>(R.id.img_video_thumb).performClick()
        return next(app, ActivityVerticalGallery::class.java)
    }

    /**
     * Maps each adapter position from 0 to itemCount - 1 to its view type, giving the row sequence
     * the tests assert.
     */
    private fun viewTypes(adapter: VerticalGalleryAdapter) = (0 until adapter.itemCount).map { adapter.getItemViewTypeFromPosition(it) }

    @Test
    fun theVerticalGalleryShowsItsSlidesAndATappedSlideOpensTheSwipedGalleryThere() {
        val vertical = openGallery()
        // The safe cast gives null while no adapter is set, so awaitMain waits until one is
        // attached.
        val adapter = awaitMain { vertical.recyclerView.adapter as VerticalGalleryAdapter? }
        // the title, then the gallery's two photos (the reader is ad-free by the served config)
        assertEquals(listOf(ViewTypes.TITLE, ViewTypes.SLIDE, ViewTypes.SLIDE), viewTypes(adapter))

        // A 4000 px tall layout binds all three rows, because findViewHolderForAdapterPosition
        // returns null for positions without a bound holder.
        vertical.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        vertical.recyclerView.layout(0, 0, 1080, 4000)
        // Adapter position 2 is the second photo, since the title takes position 0.
        vertical.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.slide_image_view).performClick()
        val swiped = next(app, ActivityGallery::class.java)
        awaitMain { swiped.pager.adapter }
        // The swiped pager holds only the two photos with no title row, so adapter position 2 maps
        // to page 1.
        assertEquals(2, swiped.pager.adapter!!.count)
        assertEquals("2001", (adapter.getSlide(2) as Image).id)
        assertEquals(1, swiped.pager.currentItem)
    }

    @Test
    fun adSlidesGoBetweenTheSlidesAsTheConfigPlacesThem() {
        val vertical = openGallery()
        val gallery = awaitMain { vertical.recyclerView.adapter as VerticalGalleryAdapter? }.assetGallery
        // The first ad comes after slide 1 and then one after every slide.
        val adConfig = AdConfigurationImpl().transform(mapOf("fullscreenGalleryFirstAdAfterSlideNumber" to 1, "fullscreenGalleryAdFrequency" to 1))
        val adapter = VerticalGalleryAdapter(gallery, false, null, adConfig, gallery.url, false, vertical, vertical)
        // With two slides this yields title, slide, ad, slide, ad.
        assertEquals(listOf(ViewTypes.TITLE, ViewTypes.SLIDE, ViewTypes.AD, ViewTypes.SLIDE, ViewTypes.AD), viewTypes(adapter))
    }
}
