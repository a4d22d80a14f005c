/*
 * Validates a Google purchase receipt by posting requestData to the validation path under baseUrl
 * and returning the parsed GupStatus as a Result. An anonymous RetrofitRequest marked uncached
 * supplies the call, and submit runs it.
 */
package com.alravik.android.alravik_user_platform

import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.RetrofitRequest
import retrofit2.Response

class GupContentKt(
    private val gupService: GupService
) {

    suspend fun validateReceipt(baseUrl: String?, requestData: Any?): Result<GupStatus> {
        val url = baseUrl + "/user/purchase/validate/google"

        return object : RetrofitRequest<GupStatus>(url, requestData, ContentRetriever.CachePolicy.UNCACHED) {
            /**
             * Query parameters handed in here are not forwarded, because an empty map is sent in
             * their place.
             */
            override suspend fun performRequest(
                url: String,
                parameters: Map<String, String>?,
                body: Any?
            ): Response<GupStatus> =
                gupService.gupStatusUserActionCoroutine(url = url, parameters = emptyMap(), body = body)
        }.submit()
    }
}
