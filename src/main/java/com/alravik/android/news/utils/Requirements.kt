package com.alravik.android.news.utils

import android.os.Build
import com.alravik.android.configuration.entities.FrontModuleRequirements
import com.alravik.android.news.BuildConfig

/** Whether this device and this app version meet the module's requirements. */
fun FrontModuleRequirements.supports(): Boolean =
    Build.VERSION.SDK_INT >= minSdk && BuildConfig.VERSION_CODE >= minAppVersionCode
