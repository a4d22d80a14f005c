package com.alravik.android.news.features.base.front

import android.content.Context
import androidx.core.content.ContextCompat
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.OpinionLabeling
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * What a front card shows of a content: its title, picture, "hat" (top info, with the topic on
 * top of it when a franchise marks the story) and their colours in the card's theme.
 */
class FrontContentViewModel {
    var content: Content? = null
    var title: String? = null
    var description: String? = null
    var topic: String? = null
    var topInfo: CharSequence? = null
    var appendedTopInfo: String? = null
    var accentColor: Int = 0
    var appendedAccentColor: Int = 0
    var invertTheme: Boolean = false
    var image: Image? = null
    var imageUrl: String? = null
    var ratio: String? = null
    /** The card's place in a numbered list (the popular stories), from 0; -1 when unnumbered. */
    var position: Int = -1
    var time: String? = null
    /** A live story (tagged live, as Listicle's tags say): its card shows the live label. */
    var isLive: Boolean = false
    var theme: Theme = Theme.THEME_LIGHT
    var type: FrontType = FrontType.HOME

    enum class Theme { THEME_LIGHT, THEME_DARK }

    /** The kind of list the card is on: a home/section front, a topic front or the saved stories. */
    enum class FrontType { HOME, TOPIC, SAVED_CONTENT }

    object Mapper {
        @JvmStatic
        @JvmOverloads
        fun map(
            content: Content,
            frontHeadline: String?,
            promoImage: Image?,
            context: Context,
            theme: Theme,
            type: FrontType,
            ratio: String? = null
        ): FrontContentViewModel {
            val model = FrontContentViewModel()
            model.content = content
            model.theme = theme
            model.type = type
            model.ratio = ratio
            // Set before getTopInfo, which picks the accent colour from it.
            model.invertTheme = theme == Theme.THEME_DARK
            // Precedence is the front headline, then a non-blank short headline, then the
            // headline. A blank front headline is still used.
            model.title = frontHeadline ?: content.shortHeadline?.takeIf { it.isNotBlank() } ?: content.headline
            model.description = content.description
            // Precedence is the given promo image, then an Article's promo image, then the content
            // itself when it is an Image.
            model.image = promoImage ?: (content as? Article)?.promoImage ?: (content as? Image)
            model.imageUrl = model.image?.url
            // No related topics means not live.
            model.isLive = content.relatedTopics?.any { it.id in LIVE_STORY_TAGS } ?: false
            // Runs last because it reads the model's type and invertTheme.
            getTopInfo(context, content, model)
            return model
        }

        /** A numbered card of a popular list, at [position] (from 0) of the list. */
        @JvmStatic
        fun map(content: Content, frontHeadline: String?, promoImage: Image?, context: Context, theme: Theme, position: Int): FrontContentViewModel =
            map(content, frontHeadline, promoImage, context, theme, FrontType.HOME).also { it.position = position }

        /**
         * As above, with no front headline or promo image. A story whose primary tag is one of
         * [franchiseMarkerIds] carries that tag as its topic.
         */
        @JvmStatic
        @JvmOverloads
        fun map(
            content: Content,
            franchiseMarkerIds: Collection<String>?,
            context: Context,
            theme: Theme,
            type: FrontType = FrontType.HOME,
            ratio: String? = null
        ): FrontContentViewModel {
            val model = map(content, null, null, context, theme, type, ratio)
            val tag = content.primaryTag
            // A null marker list never sets a topic.
            if (tag != null && franchiseMarkerIds?.contains(tag.id) == true) {
                model.topic = tag.displayName ?: tag.name
            }
            return model
        }

        /**
         * Fills [model]'s top info and accent colour: the section of the story on a topic front,
         * its primary tag elsewhere; premium stories get the subscriber label after it.
         */
        @JvmStatic
        fun getTopInfo(context: Context, content: Content, model: FrontContentViewModel): CharSequence? {
            val tag = content.primaryTag
            // A topic front prefers the section, other fronts the tag. Example: ssts "news/local"
            // with tag "Weather" gives "NEWS" on a topic front and "WEATHER" elsewhere.
            val topInfo: String? = if (model.type == FrontType.TOPIC) {
                sectionName(content.ssts) ?: tag?.let { it.displayName ?: it.name }
            } else {
                tag?.let { it.displayName ?: it.name } ?: sectionName(content.ssts)
            }
            // Uppercased. Stays null when there is neither tag nor section.
            model.topInfo = topInfo?.uppercase()
            model.accentColor = ContextCompat.getColor(
                context,
                if (model.invertTheme) R.color.front_top_info_dark else R.color.front_top_info_light
            )
            // Only premium stories get the appended label. Other models keep an empty label and
            // colour 0.
            if (content.isPremiumContent) {
                model.appendedTopInfo = context.getString(R.string.front_premium_label)
                model.appendedAccentColor = ContextCompat.getColor(context, R.color.front_premium_label)
            }
            return model.topInfo
        }

        /** The colour of a hat: the opinion colour for an opinion label, otherwise [accentColor]. */
        @JvmStatic
        fun getAccentColor(accentColor: Int, topInfo: CharSequence?, context: Context): Int {
            val enabled = ApplicationConfiguration.getAppConfig(context).isOpinionLabelingEnabled
            return if (OpinionLabeling.show(context, topInfo?.toString(), enabled)) {
                ContextCompat.getColor(context, R.color.front_opinion_text)
            } else {
                accentColor
            }
        }

        /** "news/local" -> "news". */
        private fun sectionName(ssts: String?): String? =
            ssts?.substringBefore('/')?.takeIf { it.isNotBlank() }

        /** The tags of live stories (production and staging), as Listicle knows them. */
        private val LIVE_STORY_TAGS = setOf("5b84e8dc-2a50-4c5c-9293-bf6a6fc9fe8c", "1da72bcb-13f1-4543-8720-7404c0d52d2d")
    }
}
