/*
 * Shows a featured-topics row. Binding an item sets its title and gives a horizontal RecyclerView
 * an adapter over a map that holds a topic and a story for each position. Stories already held in
 * the item's contentList show at once. For each missing story, a single asset tagged with the
 * topic is searched; its response is written into both that list and the shared map before the
 * adapter redraws that position. Positions in topics, contentList and the map line up, so
 * contentList must hold at least as many entries as the topics shown.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.defaultContentTypes
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.FeaturedTopicsFrontViewAdapter
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity

/**
 * A front's featured-topics carousel: its title, then one card per topic with the topic's latest
 * story (loaded once per topic and kept on the row's item) and a see-all card, fed to
 * FeaturedTopicsFrontViewAdapter.
 */
class FeaturedTopicsFrontView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title: TextView
    private val list: RecyclerView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.featured_topics_front_view, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title = findViewById(R.id.featured_topics_title)
        list = findViewById(R.id.featured_topics_list)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setData(item: SectionNewsListViewModel.NewsListTopicsItem, onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?) {
        title.text = item.title
        // At most itemCount topics are shown: with five topics and an itemCount of 3, only
        // positions 0 to 2 get cards and loads.
        val topics = item.topics.take(item.itemCount)
        // The adapter keeps this same map, so replacing an entry and notifying its position
        // refreshes just that card.
        val cards = HashMap<Int, Pair<SuggestedTopic, Content?>>()
        topics.forEachIndexed { index, topic -> cards[index] = Pair(topic, item.contentList[index]) }
        val adapter = FeaturedTopicsFrontViewAdapter(cards, item.featuredTopicsTag, item.seeAllText, onTopicFollowListener, "front")
        list.adapter = adapter
        topics.forEachIndexed { index, topic ->
            if (item.contentList[index] != null) return@forEachIndexed
            loadAssetSearch(ApiEnvironmentManager.isProduction(context), defaultSiteCode, "asset_by_tag",
                SearchParameters(siteCodes = listOf(determineSiteCode(defaultSiteCode)), contentTypes = defaultContentTypes,
                    tagIds = listOf(topic.id), pageSize = 1),
                ContentRetriever.CachePolicy.PREFER_FRESH,
                listener = object : ContentRetrievalListener<Array<Content>> {
                    override fun onResponse(data: Array<Content>) {
                        val content = data.firstOrNull() ?: return
                        // The index is captured per topic, so responses that arrive out of order
                        // still fill their own slots; keeping the story in the item lets a later
                        // bind show it without searching.
                        item.contentList[index] = content
                        cards[index] = Pair(topic, content)
                        adapter.notifyItemChanged(index)
                    }

                    // A failed search leaves the card without a story and is not retried.
                    override fun onError(e: Exception) {}
                })
        }
    }
}
