/*
 * Builds a horizontally scrolling row of gallery cards, one per adapter position, and caches the
 * scroll view so that later getView calls hand back the same strip instead of rebuilding it. The
 * adapter is consulted for count, view models and listeners only while the strip is first built.
 * Nothing here replaces the cached strip, so data the adapter changes afterwards does not reach
 * the cards already built.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.base.view.FrontGlossArticle

/**
 * A front's day-in-pictures strip: one gallery card for each item of its [adapter], side by side
 * in a horizontal scroll. The adapter gives each card its content and its tap, save and share.
 */
class DayGalleryView(
    private val adapter: DayGalleryViewAdapter,
    moduleClickListener: NewsListFragment.NewsListClickListener? = null
) : Front.FrontModule(moduleClickListener) {

    /**
     * Positions run from 0 to getCount() minus one, and the save and share listeners are given the
     * card view they will be attached to.
     */
    interface DayGalleryViewAdapter {
        fun getCount(): Int
        fun getViewModel(context: Context, pos: Int): FrontContentViewModel
        fun getListener(i: Int): View.OnClickListener
        fun getSaveListener(position: Int, container: View): View.OnClickListener
        fun getShareListener(position: Int, container: View): View.OnClickListener
    }

    private var view: View? = null

    override fun getType(): Type = Type.CONTENT

    /** The strip is built once and handed out again, off its old parent. */
    override fun getView(container: ViewGroup): View {
        // A View can have only one parent, so the cached strip is detached from its previous
        // container before it is returned; adding it elsewhere while still attached would throw.
        view?.let { existing ->
            (existing.parent as? ViewGroup)?.removeView(existing)
            return existing
        }
        val context = container.context
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val cardWidth = FrontUtils.dpToPx(context, CARD_WIDTH_DP)
        // An adapter count of 0 still yields a scroll view, holding an empty row.
        for (i in 0 until adapter.getCount()) {
            val card = FrontGlossArticle(context)
            card.setStyle(2)
            card.setCardType(-2)
            card.setData(adapter.getViewModel(context, i), null)
            card.setContentClickListener(adapter.getListener(i))
            card.setSaveClickListener(adapter.getSaveListener(i, card))
            card.setShareClickListener(adapter.getShareListener(i, card))
            // Every card has the same fixed width and wraps its height, so the scrollable width is
            // count times the card width; for example, 5 cards give 5 × 280 dp.
            row.addView(card, LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The scroll view, not the inner row, is cached, because it is the view handed to
        // containers.
        return HorizontalScrollView(context).apply { addView(row) }.also { view = it }
    }

    private companion object {
        /**
         * The width is in dp and is converted to pixels for the building context on each build.
         */
        const val CARD_WIDTH_DP = 280
    }
}
