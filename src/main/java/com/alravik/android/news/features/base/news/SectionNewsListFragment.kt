package com.alravik.android.news.features.base.news

import com.alravik.android.content.nav.entities.NavModule
import android.view.View
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType

/** A section's front: the fronts' host. */
open class SectionNewsListFragment : NewsListFragment() {

    /** What a front's rows report besides the story cards'. */
    interface SectionNewsListClickListener : NewsListFragment.NewsListClickListener {
        fun onViewAllClicked(navModule: NavModule)
        /** A story card of the front's [sectionType] block (null for the front's own stories). */
        override fun onContentClicked(content: Content, view: View?, position: Int, sectionType: SectionType?) = onContentClicked(content, view, position)
        fun onCaughtUpViewClicked()
        fun onViewAllTopicsClicked()
        fun onManageTopicsClicked()
        /** A card of the day-in-pictures strip, at [position] in it. */
        fun onDayGalleryClicked(content: Content, position: Int)
    }

    /** What the activity hosting a front does for it. */
    interface SectionNewsListFragmentInteractionListener {
        fun onSearchIconClicked()
    }

    companion object {
        /** Story ids the previous front showed in its local and your-sections modules; this front leaves them out. */
        @JvmStatic
        var incomingExcludeIds: MutableSet<String> = mutableSetOf()

        /** Story ids this front shows in those modules, for the next front. */
        @JvmStatic
        var outgoingExcludeIds: MutableSet<String> = mutableSetOf()
    }
}
