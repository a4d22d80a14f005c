/*
 * Callback receiving either one retrieval result or an exception.
 */
package com.alravik.android.core_networking

interface ContentRetrievalListener<in T> {
    fun onResponse(data: T)
    fun onError(e: Exception)
}
