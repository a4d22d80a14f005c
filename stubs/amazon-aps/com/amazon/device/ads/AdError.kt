// Stand-in for Amazon's APS error (com.amazon.device.ads.AdError), which no registry serves.
// Only the members the app calls.
package com.amazon.device.ads

class AdError(val code: ErrorCode, val message: String) {
    enum class ErrorCode { NO_FILL }
}
