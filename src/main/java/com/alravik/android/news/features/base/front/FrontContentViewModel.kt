package com.alravik.android.news.features.base.front

import android.content.Context
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image

/**
 * A content as a front's card shows it: its headline and its picture (an image, or a picture
 * URL), in the front's theme.
 */
class FrontContentViewModel(
    val content: Content,
    val headline: String?,
    val image: Image?,
    val imageUrl: String?,
    val theme: Theme,
    val frontType: FrontType
) {
    enum class Theme { THEME_LIGHT, THEME_DARK }

    enum class FrontType { HOME, SECTION }

    object Mapper {
        /**
         * The card of [content], with the front's own headline and promo image when it gives
         * them: else an image shows itself, a story its promo image.
         */
        @JvmStatic
        fun map(content: Content, frontHeadline: String?, promoImage: Image?, context: Context, theme: Theme,
                frontType: FrontType): FrontContentViewModel {
            val image = promoImage ?: content as? Image ?: content.promoImage
            return FrontContentViewModel(content, frontHeadline ?: content.headline, image, image?.url, theme, frontType)
        }
    }
}
