/*
 * Turns the raw byte response of one user-data request into a parsed user and hands it to saveUser
 * with the UTF-8 body and featureName. A body that does not parse, or a failed request, calls
 * failed with featureName instead. Gup.requestUserData builds one handler per requested URL.
 */
package com.alravik.android.subscriptions

import android.util.Log
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.alravik_user_platform.GupContent
import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

internal class GupUserHandler(private val saveUser: (GupUser, String, String?) -> Unit,
                              private val featureName: String? = null,
                              private val failed: (String?) -> Unit = {}) : ContentRetrievalListener<ByteArray> {
    override fun onResponse(data: ByteArray) {
        with(GupContent.deserializeGupUser(ByteArrayInputStream(data))) {
            if (this != null) {
                try {
                    // The JSON string is decoded from the same bytes that were just parsed.
                    saveUser(this, String(data, Charset.forName("UTF-8")), featureName)
                } catch (e: UnsupportedEncodingException) {
                }
            } else failed(featureName)
        }
    }

    override fun onError(e: Exception) {
        Log.d("GupUser", "Failed to retrieve user", e)
        e.printStackTrace()
        // The handler for the default UAID keeps the no-op default for failed, so its errors are
        // only logged.
        failed(featureName)
    }
}
