package com.alravik.android.content

/**
 * A request in flight that its caller may stop; a cancelled request reports nothing more.
 */
interface CancelableRequest {
    /**
     * After this the caller should expect neither a response nor an error.
     */
    fun cancel()
    fun isCanceled(): Boolean
}
