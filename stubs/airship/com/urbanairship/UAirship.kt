// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the
// instance a takeoff makes, with its config options, channel (tags in memory), contact and push
// manager; no server.
package com.urbanairship

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.contact.Contact
import com.urbanairship.push.PushManager

class UAirship private constructor(private val configOptions: AirshipConfigOptions) {
    val channel = AirshipChannel()
    val pushManager = PushManager()
    val contact = Contact()

    fun getAirshipConfigOptions(): AirshipConfigOptions = configOptions

    fun interface OnReadyCallback {
        fun onAirshipReady(airship: UAirship)
    }

    companion object {
        private var instance = UAirship(AirshipConfigOptions.Builder().build())
        private var applicationContext: Context? = null

        /** Calls back at once with the current instance. */
        @JvmStatic
        fun shared(callback: OnReadyCallback) = callback.onAirshipReady(instance)

        @JvmStatic
        fun shared(): UAirship = instance

        @JvmStatic
        fun getApplicationContext(): Context = applicationContext!!

        /**
         * A new instance with these options (a null set takes no keys): the notification channel
         * the options name is created; once the caller is done (a later turn of the main looper, as
         * the SDK finishes its takeoff in the background), [callback] runs, then the channel
         * registers (its id is handed to the channel listeners).
         */
        @JvmStatic
        fun takeOff(context: Context, options: AirshipConfigOptions?, callback: OnReadyCallback?) {
            applicationContext = context.applicationContext
            // Null options give empty options here, unlike the SDK, which loads them from
            // airshipconfig.properties.
            instance = UAirship(options ?: AirshipConfigOptions.Builder().build())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val id = instance.configOptions.notificationChannel ?: "com.urbanairship.default"
                context.getSystemService(NotificationManager::class.java)
                    .createNotificationChannel(NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT))
            }
            val airship = instance
            Handler(Looper.getMainLooper()).post {
                callback?.onAirshipReady(airship)
                airship.channel.register()
            }
        }
    }
}
