/*
 * Holds the ordered, editable tab list that GetBottomBarUseCase builds for the bottom bar.
 */
package com.alravik.android.news.features.front.domain

data class BottomBar(
    val items: MutableList<BottomBarItem>
)
