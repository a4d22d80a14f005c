/*
 * A pager of FrontStackedHeroArticle cards, with the hero's story first and its extra stories
 * after. Each setData call replaces the adapter and the page listener. It restores the page from
 * the caller's state bundle and writes each newly selected page back to it, so the page survives a
 * rebuild only as long as that bundle does. The adapter makes cards as the pager asks and removes
 * them when it drops them. A tap on a card sends analytics with a one-based slot and then the
 * content click; a long press sends the long click.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListViewModel

/**
 * The tall stacked hero: the hero's story and its extra stories as swiped cards. The page the
 * reader was on is kept in the front's state bundle (under the hero's story id), so a rebuilt
 * list shows the same card.
 */
class FrontStackedHeroArticlePager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        // A fixed id, since the view's own saved state is stored and restored by id.
        id = R.id.front_stacked_hero_pager
        // Full width and a fixed height of 360dp, converted to pixels.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrontUtils.dpToPx(context, PAGER_HEIGHT_DP))
    }

    fun setData(data: SectionNewsListViewModel.NewsListHeroContentItem,
                sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener,
                analyticsModuleName: String, stateBundle: Bundle) {
        // Null extra content leaves a single card; one hero with two extras gives three pages.
        val contents: List<Content> = listOf(data.content) + (data.extraHeroContent ?: emptyList())
        // One key per hero story, the prefix followed by its id, so different heroes sharing a
        // bundle keep separate pages.
        val key = STATE_PAGE + data.content.id
        // Drops the listener from an earlier setData, which would otherwise keep writing pages
        // under the previous hero's key.
        clearOnPageChangeListeners()
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = contents.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val content = contents[position]
                val card = FrontStackedHeroArticle(container.context)
                // Only the first card gets the hero's headline override and promo image; the other
                // cards are mapped from their content alone.
                card.setData(FrontContentViewModel.Mapper.map(content, if (position == 0) data.frontHeadline else null,
                    if (position == 0) data.promoImage else null, container.context,
                    FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME),
                    sectionNewsListClickListener, RealmDb.isViewed(content.id), position)
                card.setContentClickListener {
                    // The module name gets the one-based slot appended, so the third card reports
                    // the name followed by 3.
                    AnalyticsUtility.gaModuleArticleTap(it.context, "$analyticsModuleName${position + 1}", content)
                    sectionNewsListClickListener.onContentClicked(content, it, position, data.sectionType)
                }
                card.setOnLongClickListener {
                    sectionNewsListClickListener.onLongClicked(content, it, position)
                    // Returning true consumes the long press, so no click follows it.
                    true
                }
                container.addView(card)
                return card
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                // Matches instantiateItem, which returns the card itself as the page object that
                // isViewFromObject compares by identity.
                container.removeView(item as View)
            }
        }
        // The saved page is clamped to the cards now present: a saved 4 with three cards gives 2.
        // It is set after the adapter so there are pages to select, and before the listener is
        // added so the restore itself isn't written back.
        currentItem = stateBundle.getInt(key, 0).coerceIn(0, contents.size - 1)
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                stateBundle.putInt(key, position)
            }
        })
    }

    private companion object {
        const val STATE_PAGE = "stackedHeroPage_"
        const val PAGER_HEIGHT_DP = 360
    }
}
