/*
 * Binds article data onto already-inflated article item views: headline size and spacing, the
 * follow-topic row with its one-time coach-mark tooltip, and inline image, video and gallery
 * assets. Each configure method finds children by id, so the passed views must contain those ids.
 * The object holds no state of its own. The theme and the coach-mark-seen flag are read and
 * written through PreferencesManager.
 */
package com.alravik.android.news.features.article.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.news.R
import com.alravik.android.news.entities.Topper
import com.alravik.android.news.features.article.ArticleAdapter
import com.alravik.android.news.features.article.view.ArticleHeadlineView
import com.alravik.android.news.features.article.view.ArticleImageView
import com.alravik.android.news.features.base.Themes
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.tool_tip.SimpleTooltip
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.utils.getFollowableTopic
import com.alravik.android.news.features.base.view.AssetCaptionTextView
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.base.view.IconButton
import com.alravik.android.news.features.base.view.InlineViewPager
import com.alravik.android.news.features.base.view.UnderlineTagTextView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.topic_front.ActivityTopic

object ArticlePlusUtils {

    /**
     * Themes.valueOf throws IllegalArgumentException if the stored string is not a theme constant
     * name; the default theme is used only when nothing is stored.
     */
    private fun getTheme(context: Context): Themes {
        var themes: Themes
        if (PreferencesManager.getThemeString(context) != null) {
            themes = Themes.valueOf(PreferencesManager.getThemeString(context))
        } else {
            themes = Themes.getDefaultTheme()
        }
        return themes
    }

    @JvmStatic
    fun configureHeadlineSpacing(headline: ArticleHeadlineView, topper: Topper) {
        // The isTablet resource picks which pair of topper values is used. On a phone, for
        // example, it uses phoneFontSize and phoneLineSpaceExtra.
        val fontData: Pair<Int, Int> = if (headline.resources.getBoolean(R.bool.isTablet)) {
            Pair(topper.headlineFont.tabletFontSize, topper.headlineFont.tabletLineSpaceExtra)
        } else {
            Pair(topper.headlineFont.phoneFontSize, topper.headlineFont.phoneLineSpaceExtra)
        }

        val finalHeadlineTextSize = fontData.first
        val finalHeadlineLineSpacing = fontData.second

        // The size goes through the current theme, so the user's theme can adjust it. The spacing
        // is converted by FrontUtils.toSp and applied as extra spacing with a multiplier of 1.0.
        headline.textSize =
            getTheme(headline.context).getArticleTextSize(headline.context, finalHeadlineTextSize)
        headline.setLineSpacing(FrontUtils.toSp(finalHeadlineLineSpacing, headline.context), 1.0F)
    }

    @JvmStatic
    fun configureView(
        itemView: View,
        article: Article,
        preConditionClickListener: FollowTopicButton.PreConditionClickListener,
        paywallBlockerShown: Boolean
    ) {
        val topLine = itemView.findViewById<View>(R.id.follow_topic_top_line)
        val bottomLine = itemView.findViewById<View>(R.id.follow_topic_bottom_line)
        topLine.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.follow_topic_line_color
            )
        )
        bottomLine.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.follow_topic_line_color
            )
        )
        // The topic comes from the article's related topics; when none qualifies, the name and
        // follow button are hidden.
        val followableTopic = getFollowableTopic(itemView.context, article.relatedTopics)
        val topicName = itemView.findViewById<UnderlineTagTextView>(R.id.follow_topic_name)
        val followTopicButton = itemView.findViewById<FollowTopicButton>(R.id.follow_topic_button)

        if (followableTopic != null) {
            topicName.text = followableTopic.displayName
            topicName.setOnClickListener {
                // Tapping the topic name opens the topic front for this topic's id and display
                // name.
                val intent = ActivityTopic.getTopicTagIntent(
                    topicName.context.applicationContext,
                    followableTopic.id,
                    followableTopic.displayName
                )
                topicName.context.startActivity(intent)
            }
            followTopicButton.setTopic(
                followableTopic.id,
                followableTopic.displayName,
                "topic",
                false,
                preConditionClickListener
            );
            // The tooltip needs all of these: no paywall blocker, coach mark not yet seen, follow
            // topics enabled, a primary tag, that tag not followed, and not excluded from
            // following. Its text names the primary tag, which can differ from the followable
            // topic the button is anchored to.
            if (!paywallBlockerShown && !PreferencesManager.hasCoachMarkInArticleSeen(itemView.context) && ApplicationConfiguration.getAppConfig(
                    itemView.context
                ).isFollowTopicsEnabled && article.primaryTag != null && !FollowedTopicUtil.isTopicFollowed(
                    itemView.context, article.primaryTag!!.id
                ) && !article.primaryTag!!.isExcludedFromFollowing
            ) {
                SimpleTooltip.Builder(itemView.context)
                    .anchorView(followTopicButton)
                    .text(
                        itemView.context.getString(
                            R.string.cm_article_description,
                            if (article.primaryTag != null) article.primaryTag!!.displayName else null
                        )
                    )
                    .gravity(Gravity.TOP)
                    .build()
                    .show()
                // Setting the flag right after showing limits the coach mark to one appearance for
                // as long as the preference stays true.
                PreferencesManager.setCoachmarkArticleSeen(itemView.context, true)
            }

        } else {
            topicName.visibility = View.GONE
            followTopicButton.visibility = View.GONE

        }
    }

    @JvmStatic
    fun configureImageAsset(
        image: Image,
        imageView: ArticleImageView,
        listener: ArticleAdapter.ArticleViewListener
    ) {
        imageView.visibility = View.VISIBLE
        imageView.contentDescription = image.description
        // Clicks pass both the tapped view and the image to the adapter listener.
        imageView.setImageClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onImageClicked(v, image)
            }

        })
        imageView.displayImageCredit()
    }

    @JvmStatic
    fun configureVideoAsset(
        video: Video,
        videoView: View,
        itemView: View,
        article: Article,
        listener: ArticleAdapter.ArticleViewListener
    ) {
        videoView.visibility = View.VISIBLE
        val imgVideoThumb: FlexGlideImageView = videoView.findViewById(R.id.img_video_thumb)
        imgVideoThumb.setImageUrl(video.videostill)
        imgVideoThumb.degradation = (0.7f)
        imgVideoThumb.setOnClickListener { v -> listener.onVideoClicked(v, video, article) }
        // The spoken description uses Utils.getTalkbackTime, while the visible "Play" label uses
        // Utils.formatVideoLength on the same length.
        imgVideoThumb.contentDescription = "Video with " + video.headline + " length " +
                Utils.getTalkbackTime(video.length)
        val iconButton: IconButton = videoView.findViewById(R.id.aux_info_container)
        iconButton.setData(
            ResourcesCompat.getDrawable(
                itemView.resources,
                R.drawable.ic_video_white,
                itemView.context.theme
            ),
            "Play | " + Utils.formatVideoLength(video.length)
        )

        val description: AssetCaptionTextView = videoView.findViewById(R.id.video_description)
        description.text = video.shortDescription
        val showCaption: LinearLayout = videoView.findViewById(R.id.showCaption)
        // A one-way reveal: tapping hides the toggle and shows the description, and nothing here
        // restores the toggle.
        showCaption.setOnClickListener {
            showCaption.visibility = View.GONE
            description.visibility = View.VISIBLE
        }
        // The title is looked up in itemView rather than videoView, so it must exist in the item
        // layout.
        val videoTitle: TextView = itemView.findViewById(R.id.video_title)
        videoTitle.text = video.headline
    }

    @JvmStatic
    fun configureGalleryAsset(gallery: AssetGallery, galleryView: View) {
        // Only the visibility, title and a fixed content description are set; the pager's pages
        // are not bound here.
        galleryView.visibility = View.VISIBLE
        val inlineGallery: InlineViewPager = galleryView.findViewById(R.id.inlineGallery)
        val galleryTitle: TextView = galleryView.findViewById(R.id.title)
        inlineGallery.contentDescription = "Gallery"
        galleryTitle.text = gallery.headline
    }
}
