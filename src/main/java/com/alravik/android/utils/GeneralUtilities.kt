package com.alravik.android.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Small string checks.
 */
object GeneralUtilities {
    /** Null becomes "". */
    @JvmStatic
    fun nullToEmpty(value: String?): String = value ?: ""

    /** True for null or "". */
    @JvmStatic
    fun isNull(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Looks up the device's advertising id off the main thread and hands it to [callback] on the
     * main thread: null when Google Play services can't give one.
     */
    @JvmStatic
    fun getAdvertisingId(context: Context, callback: (String?) -> Unit) {
        // The application context is used, so the background thread holds no activity.
        val appContext = context.applicationContext
        Thread {
            // Any failure gives null, and the callback runs in every case.
            val id = try {
                AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post { callback(id) }
        }.start()
    }
}
