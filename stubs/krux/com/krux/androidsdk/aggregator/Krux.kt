// Stand-in for the Krux (Salesforce DMP) Android SDK, which no registry here serves: initialize
// keeps the config id and callbacks; nothing is sent and no segments come back.
package com.krux.androidsdk.aggregator

import android.content.Context

interface KruxSegments {
    fun getSegments(segments: String)
}

interface KruxConsentCallback {
    fun handleConsentGetResponse(error: String)
    fun handleConsentGetError(error: String)
    fun handleConsentSetResponse(error: String)
    fun handleConsentSetError(error: String)
    fun handleConsumerRemoveResponse(error: String)
    fun handleConsumerRemoveError(error: String)
    fun handleConsumerPortabilityResponse(error: String)
    fun handleConsumerPortabilityError(error: String)
}

object KruxEventAggregator {
    var configId: String? = null
        private set

    @JvmStatic
    fun initialize(context: Context, configId: String, segments: KruxSegments, debug: Boolean, consentCallback: KruxConsentCallback) {
        this.configId = configId
    }
}
