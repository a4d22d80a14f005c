/*
 * Wraps a Retrofit response as Success carrying the body or Failure carrying an exception, so
 * callers branch on one sealed type.
 */
package com.alravik.android.core_networking

import retrofit2.Response

/**
 * Common class used by API responses.
 */
sealed class ApiResponse<out T> {
    class Success<T>(val data: T) : ApiResponse<T>()

    class Failure(val exception: Exception) : ApiResponse<Nothing>()

    companion object {
        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A successful response with no body, such as HTTP 204, is reported as a failure.
                if (null === body) Failure(Exception("empty api response")) else Success(body)
            } else {
                Failure(Exception("unsuccessful api response"))
            }
        }
    }
}
