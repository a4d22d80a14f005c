/*
 * Makes a saved-articles module a list row; the cast requires the module to be a View.
 */
package com.alravik.android.news.features.base.news

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.news.features.saved.SavedArticlesModule

class SavedArticlesViewHolder(savedArticlesModule: SavedArticlesModule)
    : RecyclerView.ViewHolder(savedArticlesModule as View) {
    var savedArticlesModule: SavedArticlesModule = savedArticlesModule
}
