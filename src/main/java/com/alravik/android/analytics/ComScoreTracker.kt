package com.alravik.android.analytics

import android.content.Context
import com.alravik.android.content.news.articles.entities.Video

/** comScore's labels of the app's videos (the streaming tag's content metadata). */
object ComScoreTracker {

    /**
     * The content labels of [video]: its id, title, length in milliseconds and publisher (the
     * USA TODAY network's or the app's), the C3 label and the app's name.
     */
    @JvmStatic
    fun getComScoreContentHashmap(context: Context, video: Video?, isUsat: Boolean, comscoreC3: String?,
                                  appName: String?): HashMap<String, String> {
        val labels = HashMap<String, String>()
        // Without a video, only the C3 and app-name labels are set.
        video?.let {
            labels["ns_st_ci"] = it.id
            // A missing headline is sent as an empty title.
            labels["ns_st_ep"] = it.headline ?: ""
            labels["ns_st_cl"] = it.lengthInMs.toString()
            // isUsat overrides the publication name; a missing name is sent as "".
            labels["ns_st_pu"] = if (isUsat) "USA TODAY" else it.publicationName ?: ""
        }
        comscoreC3?.let { labels["c3"] = it }
        appName?.let { labels["ns_st_st"] = it }
        return labels
    }
}
