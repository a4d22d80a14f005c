/*
 * Chooses one rendition by encoding rate: the highest, or for 360 video the highest below
 * VIDEO_BITRATE_HIGH, falling back to the lowest overall; an empty list throws.
 */
package com.alravik.android.imaPlayer

import com.alravik.android.content.news.articles.entities.Rendition

@JvmOverloads
fun pickRenditionOnBitrate(
    renditions: List<Rendition>, is360: Boolean = false
): Rendition  = renditions.sortedByDescending{ it.encodingRate }.run {
    // For example, with 360 rates of 2,000,000 and 1,500,000 the filter leaves nothing, so last()
    // picks the 1,500,000 rendition.
    val preferredWithSafeFallback: (List<Rendition>) -> Rendition = {
            list -> list.lastIndex.takeIf{it >= 0}?.let{list[0]} ?: last()
    }
    if (is360) {
        filter { it.encodingRate < VIDEO_BITRATE_HIGH }.run(preferredWithSafeFallback)
    } else {
        get(0)
    }
}

val VIDEO_BITRATE_HIGH: Long = 1_250_000
