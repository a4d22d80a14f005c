package com.alravik.android.news.features.base.news

import com.alravik.android.ads.ui.ParamountLayout

/**
 * Drives a section front's list; its ParamountTracker remembers how each of the front's ads was
 * last shown (paramount, standard or collapsed), so a rebuilt list shows them the same way.
 */
open class SectionNewsListPresenter {

    object ParamountTracker {
        /**
         * Keyed by the ad's count on the front. A count never set reads as null, and setting a
         * count again replaces its earlier mode.
         */
        private val states = HashMap<Int, ParamountLayout.ParamountMode>()

        @JvmStatic
        fun getMostRecentParamountState(adCount: Int): ParamountLayout.ParamountMode? = synchronized(states) { states[adCount] }

        @JvmStatic
        fun setParamountState(adCount: Int, mode: ParamountLayout.ParamountMode) = synchronized(states) { states[adCount] = mode }
    }
}
