/*
 * Checks DayInPicturesListAdapter on its own, hosted in a bare ComponentActivity rather than
 * reached through the app's screens. Two Gallery objects go into the adapter together with a click
 * listener and an icon registration listener, and both listeners only record what they receive.
 * After laying the list out, the test checks the second card's title and hat, and the ids of the
 * registered save icons. It also checks the recorded open, save and share events and their order.
 */
package com.alravik.android.news.features.media_news_list

import testing.AppProcessRunner
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.AssetGalleryImpl
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle
import com.alravik.android.news.features.base.view.SavedArticleIcon
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import com.alravik.android.news.EuclidApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.startWithConfig

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class DayInPicturesListTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /** A photo gallery as the content API describes one. */
    private class Gallery(id: String, headline: String, ssts: String) : AssetGalleryImpl() {
        init {
            this.id = id
            this.headline = headline
            this.shortHeadline = headline
            // ssts is what the card's hat shows upper-cased, as the "sports" gallery's "SPORTS"
            // hat asserts.
            this.ssts = ssts
            this.contentType = Content.ContentType.PHOTOS
        }
    }

    @Test
    fun eachGalleryIsACardThatOpensSavesAndSharesItsGallery() {
        // Loads the served config first, because this test never goes through the app's normal
        // start.
        startWithConfig(app)
        // setup() moves the activity through create, start and resume, so it can host views.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // One ordered list records every callback, so a single assertion checks both which
        // callbacks ran and their order.
        val events = mutableListOf<String>()
        val clicks = object : NewsListFragment.NewsListClickListener {
            override fun onContentClicked(content: Content, view: View?, position: Int) { events += "open ${content.id} at $position" }
            override fun onSaveClicked(content: Content, view: View?) { events += "save ${content.id}" }
            override fun onShareClicked(content: Content, view: View?) { events += "share ${content.id}" }
            // Long clicks are left unrecorded.
            override fun onLongClicked(content: Content, view: View?, position: Int) {}
        }
        val icons = mutableListOf<SavedArticleIcon>()
        val registration = object : IconStatusUpdateRegistrationListener {
            // Each SavedArticleIcon the adapter registers is kept here, and the ids g1 then g2
            // show one registration per bound card, in position order.
            override fun registerForIconStatusUpdate(icon: SavedArticleIcon) { icons += icon }
        }
        val galleries = listOf(Gallery("g1", "Monday in pictures", "news/photos"), Gallery("g2", "Tuesday in pictures", "sports"))
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = DayInPicturesListAdapter(activity, galleries, clicks, registration)
        }
        // Attaching the list in a 1080 by 4000 frame gives it a window, and the explicit measure
        // and layout then bind both positions.
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(1080, 4000)) })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        assertEquals(2, list.adapter!!.itemCount)
        // The cast fails the test unless the row at position 1 is a FrontGlossArticle.
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView as FrontGlossArticle
        assertEquals("Tuesday in pictures", second.findViewById<TextView>(R.id.gloss_title).text.toString())
        // the hat is the gallery's section
        assertEquals("SPORTS", second.findViewById<TextView>(R.id.gloss_top_info).text.toString())
        assertEquals(listOf("g1", "g2"), icons.map { it.articleId })

        // A tap on the card itself reports the content with its adapter position, recorded as
        // "open g2 at 1".
        second.performClick()
        second.findViewById<View>(R.id.gloss_save).performClick()
        second.findViewById<View>(R.id.gloss_share).performClick()
        assertEquals(listOf("open g2 at 1", "save g2", "share g2"), events)
    }
}
