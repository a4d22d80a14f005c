/*
 * Carries a puzzle route, defaulting to root, and a flag requesting the new engine.
 */
package com.alravik.android.content.news.crosswords.entities

data class PuzzleArgs(val route: String = "/", val newEngineRequired: Boolean = false)
