package com.alravik.android.utils

import android.content.Context
import android.net.ConnectivityManager

object Network {
    /** True when the device has an active, connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        // A null manager, no active network, or a network still connecting all give false.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
