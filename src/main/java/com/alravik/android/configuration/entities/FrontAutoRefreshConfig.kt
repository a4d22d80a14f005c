package com.alravik.android.configuration.entities

/** Minutes after which a front reloads itself; 0 means never. */
interface FrontAutoRefreshConfig {
    val defaultRefreshTimeInMinutes: Int
    /**
     * For example, {news: 5} gives 5 for news and the default for every other front.
     */
    val refreshTimesInMinutes: Map<String, Int>

    /** The time for [frontName], else the default. */
    fun getRefreshTimeInMinutes(frontName: String): Int
}
