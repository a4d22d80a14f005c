// Stand-in for Google's Ad Manager banner view (com.google.android.gms.ads.admanager.AdManagerAdView),
// which the one served play-services-ads (19.0.1) does not have, and whose ad server these machines
// lack. It records each request (ad unit, sizes, targeting) in `requests` and answers on the main
// thread with a plain solid-colour view of the first size asked, or with a load failure when a test
// has called `failNextLoad()`. AdSize and AdListener are the served library's. Only the members the
// app calls.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var adSize: AdSize? = null
        private set
    private var adSizes: List<AdSize> = emptyList()
    private var destroyed = false

    /** Before a load: the sizes to ask for. After it: the ad shown is resized to the first. */
    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = sizes.toList()
        if (adSize != null) {
            val size = sizes.first()
            adSize = size
            getChildAt(0)?.layoutParams = LayoutParams(dp(size.width), dp(size.height))
        }
    }

    fun loadAd(request: AdManagerAdRequest) {
        requests.add(Request(adUnitId, adSizes.map { it.width to it.height }, request))
        val fails = failNext
        failNext = false
        Handler(Looper.getMainLooper()).post {
            if (destroyed) return@post
            if (fails) {
                adListener?.onAdFailedToLoad(ERROR_CODE_NO_FILL)
                return@post
            }
            val size = adSizes.first()
            adSize = size
            removeAllViews()
            addView(View(context).apply { setBackgroundColor(Color.LTGRAY) },
                LayoutParams(dp(size.width), dp(size.height)))
            adListener?.onAdLoaded()
        }
    }

    /**
     * Does nothing here, unlike the real view, which pauses its ad's processing.
     */
    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        removeAllViews()
    }

    private fun dp(value: Int) = if (value <= 0) LayoutParams.MATCH_PARENT else
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    class Request(val adUnitId: String?, val sizes: List<Pair<Int, Int>>, val request: AdManagerAdRequest)

    companion object {
        const val ERROR_CODE_NO_FILL = 3

        /** Every request made, oldest first. */
        @JvmField
        val requests = mutableListOf<Request>()

        private var failNext = false

        /** A test's own call: the next load fails (no fill). */
        @JvmStatic
        fun failNextLoad() {
            failNext = true
        }
    }
}
