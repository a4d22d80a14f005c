/*
 * Lists the starting tab layouts that the use case chooses from, each an ordered list of shared
 * BottomBarItem objects. These menus are single mutable instances shared by every call, so the use
 * case edits a copy.
 */
package com.alravik.android.news.features.front.domain

/**
 * Every group shown passes its own list, so the empty default is never used here.
 */
sealed class TldGroup(val menu: MutableList<BottomBarItem> = mutableListOf()) {

    object Base : TldGroup(
        mutableListOf(
            BottomBarItem.TopStories,
            BottomBarItem.Sections,
            BottomBarItem.Saved
        )
    )

    object ForYou : TldGroup(
        mutableListOf(
            BottomBarItem.TopStories,
            BottomBarItem.ForYou,
            BottomBarItem.Sections,
            BottomBarItem.Saved
        )
    )

    object Saved : TldGroup(
        mutableListOf(
            BottomBarItem.TopStories,
            BottomBarItem.Sections,
            BottomBarItem.Topics,
            BottomBarItem.Saved
        )
    )

    /**
     * This is the only layout holding both ForYou and Topics, chosen on phones when For You and
     * follow topics are both on.
     */
    object Version2 : TldGroup(
        mutableListOf(
            BottomBarItem.TopStories,
            BottomBarItem.ForYou,
            BottomBarItem.Sections,
            BottomBarItem.Topics,
            BottomBarItem.Saved
        )
    )

    object Tablet : TldGroup(
        mutableListOf(
            BottomBarItem.TopStories,
            BottomBarItem.Popular,
            BottomBarItem.Sections,
            BottomBarItem.Topics,
            BottomBarItem.Saved
        )
    )

    object Popular : TldGroup(
        mutableListOf(
            BottomBarItem.TopStories,
            BottomBarItem.Popular,
            BottomBarItem.Sections,
            BottomBarItem.Saved
        )
    )
}
