package com.alravik.android.configuration.entities

/** One suggested alert channel and the snackbar shown for it. */
interface SingleChannelConfig {
    val section: String
    val percentThreshold: Int
    val prefKey: String
    val title: String
    val body: String
    val channelLabel: String
    /**
     * The transform defaults this to #FFFFFF.
     */
    val backgroundColor: String
}
