/*
 * Supplies a carousel of suggested-topic cards followed by one see-all end card. The view type
 * equals the position, so each card is built for its own topic in onCreateViewHolder with its
 * name, follow button and tap target. onBindViewHolder only fills in the article image and
 * headline once contentList holds an entry for that position, or wires the end card's click. Until
 * then the card shows a running shimmer placeholder. Taps are logged under the label
 * topicTag|analyticsTag before the topic screen or the suggested-topics screen is launched.
 */
package com.alravik.android.news.features.article

import android.content.Context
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

class FeaturedTopicsAdapter(
    private val context: Context,
    val topicList: List<SuggestedTopic>,
    val topicTag: String,
    val featuredTopicsSeeAllText: String,
    val contentList: HashMap<Int, Content>,
    val onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?,
    val analyticsTag: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view type is the adapter position, so viewType indexes topicList directly, and any value
     * at or past topicList.size means the end card. With 3 topics, viewType 3 builds the end card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType >= topicList.size) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // End of list -- generate the end card for the carousel
            val view = inflater.inflate(R.layout.topics_article_end_card, parent, false)
            // Cards span 90% of the parent width, so a 1000 px parent gives 900 px cards. The end
            // card also has a fixed 130 dp height, converted to pixels.
            val layoutParams = LinearLayout.LayoutParams(
                (parent.width * .90).toInt(),
                FrontUtils.dpToPx(context, 130)
            )
            // The 8 dp left margin separates the end card from the last topic card. Its right
            // margin comes from a dimension resource instead.
            layoutParams.leftMargin = FrontUtils.dpToPx(context, 8)
            layoutParams.rightMargin = context.resources.getDimension(R.dimen.featured_topic_article_margin_left).toInt()
            view.findViewById<UnderlineTagTextView>(R.id.featured_topic_button).setText(featuredTopicsSeeAllText)
            view.layoutParams = layoutParams
            ArticleAdapter.ViewHolder(view)
        } else {
            // Generate a regular carousel card
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.topics_article_card, parent, false)
            val layoutParams = LinearLayout.LayoutParams(
                (parent.width * .90).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only the first card, at position 0, has no left gap; every later card sits 8 dp from
            // its neighbour.
            if (viewType > 0) {
                layoutParams.leftMargin = FrontUtils.dpToPx(context, 8)
            }
            view.layoutParams = layoutParams
            // Topic data is set at creation rather than in onBindViewHolder. This works because
            // each view type belongs to one position, so RecyclerView only binds this holder back
            // to that same topic.
            val topic = topicList[viewType]
            view.findViewById<TextView>(R.id.suggested_topic_name).text = topic.displayName
            // The analytics label joins the two tags with a pipe, so topicTag "a" and analyticsTag
            // "b" give "a|b".
            view.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button).setTopic(topic.id, topic.displayName, "$topicTag|$analyticsTag", reset = false, onTopicUnfollowListener = null)
            view.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button).setOnTopicFollowListener(onTopicFollowListener)
            // The shimmer starts here and stops only when onBindViewHolder finds content for this
            // position.
            view.findViewById<ShimmerFrameLayout>(R.id.shimmer).startShimmerAnimation()
            view.setOnClickListener {
                AnalyticsUtility.gaModuleArticleTap(context, "$topicTag|$analyticsTag", null)
                val intent = ActivityTopic.getTopicTagIntent(context, topic.id, topic.displayName)
                context.startActivity(intent)
            }
            ArticleAdapter.ViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // One extra card for the cta that redirects to a full list of topics
        return topicList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // The position equal to topicList.size is the end card. Its click listener is set on every
        // bind and logs the label with "|seeall" appended.
        if (position == topicList.size) {
            // If at end of list setup the click listener
            holder.itemView.setOnClickListener {
                AnalyticsUtility.trackGenericEvent("$topicTag|$analyticsTag|seeall", context)
                context.startActivity(
                    ActivitySuggestedTopics.getLaunchIntent(
                        context,
                        2,
                        topicTag
                    )
                )
            }
        } else {
            // Regular list -- setup with metadata
            var content: Content? = null
            // contentList is keyed by adapter position, not by topic id. A missing key leaves the
            // card showing its shimmer placeholder.
            if (contentList.containsKey(position)) {
                content = contentList[position]
            }
            if (content != null) {
                // Content replaces the placeholder: the shimmer is stopped and hidden, and the
                // real card layout is shown.
                view.findViewById<ShimmerFrameLayout>(R.id.shimmer).stopShimmerAnimation()
                view.findViewById<ShimmerFrameLayout>(R.id.shimmer).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.card_layout).visibility = View.VISIBLE
                val frontContent = FrontContentViewModel.Mapper.map(content, null, null, context, FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME)
                val imageView = view.findViewById<FlexGlideImageView>(R.id.topic_article_image)
                // A prepared image from the mapper takes priority, and the URL is loaded only when
                // none was produced.
                if (frontContent.image != null) {
                    imageView.setImage(frontContent.image)
                } else {
                    imageView.setImageUrl(frontContent.imageUrl)
                }
                view.findViewById<TextView>(R.id.topic_article_headline).text = content.headline
            }
        }
    }

    /**
     * Each item becomes its own view type, so holders are never shared between positions, at the
     * cost of one holder per position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
