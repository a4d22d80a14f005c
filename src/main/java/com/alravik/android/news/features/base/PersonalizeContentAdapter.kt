/*
 * Drives a horizontal card list from two parallel lists, itemTypes and contents. itemTypes alone
 * decides how many cards there are and what kind each is, and contents is read only at positions
 * whose type is 0. Every type inflates the same card layout. onBindViewHolder then either fills it
 * as a story with image, headline and an optional rank number, or as a text-only link whose tap
 * opens a topic or a front. Link taps that navigate go through viewAll or ActivityTopic; story
 * taps go out through the listener.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.topic_front.ActivityTopic

/**
 * The cards of a personalized module's carousel, one per item type: 0 a story, 1 the topic's
 * "more on" card, 2 the "more local news" card, 3 the call to follow topics (no topic followed),
 * 4 the "view all" card of a popular module. A story card reports its tap to [listener] by kind.
 */
class PersonalizeContentAdapter(
    private val context: Context,
    private val contents: List<Content>,
    private val itemTypes: List<Int>,
    private val topic: FollowedTopic?,
    private val analyticsTag: String?,
    private val isFront: Boolean,
    private val listener: ContentClickListener,
    private val numberedCards: Boolean,
    private val viewAllFront: NavModule?
) : RecyclerView.Adapter<PersonalizeContentAdapter.CardHolder>() {

    /**
     * Receives the tapped content already narrowed to its kind, together with its adapter position
     * and the adapter's analyticsTag, which may be null.
     */
    interface ContentClickListener {
        fun onArticleClicked(article: Article, position: Int, analyticsTag: String?)
        fun onVideoClicked(video: Video, position: Int, analyticsTag: String?)
        fun onGalleryClicked(gallery: AssetGallery, position: Int, analyticsTag: String?)
    }

    /**
     * A single holder class serves every view type, because onCreateViewHolder ignores viewType.
     * The three views are looked up once per holder, not on each bind.
     */
    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: GlideImageView = itemView.findViewById(R.id.personalized_card_image)
        val number: TextView = itemView.findViewById(R.id.personalized_card_number)
        val headline: TextView = itemView.findViewById(R.id.personalized_card_headline)
    }

    /**
     * The count comes from itemTypes, so contents must hold an entry at every position typed 0.
     * For example, itemTypes [0, 0, 1] needs at least two contents.
     */
    override fun getItemCount(): Int = itemTypes.size

    override fun getItemViewType(position: Int): Int = itemTypes[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        // Holders are recycled between story and link cards, so the number is hidden first and
        // bindStory shows it again only when numberedCards is set.
        holder.number.visibility = View.GONE
        // Any type other than 0 to 3 falls to the else branch and becomes the view all card.
        when (itemTypes[position]) {
            0 -> bindStory(holder, contents[position], position)
            // With no topic, the text is built with an empty name and the tap does nothing.
            1 -> bindLink(holder, context.getString(R.string.personalized_more_on_topic, topic?.displayName ?: "")) {
                topic?.let { context.startActivity(ActivityTopic.getTopicTagIntent(context, it.id, it.displayName)) }
            }
            2 -> bindLink(holder, context.getString(R.string.personalized_more_local)) { viewAll() }
            3 -> bindLink(holder, context.getString(R.string.personalized_follow_topics)) {}
            else -> bindLink(holder, context.getString(R.string.personalized_view_all)) { viewAll() }
        }
    }

    private fun bindStory(holder: CardHolder, content: Content, position: Int) {
        holder.headline.text = content.headline
        // The image is made visible again because a recycled holder may come from a link card,
        // which hides it. Content that is not an Article passes null to setImage.
        holder.image.visibility = View.VISIBLE
        holder.image.setImage((content as? Article)?.promoImage)
        if (numberedCards) {
            // Numbers are 1-based, so the card at position 0 shows "1".
            holder.number.text = (position + 1).toString()
            holder.number.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // Kinds are tried in the order Video, AssetGallery, Article, and the first match wins.
            // Content of none of these kinds does nothing on tap.
            when (content) {
                is Video -> listener.onVideoClicked(content, position, analyticsTag)
                is AssetGallery -> listener.onGalleryClicked(content, position, analyticsTag)
                is Article -> listener.onArticleClicked(content, position, analyticsTag)
            }
        }
    }

    private fun bindLink(holder: CardHolder, text: String, onClick: () -> Unit) {
        holder.headline.text = text
        holder.image.visibility = View.GONE
        // This replaces any story click listener left on a recycled holder.
        holder.itemView.setOnClickListener { onClick() }
    }

    /** The module's "view all" front, shown in the navigation shell when the module is on a front. */
    private fun viewAll() {
        // Without a view all front, the tap is ignored.
        val front = viewAllFront ?: return
        // It navigates only when the card sits on a front and the unwrapped context is an
        // ActivityNavigation; otherwise the tap does nothing.
        if (isFront) (context.unwrap() as? ActivityNavigation)?.navigateToSection(front, false)
    }
}
