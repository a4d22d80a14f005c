package com.alravik.android.subscriptions

/** The user platform's license types, each with its value and its ad-targeting (DFP) value. */
enum class LicenseType(val value: String, val dfp: String?) {
    NONE("None", "none"),
    MOBILE_SUBSCRIBER("Mobile Subscriber", "mobile"),
    DIGITAL_SUBSCRIBER("Digital Subscriber", "digital"),
    PRINT_SUBSCRIBER("Print Subscriber", "print");

    companion object {
        /** The type whose value matches, ignoring case; NONE for anything else. */
        @JvmStatic
        fun getLicenseType(value: String?): LicenseType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
