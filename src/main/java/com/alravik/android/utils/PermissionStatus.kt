package com.alravik.android.utils

/**
 * The state of a runtime permission as a screen shows it: [Undecided] nothing to show,
 * [Request] the screen is to ask for it, then what the request gave: [Granted], [Denied] (may be
 * asked again) or [PermanentlyDenied] (only the app's settings page can grant it).
 */
enum class PermissionStatus {
    /**
     * The starting state. PermissionManager never sets Undecided or Request itself.
     */
    Undecided,
    Request,
    Granted,
    Denied,
    PermanentlyDenied
}
