package com.alravik.android.utils

object PermissionsUtility {
    /**
     * The outcome of a runtime permission request: granted, denied (may be asked again), or
     * blocked (denied for good; only the app's settings page can grant it).
     */
    enum class PermissionState {
        /**
         * The same three outcomes as PermissionStatus Granted, Denied and PermanentlyDenied.
         */
        ALLOWED,
        DENIED,
        BLOCKED
    }
}
