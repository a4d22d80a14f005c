// Stand-in for Amazon's APS bid callback (com.amazon.device.ads.DTBAdCallback), which no registry
// serves. Only the members the app calls.
package com.amazon.device.ads

interface DTBAdCallback {
    fun onFailure(adError: AdError)
    fun onSuccess(dtbAdResponse: DTBAdResponse)
}
