// Stand-in for the Airship SDK's Autopilot (com.urbanairship.android), which no registry here
// serves: automaticTakeOff takes off once per application with the Autopilot class that the
// manifest's "com.urbanairship.autopilot" meta-data names, with the config options it creates;
// with none named it does nothing.
package com.urbanairship

import android.content.Context
import android.content.pm.PackageManager

abstract class Autopilot {
    open fun onAirshipReady(airship: UAirship) {}

    /**
     * Never asked here, unlike the SDK, which asks it before an early takeoff.
     */
    open fun allowEarlyTakeOff(context: Context): Boolean = true

    open fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? = null

    companion object {
        private var tookOffFor: Context? = null

        @JvmStatic
        fun automaticTakeOff(context: Context) {
            val app = context.applicationContext
            if (tookOffFor === app) return
            val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            val name = info.metaData?.getString("com.urbanairship.autopilot") ?: return
            tookOffFor = app
            val autopilot = Class.forName(name).getDeclaredConstructor().newInstance() as Autopilot
            UAirship.takeOff(app, autopilot.createAirshipConfigOptions(app)) { autopilot.onAirshipReady(it) }
        }
    }
}
