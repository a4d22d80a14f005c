/*
 * Lists a topic's stories in a vertical LinearLayout inside a ScrollView, with one
 * RelatedContentView per result. onCreate sets the screen title from the name extra and reads the
 * topic id; if the id is missing, it stops and no request is made. Otherwise it runs an asset
 * search on the app config's site code for that tag. Results arrive through show, which rebuilds
 * the list, and a failed search leaves the list empty.
 */
package com.alravik.android.news.features.topic_front

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Asset
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.article.view.RelatedContentView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/** A topic's front: the newest stories of the topic's tag on the app's site, titled by the topic. */
class ActivityTopic : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate, before the search starts, so show can always use it.
     */
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        title = intent.getStringExtra(EXTRA_TOPIC_NAME)
        // Without a topic id the screen stays open but empty, and no search is made.
        val topicId = intent.getStringExtra(EXTRA_TOPIC_ID) ?: return
        val siteCode = ApplicationConfiguration.getAppConfig(this).siteCode
        // The site code is used twice: as the request's site and as the only site in the search
        // parameters.
        loadAssetSearch(ApiEnvironmentManager.isProduction(this), siteCode, "asset_by_tag_id",
            SearchParameters(siteCodes = listOf(siteCode), tagIds = listOf(topicId)),
            ContentRetriever.CachePolicy.PREFER_FRESH, listener = object : ContentRetrievalListener<Array<Content>> {
                override fun onResponse(data: Array<Content>) = show(data)
                // Errors are dropped, and the screen keeps whatever it showed before, which is
                // empty at first.
                override fun onError(e: Exception) {}
            })
    }

    private fun show(content: Array<Content>) {
        // Clearing first means a second response replaces the list rather than adding to it.
        list.removeAllViews()
        content.forEachIndexed { index, c ->
            list.addView(RelatedContentView(this).apply {
                // Positions start at 1, so the third result gets 3. A result that is neither an
                // Article nor an Asset still adds a view with nothing set on it.
                if (c is Article) setArticle(c, index + 1) else if (c is Asset) setAsset(c, index + 1)
                // The screen title is passed as the section, or null when the intent carried no
                // name.
                setCurrentSection(title?.toString())
            })
        }
    }

    companion object {
        const val EXTRA_TOPIC_ID = "ActivityTopic.topicId"
        private const val EXTRA_TOPIC_NAME = "ActivityTopic.topicName"

        /**
         * The display name may be null, and then the screen has no title.
         */
        @JvmStatic
        fun getTopicTagIntent(context: Context, topicId: String, topicDisplayName: String?): Intent =
            Intent(context, ActivityTopic::class.java)
                .putExtra(EXTRA_TOPIC_ID, topicId)
                .putExtra(EXTRA_TOPIC_NAME, topicDisplayName)
    }
}
