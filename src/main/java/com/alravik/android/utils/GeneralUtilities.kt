package com.alravik.android.utils

import android.util.Patterns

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
}
