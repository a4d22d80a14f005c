package com.alravik.android.news.features.base.front

import android.view.View
import android.view.ViewGroup
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.front.grouping.FrontGroupingLayout

/**
 * What a tablet grouping row shows: one front module per cell of its FrontGroupingLayout, in the
 * order the template's cells come.
 */
class ModuleGrouping(@JvmField val frontModuleList: List<Front.FrontModule>) : FrontGroupingLayout.FrontLayoutAdapter {

    /** The view of the module of cell [position]; an empty view where the module has none. */
    override fun getCellView(position: Int, parentView: ViewGroup): View =
        frontModuleList[position].getView(parentView) ?: View(parentView.context)

    /** A grouping's modules are fixed when it is made; a new grouping is made for new modules. */
    override fun isStale(): Boolean = false
}
