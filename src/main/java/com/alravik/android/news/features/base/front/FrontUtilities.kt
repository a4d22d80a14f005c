package com.alravik.android.news.features.base.front

import android.app.Activity
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.news.R
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the fronts decide from their nav module and the device: which front a module is, and how
 * many columns a front has.
 */
object FrontUtilities {

    /** The nav module name of the personalized For You front. */
    const val FOR_YOU_FRONT_NAME = "for-you"

    /** The nav module name of the local front. */
    const val LOCAL_FRONT_NAME = "local"

    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PreferencesManagerEntryPoint

    @JvmStatic
    fun isForYouFront(navModule: NavModule?): Boolean = navModule?.name == FOR_YOU_FRONT_NAME

    @JvmStatic
    fun isPopularFront(navModule: NavModule?): Boolean = navModule?.navigationType == NavModule.NavType.POPULAR

    @JvmStatic
    fun isLocalFront(navModule: NavModule?): Boolean = navModule?.name == LOCAL_FRONT_NAME

    /** One column on phones; on tablets two in portrait and three in landscape. */
    @JvmStatic
    fun getNumberOfFrontColumns(activity: Activity?): Int {
        val resources = activity?.resources ?: return 1
        if (!resources.getBoolean(R.bool.isTablet)) return 1
        return if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) 3 else 2
    }
}
