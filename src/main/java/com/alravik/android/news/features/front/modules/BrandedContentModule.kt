package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.front.view.FrontArticle

/**
 * A grouping's branded-content cell: the sponsor's tile once the front has one, else the branded
 * story as a card. The tile is sized to its cell.
 */
class BrandedContentModule(
    context: Context,
    newsListClickListener: NewsListFragment.NewsListClickListener?,
    content: Content?
) : StoryModule(content, newsListClickListener) {

    /**
     * getView always returns this one container; update swaps its child.
     */
    private val container = FrameLayout(context)

    /** The sponsor's tile; set when the front's branded tile came. */
    var brandedContentView: ViewGroup? = null
        set(value) {
            // A new tile re-renders the cell at once.
            field = value
            update(container.context)
        }

    init {
        // Runs after container is set because it is declared above; moving container below this
        // block leaves it null here.
        update(context)
    }

    /** Sizes the tile to its cell's measured size. */
    fun setAdSize(width: Int, height: Int, context: Context) {
        // No tile yet means nothing is sized.
        brandedContentView?.layoutParams = FrameLayout.LayoutParams(width, height)
    }

    override fun getView(container: ViewGroup): View = this.container

    override fun getType(): Type = Type.BRANDED_CONTENT

    /** Shows the tile while it holds an ad, else the branded story's card. */
    override fun update(context: Context) {
        container.removeAllViews()
        val tile = brandedContentView
        // A tile with no children yet shows the branded story instead.
        if (tile != null && tile.childCount > 0) {
            (tile.parent as? ViewGroup)?.removeView(tile)
            container.addView(tile)
            return
        }
        // With neither tile nor content the cell stays empty.
        val content = content ?: return
        container.addView(FrontArticle(context).apply {
            setData(FrontContentViewModel.Mapper.map(content, null, null, context,
                FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME), null, false)
            setContentClickListener(contentClickListener)
            setSaveClickListener(saveClickListener)
            setShareClickListener(shareClickListener)
            setOnLongClickListener(longClickListener)
        })
    }
}
