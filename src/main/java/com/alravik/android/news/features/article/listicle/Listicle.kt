/*
 * Decides whether an article should be laid out as a listicle, and supplies the color and
 * thickness of the rules drawn between its sections. All three public members read one
 * ListicleConfig. It is fetched from the app configuration on first use and then cached in this
 * object. isListicle needs the config enabled, a matching topic id and h2 markup in the body. The
 * divider values fall back to app resources when the configured strings don't parse.
 */
package com.alravik.android.news.features.article.listicle

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.configuration.entities.ListicleConfig
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration

object Listicle {
    /**
     * Filled by the first successful getConfig call and never reset here, so later changes to the
     * app configuration are not seen by this object.
     */
    private var config: ListicleConfig? = null
    private const val modularStoryTagProd = "469e6fcb-0816-432a-b844-4d3236aba34d"
    private const val modularStoryTagStage =  "a641e2a4-d635-4fb1-a261-2fb076ead22e"
    private const val liveStoryTagProd =  "5b84e8dc-2a50-4c5c-9293-bf6a6fc9fe8c"
    private const val liveStoryTagStage = "1da72bcb-13f1-4543-8720-7404c0d52d2d"

    /**
     * Ids compared against each related topic's id in isListicle; a match on any one of the four
     * is enough.
     */
    private val tagList = listOf(modularStoryTagProd, modularStoryTagStage, liveStoryTagProd, liveStoryTagStage)

    /**
     * A lambda property, so callers invoke it as Listicle.dividerColor(context); it yields an ARGB
     * color int.
     */
    val dividerColor = { context: Context ->
        val config = getConfig(context)

        @ColorInt val finalColor: Int = try {
            // Masking uiMode keeps only the night-mode bits, so the dark rule color is used only
            // when night mode is explicitly on.
            val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                Color.parseColor(config.ruleColorDark)
            } else {
                Color.parseColor(config.ruleColorLight)
            }
        } catch (e: IllegalArgumentException) {
            ResourcesCompat.getColor(context.resources, R.color.listicle_divider_line, null)
        }

        finalColor
    }

    val dividerHeight = { context: Context ->
        val heightStr = Listicle.getConfig(context).ruleHeight
        val heightFloat = heightStr.toFloatOrNull()
        // A configured height is given in dp; the fallback dimension is already in pixels
        val dividerHeight: Int = if (heightFloat != null) {
            // Worked example: a ruleHeight of "2.5" on a density-2.0 screen gives 5.0 px; toInt
            // truncates, so 1.3 dp at density 1.5 (1.95 px) becomes 1.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFloat,  context.resources.displayMetrics).toInt()
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.listicle_divider_line_height)
        }

        dividerHeight
    }

    @JvmStatic
    fun isListicle(article: Article, bodyElement: String?, context: Context): Boolean {
        val config = getConfig(context)
        // A disabled config returns before the tags or body are inspected.
        if (!config.enabled) {
            return false
        }

        // A listicle carries one of the listicle tags and has h2 headings in its body
        return article.relatedTopics.firstOrNull { tagList.contains(it.id) } != null
            && bodyElement != null && bodyElement.contains("<h2") && bodyElement.contains("</h2>")
    }

    /**
     * If the app configuration has no listicleConfig, nothing is cached and an
     * UninitializedPropertyAccessException is thrown; the next call tries the lookup again.
     */
    private fun getConfig(context: Context): ListicleConfig {

        config = config ?: ApplicationConfiguration.getAppConfig(context).listicleConfig
        return config ?: throw UninitializedPropertyAccessException("config")
    }
}
