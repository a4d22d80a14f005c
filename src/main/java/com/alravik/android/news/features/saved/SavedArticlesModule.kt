/*
 * Shows a short list of saved articles inside a LinearLayout, and hides itself when nothing is
 * saved. Each constructor inflates the layout, sets up the recycler and the view-all link, then
 * calls loadContent. loadContent asks the content loader for the saved ids and sends the reply
 * through SavedArticlesContentLoader into updateData. updateData builds a new
 * SavedArticlesModuleAdapter every time, reading itemCount and frontAdapter at that moment, then
 * tells the enclosing front adapter to refresh.
 */
package com.alravik.android.news.features.saved

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.front.ActivityNavigation

class SavedArticlesModule : LinearLayout {
    private var savedArticlesModuleAdapter: SavedArticlesModuleAdapter? = null
    /**
     * Upper bound on rows, passed to the adapter as its size cap. updateData reads it only when it
     * builds an adapter, so a new value takes effect on the next reply.
     */
    var itemCount = 5
    lateinit var recyclerView: RecyclerView
    /**
     * Enclosing list adapter: notified after every data change and handed to the row adapter for
     * removals. The load started in the constructor sees whatever value this holds when updateData
     * runs.
     */
    var frontAdapter: SectionNewsListAdapter? = null


    /**
     * All three constructors repeat the same setup, so a change to one should be made in each.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.saved_articles_module, this)
        layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        recyclerView = findViewById(R.id.savedArticlesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val viewAll1 = findViewById<TextView>(R.id.view_all)

        // The cast is made on context.unwrap() at click time and throws ClassCastException if that
        // object does not implement ActivityNavigation.
        viewAll1.setOnClickListener {
            (context.unwrap() as ActivityNavigation).navigateToSavedArticles()
        }

        loadContent()

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        inflate(context, R.layout.saved_articles_module, this)
        layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        recyclerView = findViewById(R.id.savedArticlesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val viewAll1 = findViewById<TextView>(R.id.view_all)

        viewAll1.setOnClickListener {
            (context.unwrap() as ActivityNavigation).navigateToSavedArticles()
        }

        loadContent()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.saved_articles_module, this)
        layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        recyclerView = findViewById(R.id.savedArticlesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val viewAll1 = findViewById<TextView>(R.id.view_all)

        viewAll1.setOnClickListener {
            (context.unwrap() as ActivityNavigation).navigateToSavedArticles()
        }

        loadContent()

    }
    fun loadContent() {
        // With zero saved ids, the adapter is cleared and the whole module collapses with GONE so
        // it takes no space. The early return skips the network call.
        when (SavedContent.getSavedArticles().size() > 0 ) {
            false -> {
                updateData(arrayOf())
                visibility = GONE
                return
            }
            else -> {
                // asReversed gives a reversed view of the copied id list, so the id stored last is
                // requested first; stored [a, b, c] is requested as [c, b, a].
                var assetsIdList: List<String> = SavedContent.getSavedArticles().savedArticlesIds.toList().asReversed()
                loadContentsList(
                    ApiEnvironmentManager.isProduction(context),
                    assetIds = assetsIdList,
                    includeSubassets = true, listener = SavedArticlesContentLoader(this)
                )

            }
        }
    }

    fun updateData(contents: Array<Content>) {
        // Only the non-empty branch makes the module VISIBLE. An empty reply hides the recycler
        // with INVISIBLE, which keeps its space, and leaves the module's own visibility as it was.
        if (context != null) {
            if (contents.isNotEmpty()) {
                visibility = VISIBLE;
                savedArticlesModuleAdapter = SavedArticlesModuleAdapter(
                    ArrayList(contents.asList()),
                    frontAdapter,
                    itemCount
                )
                recyclerView.visibility = VISIBLE
            } else {
                savedArticlesModuleAdapter = null;
                recyclerView.visibility = INVISIBLE;
            }
        }
        // Runs even when context is null, assigning whatever adapter the field already holds.
        recyclerView.adapter = savedArticlesModuleAdapter
        frontAdapter?.notifyDataSetChanged()
    }

    /**
     * Holds a strong reference to the module for as long as the listener itself is kept.
     */
    class SavedArticlesContentLoader(val savedArticlesFragment: SavedArticlesModule) :
        ContentRetrievalListener<List<Content>> {
        override fun onResponse(data: List<Content>) {
            savedArticlesFragment.updateData(data.toTypedArray())
        }

        /**
         * Errors are only logged; the module keeps its previous adapter and visibility.
         */
        override fun onError(e: java.lang.Exception) {
            Log.d("ContentApi", "savedArticles error")
        }
    }

}
