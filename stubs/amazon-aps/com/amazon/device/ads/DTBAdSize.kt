// Stand-in for Amazon's APS slot size (com.amazon.device.ads.DTBAdSize), which no registry serves.
// Only the members the app calls.
package com.amazon.device.ads

import org.json.JSONObject

open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String) {
    var pubSettings: JSONObject? = null

    class DTBVideo(width: Int, height: Int, slotUUID: String) : DTBAdSize(width, height, slotUUID)
}
