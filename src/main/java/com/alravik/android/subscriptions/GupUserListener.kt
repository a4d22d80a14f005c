/*
 * Turns raw user responses into GupUser objects for a GupListener, tagging each with its feature
 * name. Parse failures and transport errors both reach the listener as onError(false, false). For
 * the puzzle feature, an empty license list triggers one repeat request.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.alravik_user_platform.GupContent
import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * Acts as an intermediary to map a ByteArray response to a GupUser
 * that is then handled by passed GupListener.
 */
internal class GupUserListener(private val listener: GupListener, private val featureName: String? = null, private val url: String? = null) : ContentRetrievalListener<ByteArray> {
    override fun onResponse(data: ByteArray) {
        with(GupContent.deserializeGupUser(ByteArrayInputStream(data))) {
            if (this != null) {
                // The repeat listener is built without a URL, so there is at most one retry; a
                // second empty response is passed on as a success.
                if (featureName == "puzzle" && (this.licenses == null || this.licenses!!.isEmpty()) && url != null) {
                    GupContent.requestUserDataRaw(url, GupUserListener(listener, featureName))
                    return@with
                }
                try {
                    // The raw bytes are decoded as UTF-8 so the JSON text travels with the parsed
                    // user.
                    listener.onSuccess(this, String(data, Charset.forName("UTF-8")), featureName)
                } catch (e: UnsupportedEncodingException) {
                    onError(Exception("Gup User parse failure"))
                }
            } else {
                onError(Exception("Gup User parse failure"))
            }
        }
    }

    override fun onError(e: Exception) {
        listener.onError(false, false)
    }
}
