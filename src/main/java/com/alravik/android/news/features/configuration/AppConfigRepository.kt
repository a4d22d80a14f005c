/*
 * Exposes the app configuration through the injected application context, reading it again from
 * ApplicationConfiguration.getAppConfig each time current is accessed.
 */
package com.alravik.android.news.features.configuration

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Repository for obtaining the app configuration
 */
class AppConfigRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    val current: ApplicationConfiguration
        get() = ApplicationConfiguration.getAppConfig(context)
}
