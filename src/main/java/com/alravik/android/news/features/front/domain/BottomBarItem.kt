/*
 * Defines every bottom bar tab as a singleton object that pairs a view id with an icon drawable
 * and a title string resource. Each tab is a single shared object. Lists find and remove tabs by
 * identity, and a value written to titleString is seen everywhere the tab is used.
 */
package com.alravik.android.news.features.front.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alravik.android.news.R

sealed class BottomBarItem(
    val id: Int,
    @DrawableRes val iconDrawableId: Int,
    @StringRes val titleResId: Int,
    var titleString: String = ""
) {
    object TopStories : BottomBarItem(
        R.id.top_stories_tab,
        R.drawable.top_stories_icon_selector,
        R.string.navigation_tab_top_stories
    )

    object ForYou : BottomBarItem(
        R.id.for_you_tab,
        R.drawable.for_you_icon_selector,
        R.string.navigation_tab_for_you
    )

    object Sections : BottomBarItem(
        R.id.sections_tab,
        R.drawable.ic_sections,
        R.string.navigation_tab_sections
    )

    object ENewspaper : BottomBarItem(
        R.id.e_edition_tab,
        R.drawable.e_newspaper_icon_selector,
        R.string.navigation_tab_e_edition
    )

    object Puzzles : BottomBarItem(
        R.id.puzzles_tab,
        R.drawable.puzzles_icon_selector,
        R.string.navigation_tab_puzzles
    )

    object Popular : BottomBarItem(
        R.id.most_popular_tab,
        R.drawable.discover_icon_selector,
        R.string.navigation_tab_discover
    )

    object Topics : BottomBarItem(
        R.id.alerts_tab,
        R.drawable.my_topics_icon_selector,
        R.string.navigation_tab_my_topics
    )

    object Saved : BottomBarItem(
        R.id.saved_articles_tab,
        R.drawable.saved_articles_icon_selector,
        R.string.navigation_tab_saved_articles
    )
}
