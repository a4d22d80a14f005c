package com.alravik.android.news.features.front.modules

import android.view.View
import android.view.ViewGroup
import com.alravik.android.news.features.base.view.Front

/** A grouping cell that shows nothing: its view takes no room. */
class CollapseModule : Front.FrontModule() {

    /**
     * A new GONE view on every call, so the cell takes no room.
     */
    override fun getView(container: ViewGroup): View = View(container.context).apply { visibility = View.GONE }

    override fun getType(): Type = Type.COLLAPSE
}
