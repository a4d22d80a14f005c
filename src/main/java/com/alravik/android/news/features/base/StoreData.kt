/*
 * Supplies the app's label and a store link made of a fixed prefix followed by the package name.
 * getStoreData picks the prefix once, from Utils.isAmazonBuild, when building the instance.
 */
package com.alravik.android.news.features.base

import android.content.Context
import com.alravik.android.configuration.IStoreData
import com.alravik.android.news.features.base.utils.Utils

/** The app's store: Google Play, or Amazon's Appstore on Amazon devices. */
class StoreData private constructor(private val storeUrlPrefix: String) : IStoreData {

    override fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * The package name is appended unencoded as the last query value.
     */
    override fun getAppUrl(context: Context): String = storeUrlPrefix + context.packageName

    companion object {
        private const val PLAY_STORE = "market://details?id="
        private const val AMAZON_APPSTORE = "amzn://apps/android?p="

        @JvmStatic
        fun getStoreData(context: Context): IStoreData =
            StoreData(if (Utils.isAmazonBuild()) AMAZON_APPSTORE else PLAY_STORE)
    }
}
