package com.alravik.android.news.features.base.front

import android.content.Context
import com.alravik.android.content.news.articles.entities.Article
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
         * The card of [content]: an image shows itself; a story shows its lead image (loaded
         * assets), else none.
         */
        @JvmStatic
        fun map(content: Content, sectionName: String?, frontPath: String?, context: Context, theme: Theme,
                frontType: FrontType): FrontContentViewModel {
            val image = content as? Image ?: ((content as? Article)?.leadAsset as? Image)
            return FrontContentViewModel(content, content.headline, image, image?.url, theme, frontType)
        }
    }
}
