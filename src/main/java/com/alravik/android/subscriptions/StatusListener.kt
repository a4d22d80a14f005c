package com.alravik.android.subscriptions

import com.alravik.android.content.gup.impl.GupStatus

/** Hears the user platform's answer to a purchase sent to it. */
interface StatusListener {
    fun onSuccess(status: GupStatus)
    /**
     * A rejected purchase may still arrive as onSuccess, through its status.
     */
    fun onError(e: Exception)
}
