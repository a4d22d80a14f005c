package com.alravik.android.subscriptions

import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.core_networking.ContentRetrievalListener

/** Hands a purchase status request's outcome to an optional StatusListener. */
class GupStatusListener(private val listener: StatusListener?) : ContentRetrievalListener<GupStatus> {
    /**
     * With no listener, both outcomes are dropped.
     */
    override fun onResponse(data: GupStatus) {
        listener?.onSuccess(data)
    }

    override fun onError(e: Exception) {
        listener?.onError(e)
    }
}
