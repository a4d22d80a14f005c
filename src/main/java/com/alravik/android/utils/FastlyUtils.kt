package com.alravik.android.utils

import android.net.Uri

/** Pictures through the image CDN (Fastly's image optimizer): resized by query parameters. */
object FastlyUtils {

    /** The picture at [url] resized to [width] x [height], cropped to fill; null for no URL. */
    @JvmStatic
    fun produceImageResizerUrl(url: String?, width: Int, height: Int): String? {
        // Null and "" come back as given, with no parameters added.
        if (url.isNullOrEmpty()) return url
        // Existing query parameters are kept and these are appended after them: a.jpg?v=2 becomes
        // a.jpg?v=2&width=300&height=200&fit=crop.
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("width", width.toString())
            .appendQueryParameter("height", height.toString())
            .appendQueryParameter("fit", "crop")
            .build().toString()
    }
}
