/*
 * Turns a position-keyed map of suggested topics, each paired with an optional article, into a
 * RecyclerView of article cards followed by one trailing see-all card. The adapter reports one
 * more item than the map holds, and any position with no map entry becomes the end card. Article
 * cards show a shimmer placeholder until update stores content for that position and rebinds it.
 * Both card types open a new activity on tap, after sending an analytics event built from the
 * topic tag and the analytics tag.
 */
package com.alravik.android.news.features.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.base.view.UnderlineTagTextView
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.topic_front.ActivityTopic

/**
 * The keys of data are adapter positions, so topics are expected at keys 0 to size-1. A gap would
 * render as an extra end card and push a topic past getItemCount.
 */
class FeaturedTopicsFrontViewAdapter(
    private val data: MutableMap<Int, Pair<SuggestedTopic, Content?>>,
    private val topicTag: String,
    private val featuredTopicsSeeAllText: String,
    private val onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?,
    private val analyticsTag: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TOPIC_ARTICLE = 1
        private const val TOPIC_END = 2
    }

    /**
     * Binds one topic. With null content it only sets the name, the follow button and the click
     * handler and starts the shimmer, leaving the article views untouched.
     */
    class ArticleCard(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            topic: SuggestedTopic,
            content: Content?,
            onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?,
            topicTag: String,
            analyticsTag: String
        ) {
            itemView.findViewById<TextView>(R.id.suggested_topic_name).text =
                topic.displayName

            // The follow button gets the joined tag: for example, topicTag "tech" and analyticsTag
            // "home" give "tech|home".
            itemView.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button).setTopic(
                topic.id,
                topic.displayName,
                "${topicTag}|${analyticsTag}",
                false,
                null
            )
            itemView.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button)
                .setOnTopicFollowListener(onTopicFollowListener)

            // The shimmer starts on every bind and is stopped only in the content branch below, so
            // a topic whose article is still null keeps animating.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer).startShimmerAnimation()

            // Tapping anywhere on the card logs the module tap and opens the topic front by id and
            // display name, whether or not the article has loaded.
            itemView.setOnClickListener {
                AnalyticsUtility.gaModuleArticleTap(itemView.context, "${topicTag}|${analyticsTag}", null)
                itemView.context.startActivity(
                    ActivityTopic.getTopicTagIntent(
                        itemView.context,
                        topic.id,
                        topic.displayName
                    )
                )
            }

            if (content != null) {
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer).stopShimmerAnimation()
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.card_layout).visibility =
                    View.VISIBLE

                // Content is mapped with the light theme and the home front type, and the result
                // supplies the image; the headline is read straight from content.
                val mapped =
                    FrontContentViewModel.Mapper.map(
                        content,
                        null,
                        null,
                        itemView.context,
                        FrontContentViewModel.Theme.THEME_LIGHT,
                        FrontContentViewModel.FrontType.HOME
                    )

                val imageView = itemView.findViewById<FlexGlideImageView>(R.id.topic_article_image)
                // A ready image object is used first; otherwise the image view loads from the
                // mapped URL.
                if (mapped.image != null) {
                    imageView.setImage(mapped.image!!)
                } else {
                    imageView.setImageUrl(mapped.imageUrl)
                }

                itemView.findViewById<TextView>(R.id.topic_article_headline).text =
                    content.headline
            }
        }
    }

    /**
     * The see-all text comes in through the constructor because onCreateViewHolder has it from the
     * adapter, while the tags arrive at bind time.
     */
    class EndCard(private val featuredTopicsSeeAllText: String, view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(topicTag: String, analyticsTag: String) {
            itemView.findViewById<UnderlineTagTextView>(R.id.featured_topic_button).text =
                featuredTopicsSeeAllText

            itemView.setOnClickListener {
                // The event name appends "|seeall", for example "tech|home|seeall", before the
                // suggested topics screen opens with the topic tag.
                AnalyticsUtility.trackGenericEvent("${topicTag}|${analyticsTag}|seeall", itemView.context)

                itemView.context.startActivity(
                    ActivitySuggestedTopics.getLaunchIntent(
                        itemView.context,
                        2,
                        topicTag
                    )
                )
            }
        }
    }

    /**
     * Empty holder for unknown view types; onBindViewHolder ignores it.
     */
    class NoData(view: View) :
        RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            TOPIC_ARTICLE -> {
                // Article cards are 90% of the parent's width, for example 900 px in a 1000 px
                // parent, with the height wrapping the content.
                LayoutInflater.from(parent.context).inflate(R.layout.topics_article_card, parent, false).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        (parent.width * .9).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }.let {
                    ArticleCard(it)
                }
            }
            TOPIC_END -> {
                // The end card uses the same width, a fixed height of 130 dp converted to pixels,
                // and a right margin taken from the featured topic margin dimension.
                LayoutInflater.from(parent.context).inflate(R.layout.topics_article_end_card, parent, false).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            (parent.width * .9).toInt(),
                            FrontUtils.dpToPx(parent.context, 130)
                        ).apply {
                            rightMargin =
                                parent.context.resources.getDimension(R.dimen.featured_topic_article_margin_left)
                                    .toInt()
                        }
                }.let {
                    EndCard(featuredTopicsSeeAllText, it)
                }
            }
            else -> { // If something goes wrong here, adding a view will suffice to not crash
                NoData(View(parent.context))
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A missing key yields null here. The end card needs no data, and an article card with no
        // entry is left unbound.
        val data = data[position]

        when (holder) {
            is EndCard -> {
                holder.bind(topicTag, analyticsTag)
            }
            is ArticleCard -> {
                if (data != null) {
                    holder.bind(data.first, data.second, onTopicFollowListener, topicTag, analyticsTag)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra item is the end card: for example, three topics at keys 0 to 2 give four
        // items, with position 3 as the see-all card.
        return data.size + 1
    }

    /**
     * A missing entry is the end card; every topic, with or without its article loaded yet, is an
     * article card.
     */
    override fun getItemViewType(position: Int) =
        when {
            data[position] == null -> TOPIC_END
            else -> TOPIC_ARTICLE
        }

    /**
     * Replacing an entry's null content with non-null content keeps its view type, and
     * notifyItemChanged rebinds the article card with that content.
     */
    fun update(topic: SuggestedTopic, content: Content?, position: Int) {
        // Overwrites any pair already stored at that key.
        data[position] = Pair(topic, content)
        notifyItemChanged(position)
    }
}
