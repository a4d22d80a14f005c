package com.alravik.android.ads

import android.app.Application
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics

/*
 * comScore measurement: the app's start, and the video player's streaming tag, told when an ad or
 * a part of the content plays (mediaType: an AdvertisementType or ContentType value, such as 211 for
 * an on-demand pre-roll or 111 for short on-demand content) and when playback stops.
 */

/** Starts comScore for the publisher; comScore 6 identifies the publisher by its id alone, so the secret is not used. */
fun init(application: Application, customerId: String, publisherSecret: String, appName: String) {
    // Only the customer id goes into the publisher configuration.
    val publisher = PublisherConfiguration.Builder().publisherId(customerId).build()
    // Client and app name are set before start, so start reports with them.
    Analytics.getConfiguration().addClient(publisher)
    Analytics.getConfiguration().setApplicationName(appName)
    Analytics.start(application)
}

fun playVideoAdvertisement(streamingAnalytics: StreamingAnalytics, metadata: Map<String, String>, mediaType: Int) {
    // Metadata is set before notifyPlay, so the play event carries these labels and the media
    // type.
    streamingAnalytics.setMetadata(AdvertisementMetadata.Builder().mediaType(mediaType).customLabels(metadata).build())
    streamingAnalytics.notifyPlay()
}

fun playVideoContentPart(streamingAnalytics: StreamingAnalytics, metadata: Map<String, String>, mediaType: Int) {
    streamingAnalytics.setMetadata(ContentMetadata.Builder().mediaType(mediaType).customLabels(metadata).build())
    streamingAnalytics.notifyPlay()
}

fun stop(streamingAnalytics: StreamingAnalytics) {
    // Used when playback stops; ad parts and content parts both end here.
    streamingAnalytics.notifyEnd()
}
