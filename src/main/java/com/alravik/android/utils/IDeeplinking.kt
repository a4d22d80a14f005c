package com.alravik.android.utils

/** Whether the screen being opened was reached from a deep link, as the app's screens see it. */
interface IDeeplinking {
    /**
     * ActivityWeather calls this in onCreate with its intent extra.
     */
    fun setFromDeepLink(isFromDeeplink: Boolean)
}
