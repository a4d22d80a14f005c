package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.features.base.news.NewsListFragment

/** A front's view; its modules are the blocks that fronts are made of. */
open class Front @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * One block of a front (a hero, a story card, an ad, a carousel, ...): its kind, its view in a
     * front's container, and a refresh when the front is shown again.
     */
    abstract class FrontModule(val moduleClickListener: NewsListFragment.NewsListClickListener? = null) {

        /** The story's place on the front (for its clicks and analytics); -1 when it has none. */
        var position: Int = -1

        /** The front section the module's story came from (local, your sections, ...); null for the main feed. */
        var sectionType: SectionType? = null

        /** Where the module's clicks go; a front hands its current listener to a module it keeps. */
        var newsListClickListener: NewsListFragment.NewsListClickListener? = moduleClickListener

        /**
         * getType reports one of these per module.
         */
        enum class Type { HERO, CONTENT, TEXT, STANDARD, GLOSSY, GLOSSY_SQUARE, POPULAR, TALL, AD, BRANDED_CONTENT, WEATHER, SCORES, PERSONALIZE, COLLAPSE }

        abstract fun getType(): Type

        /**
         * May return null, so a caller must handle a module without a view.
         */
        abstract fun getView(container: ViewGroup): View?

        open fun update(context: Context) {}
    }
}
