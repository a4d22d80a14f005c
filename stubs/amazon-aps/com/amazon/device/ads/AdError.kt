// Stand-in for Amazon's APS error (com.amazon.device.ads.AdError), which no registry serves: what a
// bid request that got no bid answers with.
package com.amazon.device.ads

class AdError(val message: String)
