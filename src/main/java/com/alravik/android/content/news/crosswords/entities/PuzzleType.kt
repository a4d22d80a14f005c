/*
 * Pairs puzzle arguments with where the puzzle is shown: inside a fragment or in its own activity.
 */
package com.alravik.android.content.news.crosswords.entities

sealed class PuzzleType(val puzzleArgs: PuzzleArgs) {
  class InFragment(puzzleArgs: PuzzleArgs) : PuzzleType(puzzleArgs)
  class InActivity(puzzleArgs: PuzzleArgs) : PuzzleType(puzzleArgs)
}
