/*
 * Declares how remote app configuration is loaded and stored, so callers can depend on an
 * interface rather than on static ApplicationConfiguration calls.
 */
package com.alravik.android.configuration

import android.content.Context
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.utils.MultiLoader

interface ApplicationConfigurationLegacyDataSource {
    fun ensureRemoteConfigLoaded(
        context: Context,
        reload: Boolean,
        listener: MultiLoader.MultiLoaderListener?
    ): Boolean

    fun setAppConfig(context: Context, config: ApplicationConfiguration)
}
