// Stand-in for the WirelessRegistry observer SDK, which no registry here serves: startScans scans
// nothing and sends nothing.
package com.wirelessregistry.observersdk.observer

import android.content.Context

object ObserverJobService {
    @JvmStatic
    fun startScans(context: Context) {}
}
