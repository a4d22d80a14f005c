/*
 * Builds the lead-story gloss card at construction and hands out that view until update rebuilds
 * it. When spikes are enabled and the story has any, the card is wrapped in a vertical layout with
 * one tappable headline per spike below it; otherwise the card itself is the view. Null content
 * gives a hidden empty view.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle

/**
 * A grouping's lead story as the large gloss card; with [heroSpikesEnabled], the story's hero
 * spikes follow it as headlines that open their own stories. A tall hero has a portrait picture,
 * and a single-column hero the compact title.
 */
class HeroModule(
    context: Context,
    content: Content?,
    private val frontHeadline: String?,
    private val promoImage: Image?,
    private val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
    private val heroSpikesEnabled: Boolean,
    private val isTallHero: Boolean,
    private val isSingleColumn: Boolean,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : StoryModule(content, newsListClickListener) {

    /**
     * This is built during construction; primary-constructor properties are already assigned by
     * then, so initView can read them.
     */
    private var view: View = initView(context)

    private fun initView(context: Context): View {
        val content = content ?: return View(context).apply { visibility = View.GONE }
        val hero = FrontGlossArticle(context).apply {
            // A single-column hero uses style 1, and any other hero uses style 0.
            style = if (isSingleColumn) 1 else 0
            setData(FrontContentViewModel.Mapper.map(content, frontHeadline, promoImage, context,
                FrontContentViewModel.Theme.THEME_DARK, FrontContentViewModel.FrontType.HOME,
                if (isTallHero) "3_4" else "16_9"), iconStatusUpdateRegistrationListener)
            setContentClickListener(contentClickListener)
            setSaveClickListener(saveClickListener)
            setShareClickListener(shareClickListener)
            setOnLongClickListener(longClickListener)
        }
        // A null spike list counts as empty, so a story without spikes still shows only the card.
        val spikes = if (heroSpikesEnabled) content.heroSpikes.orEmpty() else emptyList()
        if (spikes.isEmpty()) return hero
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(hero)
            spikes.forEach { spike ->
                addView(TextView(context).apply {
                    // A null or blank shortHeadline falls back to the full headline; for example,
                    // a shortHeadline of " " shows headline.
                    text = spike.shortHeadline?.takeIf { it.isNotBlank() } ?: spike.headline
                    setTextColor(ContextCompat.getColor(context, R.color.front_article_title))
                    val padding = context.resources.getDimensionPixelSize(R.dimen.front_hero_spike_padding)
                    setPadding(padding, padding, padding, padding)
                    // The spike opens as its own content but reports this module's position and
                    // sectionType, which are read when tapped, not when built.
                    setOnClickListener { v -> newsListClickListener?.onContentClicked(spike, v, position, sectionType) }
                })
            }
        }
    }

    override fun getView(container: ViewGroup): View = view

    override fun getType(): Type = Type.HERO

    override fun update(context: Context) {
        view = initView(context)
    }
}
