package com.alravik.android.news.features.base.targeting.module_components

/** One analytics entry of a targeting-config module: its kind ("view", ...) and the name it reports. */
class AnalyticsImpl(val type: String, val value: String?)
