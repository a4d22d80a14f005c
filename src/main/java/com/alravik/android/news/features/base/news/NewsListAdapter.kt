/*
 * Base RecyclerView adapter that reads its item count and each row's view type straight from its
 * view model's item list. The adapter and the list stay in step only if callers notify the adapter
 * after each change to the list. Ad modules kept in frontAdModules are refreshed, resumed, paused
 * and stopped together.
 */
package com.alravik.android.news.features.base.news

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.news.features.front.modules.ad.FrontAdModule

abstract class NewsListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract val model: NewsListViewModel

    abstract val newsListClickListener: NewsListFragment.NewsListClickListener

    /**
     * Keyed by Int, but the lifecycle methods below only visit the values, so the keys matter only
     * to the code that fills the map.
     */
    var frontAdModules: MutableMap<Int, FrontAdModule> = HashMap()

    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CollapseViewHolder(context: Context) : RecyclerView.ViewHolder(View(context))

    override fun getItemViewType(position: Int): Int {
        return model.newsListItems[position].viewType
    }

    override fun getItemCount(): Int {
        return model.itemCount
    }

    fun refreshAds() {
        for (frontAdModule in frontAdModules.values) {
            frontAdModule.refresh()
        }
        notifyDataSetChanged()
    }

    open fun resumeAds() {
        for (frontAdModule in frontAdModules.values) {
            frontAdModule.resume()
        }
    }

    open fun pauseAds() {
        for (frontAdModule in frontAdModules.values) {
            frontAdModule.pause()
        }
    }

    fun stopAds() {
        for (frontAdModule in frontAdModules.values) {
            frontAdModule.stop()
        }
    }
}
