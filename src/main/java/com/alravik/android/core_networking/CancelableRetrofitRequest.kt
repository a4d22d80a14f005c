package com.alravik.android.core_networking

import com.alravik.android.content.CancelableRequest

/**
 * A request that is built first and sent by submit, which hands back the means to cancel it.
 */
interface CancelableRetrofitRequest : CancelableRequest {
    /**
     * The result may be null, so callers must check it before cancelling.
     */
    fun submit(): CancelableRequest?
}
