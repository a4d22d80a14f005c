/*
 * Shows the saved articles as a list, loading their content by id and switching between the list
 * and an empty-state view. onResume works out the item count the adapter should have and calls
 * loadContent when it differs; loadContent either shows the empty state at once or fetches the
 * contents, and SavedArticlesContentLoader passes the result to updateData. updateData builds a
 * new adapter, records analytics and refreshes the options menu. The clear-all menu item empties
 * SavedContent after a confirmation dialog, which for some users is shown only once a
 * create-account tooltip completes, and clicks open articles or galleries in separate activities.
 */
package com.alravik.android.news.features.saved

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.ErrorHandlingView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.simple_news.SimpleNewsListFragment
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.SavedArticlesManager
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.ParselyUtility

class SavedArticlesFragment : SimpleNewsListFragment() {
    /**
     * Set in onAttach, which throws unless the host context implements the interface, and cleared
     * in onDetach.
     */
    private var listener: SavedArticlesFragmentInteractionListener? = null

    override val analyticsFrontName: String
        get() = "saved articles"

    /**
     * Null while nothing is saved; updateData replaces it with a new adapter on each non-empty
     * load.
     */
    override var frontAdapter: SavedArticlesAdapter? = null

    override val newsListClickListener = SavedArticlesClickListener()
    /**
     * Assigned in createNewView or instantiateFromOldView, so updateData only works after one of
     * them has run.
     */
    lateinit var errorHandlingView: ErrorHandlingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the clear-all item from onCreateOptionsMenu appears.
        setHasOptionsMenu(true)
        ParselyUtility.pause()
    }

    override fun onResume() {
        super.onResume()

        // The expected adapter size is this count plus ad slots. For example, 12 saved articles
        // give 12 / 5 = 2 ads, so 14 items; 4 saved articles give 0 ads because the division is on
        // integers.
        val savedArticleCount = SavedContent.size()

        // Ad count is to match the items in the listview with the ad slots.
        // don't do this if user is on ad-free(premium) plan
        var totalItemCount = savedArticleCount
        if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
            val adCount = savedArticleCount / 5
            totalItemCount = savedArticleCount + adCount
        }

        // && binds tighter than ||. A reload happens when there is no adapter but articles are
        // saved, or when the adapter's count differs from the expected total. With zero saved and
        // no adapter, nothing is reloaded.
        if (frontAdapter == null && savedArticleCount != 0 || frontAdapter != null && frontAdapter!!.itemCount != totalItemCount) {
            loadContent()
        }

        // Runs even when no reload was started; the safe calls skip it while there is no adapter.
        frontAdapter?.updateRemovedContentList()
        frontAdapter?.notifyDataSetChanged()

        AnalyticsUtility.setScreenName("saved")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.saved_articles_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val clearAll = menu.findItem(R.id.clear_all)
        // Hides clear-all when nothing is saved. updateData invalidates the menu, so this runs
        // again after each load or clear.
        clearAll?.isVisible = SavedContent.size() != 0
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.clear_all) {

            (this@SavedArticlesFragment.context)?.let { context ->
                val savedRegistrationTooltipText = ApplicationConfiguration.getAppConfig()
                        .getSavedRegistrationTooltipText(context).orEmpty()
                // Logged-in users, or any user when no tooltip text is configured, get the
                // confirmation dialog at once. Everyone else sees the tooltip first.
                if (SubscriptionManager.isLoggedIn(context) || savedRegistrationTooltipText.isBlank()) {
                    AlertDialog.Builder(context)
                            .setMessage("Would you like to clear all your \n saved articles")
                            .setPositiveButton("CLEAR") { dialog, which ->
                                this@SavedArticlesFragment.context
                                    ?.let {
                                        // Clearing is followed by updateData with an empty array,
                                        // which drops the adapter and shows the empty-state view.
                                        SavedContent.clear()
                                        updateData(arrayOf())
                                    }
                            }
                            .setNegativeButton("CANCEL") { dialog, which -> dialog.cancel() }
                            .show()
                } else {
                    // Needs the fragment's view to anchor the tooltip. The same confirmation
                    // dialog is built only in onComplete.
                    SimpleTooltipUtils.showCreateAccountToolTip(context, savedRegistrationTooltipText, view!!, object : SubscriptionManager.LoginStatusCheckListener {
                        override fun onComplete() {
                            AlertDialog.Builder(this@SavedArticlesFragment.context)
                                    .setMessage("Would you like to clear all your \n saved articles")
                                    .setPositiveButton("CLEAR") { dialog, which ->
                                        this@SavedArticlesFragment.context
                                            ?.let {
                                                SavedContent.clear()
                                                updateData(arrayOf())
                                            }
                                    }
                                    .setNegativeButton("CANCEL") { dialog, which -> dialog.cancel() }
                                    .show()
                        }
                    }, 4, 48)
                }
            }
            // The item is reported as handled in both branches, including while a dialog or
            // tooltip is still pending.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createNewView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = inflater.inflate(R.layout.saved_articles_view, container, false)
        // Both views must be assigned before loadContent, because with no saved articles it calls
        // updateData at once, and updateData touches both.
        recyclerView = findRecyclerView(v)
        errorHandlingView = v.findViewById(R.id.failure_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(decorator)
        loadContent()
        return v
    }

    override fun instantiateFromOldView(view: View) {
        super.instantiateFromOldView(view)
        errorHandlingView = view.findViewById(R.id.failure_view)
        // A restored view may still hold the adapter from an earlier instance. It is reused, but
        // it gets this instance's click listener so that clicks use the current fragment's
        // context.
        val adapter = recyclerView.adapter
        if (adapter != null && adapter is SavedArticlesAdapter) {
            frontAdapter = adapter
            frontAdapter!!.newsListClickListener = newsListClickListener
            frontAdapter!!.notifyDataSetChanged()
        }
    }

    override fun findRecyclerView(view: View): RecyclerView {
        return view.findViewById(R.id.front)
    }

    fun loadContent() {
        // With nothing saved, the empty state is shown at once and no request is made.
        if (SavedContent.getSavedArticles().size() <= 0) {
            updateData(arrayOf())
        } else {
            // The ids are requested in the reverse of their stored order, and the adapter shows
            // results in the order the loader returns them.
            val ids = SavedContent.getSavedArticles().savedArticlesIds.toList().asReversed()
            loadContentsList(ApiEnvironmentManager.isProduction(context), ids, null, null, 0L,
                true, true, SavedArticlesContentLoader(this))
        }
    }

    /**
     * When there is no activity, the adapter and visibility are left as they are, but the current
     * frontAdapter is still set on the list below.
     */
    fun updateData(contents: Array<Content>) {
        val activity = activity
        if (activity != null) {
            AnalyticsUtility.setScreenName("saved")
            AnalyticsUtility.trackFront("saved articles", containsVideo(contents),
                activity.applicationContext, null)
            setCstOriginatingSection("saved articles")

            if (contents.isNotEmpty()) {
                frontAdapter = SavedArticlesAdapter(activity, contents.toList(),
                    newsListClickListener)

                recyclerView.visibility = View.VISIBLE
                // INVISIBLE, not GONE, so the hidden view keeps its layout space.
                errorHandlingView.visibility = View.INVISIBLE
            } else {
                frontAdapter = null
                errorHandlingView.setData(resources.getString(R.string.no_saved_articles_title),
                    resources.getString(R.string.no_saved_articles_message), false, null)
                errorHandlingView.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            }
        }

        recyclerView.adapter = frontAdapter
        this@SavedArticlesFragment.activity?.invalidateOptionsMenu()
    }

    /**
     * Returns true as soon as any item is a video, VR video or video playlist, for the
     * front-tracking call.
     */
    private fun containsVideo(contents: Array<Content>): Boolean {
        if (contents.isEmpty()) {
            return false
        }

        for (content in contents) {
            val contentType = content.contentType
            if (contentType == Content.ContentType.VIDEO || contentType == Content.ContentType.VRVIDEO ||
                    contentType == Content.ContentType.VIDEO_PLAYLIST) {
                return true

            }
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SavedArticlesFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement SearchFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * A nested class holding an explicit reference to the fragment. It converts the list to an
     * array for updateData.
     */
    class SavedArticlesContentLoader
    constructor(val savedArticlesFragment: SavedArticlesFragment) : ContentRetrievalListener<List<Content>> {

        override fun onResponse(data: List<Content>) {
            savedArticlesFragment.updateData(data.toTypedArray())
        }

        override fun onError(e: Exception) {
            // On failure it only logs, so the list or empty state from before stays on screen.
            Log.d("ContentApi", "error")
        }

    }

    /**
     * An inner class so it can reach the fragment's current context; each launch does nothing
     * while the fragment is detached.
     */
    inner class SavedArticlesClickListener : SimpleNewsListFragment.SimpleNewsListClickListener() {

        override fun launchArticle(article: Article, sectionType: SectionType?) {
            (this@SavedArticlesFragment.context)?.let { context ->
                val newIntent = ActivityStandaloneNews.getSavedArticleLaunchIntent(context, article.id, article
                        .siteCode)
                // The open action is recorded before the standalone activity starts.
                SavedArticlesManager.trackActionArticleOpened((context.applicationContext))
                context.startActivity(newIntent)
            }
        }

        override fun launchGallery(gallery: AssetGallery, position: Int, sectionType: SectionType?) {
            (this@SavedArticlesFragment.context)?.let { context ->
                var newIntent = ActivityVerticalGallery.createSavedGalleryIntent(context, gallery)
                // Phones get the vertical gallery; devices whose isTablet resource is true get the
                // paged gallery instead.
                if (context.resources.getBoolean(R.bool.isTablet)) {
                    newIntent = ActivityGallery.getLaunchIntentForSavedAssetGallery(context, gallery)
                }
                context.startActivity(newIntent)
            }
        }
    }

    /**
     * The host activity must implement this, or onAttach throws.
     */
    interface SavedArticlesFragmentInteractionListener {
        fun onSettingsIconClicked()
    }

}
