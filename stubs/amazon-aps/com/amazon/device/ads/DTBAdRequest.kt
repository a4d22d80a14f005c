// Stand-in for Amazon's APS bid request (com.amazon.device.ads.DTBAdRequest), which no registry
// serves: every request is answered, on the main thread, with no bid (onFailure), so the app's own
// no-bid path runs. Only the members the app calls.
package com.amazon.device.ads

import android.os.Handler
import android.os.Looper

class DTBAdRequest {
    private var sizes: List<DTBAdSize> = emptyList()

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes = sizes.toList()
    }

    fun loadAd(callback: DTBAdCallback) {
        Handler(Looper.getMainLooper()).post {
            callback.onFailure(AdError("no bid for " + sizes.joinToString { it.slotUUID }))
        }
    }
}
