package com.alravik.android.news.features.base.utils

import android.app.Activity
import android.content.Context
import com.alravik.android.configuration.entities.TaboolaItemConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * Taboola's session: the id its last answer gave, sent with the next request so that one
 * reader's recommendations form one session ("init" before any).
 */
object TaboolaUtils {
    private const val PREFERENCES = "TaboolaUtils"
    private const val SESSION = "session"
    private const val NEW_SESSION = "init"
    private const val LAST_ACTIVE_SCREEN = "lastActiveScreen"
    private const val LAST_ACTIVE_TIME = "lastActiveTime"

    /**
     * "init" until an answer has given a session.
     */
    @JvmStatic
    fun getCurrentSession(context: Context): String =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(SESSION, null) ?: NEW_SESSION

    /** Keeps the session of an answer (an empty one keeps the current) and gives the session kept. */
    @JvmStatic
    fun updateSession(session: String?, context: Context?): String {
        // Without a context nothing is stored. A null session gives "init"; an empty one is
        // returned as it is.
        if (context == null) return session ?: NEW_SESSION
        // A null or empty session from an answer keeps the stored one.
        if (!session.isNullOrEmpty()) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(SESSION, session).apply()
        }
        // apply() updates the in-memory preferences at once, so this read returns the session just
        // written.
        return getCurrentSession(context)
    }

    /** The screen the reader is on and since when (each resumed activity, from the app's start). */
    @JvmStatic
    fun setLastActivePair(activity: Activity) {
        // The screen is the activity's class name; the time is in epoch milliseconds.
        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(LAST_ACTIVE_SCREEN, activity.javaClass.name)
            .putLong(LAST_ACTIVE_TIME, System.currentTimeMillis())
            .apply()
    }

    /**
     * One Taboola placement of a front at one list position: its config, the position in the list
     * ([adjustedPosition]), whether it belongs to the first page (ahead of the load-more spinner)
     * and whether it is the front's end-of-list ("standard") group.
     */
    class SinglePositionTaboolaConfig(
        val config: TaboolaItemConfig,
        val adjustedPosition: Int,
        val isPreLoadMore: Boolean,
        val isStandardTaboolaGroup: Boolean
    )

    private const val PRE_LOAD_MORE = "preLoadMore"
    private const val POST_LOAD_MORE = "postLoadMore"
    private const val STANDARD = "standard"

    /** The config's enabled Taboola placements of the front [frontName] with the given positioning. */
    private fun items(context: Context, frontName: String, positioning: String): List<TaboolaItemConfig> {
        // No Taboola fronts config, or a disabled one, gives no placements at all.
        val config = ApplicationConfiguration.getAppConfig(context).taboolaFrontsConfig ?: return emptyList()
        if (!config.enabled) return emptyList()
        // An item with an empty fronts list applies to every front.
        return config.items.filter { it.enabled && it.positioning == positioning && (it.fronts.isEmpty() || frontName in it.fronts) }
    }

    /**
     * The placements of a front's first page of [listSize] rows: the standard group at the list's
     * end (ahead of the load-more spinner when continuous load more is on), the others at their
     * positions within the list.
     */
    @JvmStatic
    fun createPreLoadMoreNewsListItems(context: Context, frontName: String, isContinuousLoadMoreEnabled: Boolean, listSize: Int): List<SinglePositionTaboolaConfig> =
        items(context, frontName, PRE_LOAD_MORE).flatMap { item ->
            if (item.type == STANDARD) {
                // The standard group sits at listSize; with 20 rows it goes at position 20. It
                // counts as first-page only when continuous load more is on.
                listOf(SinglePositionTaboolaConfig(item, listSize, isContinuousLoadMoreEnabled, true))
            } else {
                // Positions past the list are dropped. Positions 3, 10 and 25 with 20 rows give 3
                // and 10, and a position equal to listSize is kept.
                item.positions.filter { it <= listSize }.map { SinglePositionTaboolaConfig(item, it, true, false) }
            }
        }

    /**
     * The placements of a load-more page that fills rows [startPos] to [endPos]: positions count
     * from the page's start, or from after its "more stories" header ([headerIndex]) when the page
     * has one.
     */
    @JvmStatic
    fun createPostLoadMoreNewsListItems(context: Context, frontName: String, startPos: Int, endPos: Int, headerIndex: Int): List<SinglePositionTaboolaConfig> {
        // startPos 20 with header 20 gives a page start of 21. A header before the page, such as 5
        // or -1, is ignored, so the start stays 20.
        val pageStart = if (headerIndex >= startPos) headerIndex + 1 else startPos
        // Positions count from the page start and are dropped past endPos. Position 4 from start
        // 21 is row 25, kept only while endPos is at least 25.
        return items(context, frontName, POST_LOAD_MORE).flatMap { item ->
            item.positions.map { pageStart + it }.filter { it <= endPos }
                .map { SinglePositionTaboolaConfig(item, it, false, item.type == STANDARD) }
        }
    }
}
