// Stand-in for Amazon's APS bid (com.amazon.device.ads.DTBAdResponse), which no registry serves.
// The stand-in request never bids, so none is ever made. Only the members the app calls.
package com.amazon.device.ads

class DTBAdResponse private constructor(val defaultPricePoints: String, val bidId: String, val host: String)
