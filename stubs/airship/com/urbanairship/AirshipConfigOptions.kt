// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the
// options a takeoff is given; the app key and secret are the production or development pair.
package com.urbanairship

class AirshipConfigOptions private constructor(b: Builder) {
    val inProduction = b.inProduction
    val appKey: String? = if (b.inProduction) b.productionAppKey else b.developmentAppKey
    val appSecret: String? = if (b.inProduction) b.productionAppSecret else b.developmentAppSecret
    val urlAllowList: List<String> = b.urlAllowList
    val fcmFirebaseAppName: String? = b.fcmFirebaseAppName
    val notificationChannel: String? = b.notificationChannel

    class Builder {
        internal var inProduction = false
        internal var developmentAppKey: String? = null
        internal var developmentAppSecret: String? = null
        internal var productionAppKey: String? = null
        internal var productionAppSecret: String? = null
        internal var urlAllowList: List<String> = emptyList()
        internal var fcmFirebaseAppName: String? = null
        internal var notificationChannel: String? = null

        fun setInProduction(inProduction: Boolean) = apply { this.inProduction = inProduction }
        fun setDevelopmentAppKey(key: String?) = apply { developmentAppKey = key }
        fun setDevelopmentAppSecret(secret: String?) = apply { developmentAppSecret = secret }
        fun setProductionAppKey(key: String?) = apply { productionAppKey = key }
        fun setProductionAppSecret(secret: String?) = apply { productionAppSecret = secret }
        fun setUrlAllowList(vararg urls: String) = apply { urlAllowList = urls.toList() }
        fun setFcmFirebaseAppName(name: String?) = apply { fcmFirebaseAppName = name }
        fun setNotificationChannel(channel: String?) = apply { notificationChannel = channel }
        fun build() = AirshipConfigOptions(this)
    }
}
