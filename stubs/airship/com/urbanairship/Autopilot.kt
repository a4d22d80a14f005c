// Stand-in for the Airship SDK's Autopilot (com.urbanairship.android), which no registry here
// serves: automaticTakeOff takes off with the Autopilot class that the manifest's
// "com.urbanairship.autopilot" meta-data names, once; with none named it does nothing.
package com.urbanairship

import android.content.Context
import android.content.pm.PackageManager

abstract class Autopilot {
    open fun onAirshipReady(airship: UAirship) {}

    companion object {
        private var tookOff = false

        @JvmStatic
        fun automaticTakeOff(context: Context) {
            if (tookOff) return
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val name = info.metaData?.getString("com.urbanairship.autopilot") ?: return
            tookOff = true
            val autopilot = Class.forName(name).getDeclaredConstructor().newInstance() as Autopilot
            UAirship.shared { autopilot.onAirshipReady(it) }
        }
    }
}
