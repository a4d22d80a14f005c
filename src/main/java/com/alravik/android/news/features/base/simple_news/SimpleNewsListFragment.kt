package com.alravik.android.news.features.base.simple_news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.R
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.saved.SavedContent

/**
 * A screen with a plain list of stories (the saved stories). Its view is kept across
 * re-creations of the fragment's view: a kept view is handed to [instantiateFromOldView] instead of
 * building a new one with [createNewView]. On tablets the list is a two-column grid.
 */
abstract class SimpleNewsListFragment : NewsListFragment() {

    /** The screen's name in the analytics. */
    abstract val analyticsFrontName: String

    abstract val frontAdapter: SimpleNewsListAdapter?

    abstract val newsListClickListener: SimpleNewsListClickListener

    lateinit var recyclerView: RecyclerView

    private var keptView: View? = null

    /**
     * Lazy because resources and requireContext need the fragment attached. It is built once, and
     * the kept view's RecyclerView reuses this same manager.
     */
    val layoutManager: RecyclerView.LayoutManager by lazy {
        if (resources.getBoolean(R.bool.isTablet)) {
            GridLayoutManager(requireContext(), 2)
        } else {
            LinearLayoutManager(requireContext())
        }
    }

    /** A thin gap below every row. */
    val decorator: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // One density unit rounded down, in pixels: density 1.5 gives 1 px and 0.75 gives 0.
            outRect.bottom = view.resources.displayMetrics.density.toInt()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A view can have only one parent, so the kept view must leave its old container before it
        // is returned again.
        keptView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            instantiateFromOldView(view)
            return view
        }
        // Only the first call builds a view; every later call reuses this one.
        return createNewView(inflater, container).also { keptView = it }
    }

    /** Builds the screen's view (and sets [recyclerView]). */
    abstract fun createNewView(inflater: LayoutInflater, container: ViewGroup?): View

    /** Takes up the kept [view] again. */
    open fun instantiateFromOldView(view: View) {
        // Subclasses must set recyclerView themselves in createNewView; this covers only the reuse
        // path.
        recyclerView = findRecyclerView(view)
    }

    abstract fun findRecyclerView(view: View): RecyclerView

    /** The section the stories opened from this screen are counted under. */
    fun setCstOriginatingSection(section: String) {
        // This writes the shared companion value, so the last screen to call it wins for all
        // instances.
        cstOriginatingSection = section
    }

    /**
     * What the cards of the list report: a tap opens the story (an article or a gallery), the save
     * button saves or unsaves it, the share button shares its headline and link.
     */
    abstract inner class SimpleNewsListClickListener : NewsListFragment.NewsListClickListener {
        abstract fun launchArticle(article: Article, sectionType: SectionType?)

        abstract fun launchGallery(gallery: AssetGallery, position: Int, sectionType: SectionType?)

        override fun onContentClicked(content: Content, view: View?, position: Int) {
            // Other content types do nothing, and no section type is passed.
            when (content) {
                is AssetGallery -> launchGallery(content, position, null)
                is Article -> launchArticle(content, null)
            }
        }

        override fun onSaveClicked(content: Content, view: View?) {
            // A toggle: when the id was not saved, remove returns false and the id is added.
            val saved = SavedContent.getSavedArticles().savedArticlesIds
            if (!saved.remove(content.id)) {
                saved.add(content.id)
            }
        }

        override fun onShareClicked(content: Content, view: View?) {
            // When the fragment is detached, nothing is shared.
            val context = context ?: return
            context.startActivity(Intent(context, ActivityShare::class.java)
                .putExtra(Intent.EXTRA_SUBJECT, content.headline)
                .putExtra(Intent.EXTRA_TEXT, content.url))
        }

        override fun onLongClicked(content: Content, view: View?, position: Int) {}
    }

    companion object {
        /** The section of the list the reader opened the last story from. */
        @JvmStatic
        var cstOriginatingSection: String? = null
            /**
             * Only setCstOriginatingSection writes this value.
             */
            private set
    }
}
