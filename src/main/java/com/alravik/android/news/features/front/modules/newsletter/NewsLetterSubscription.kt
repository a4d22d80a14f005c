package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * Signs [email] up to the newsletter of [viewModel]'s card: posts the email with the card's list
 * and business unit to the newsletter service's signup URL. [listener] gets the service's answer,
 * or the failure (an answer other than 2xx included), on the caller's (main) thread.
 */
internal suspend fun performSubscribe(
    context: Context,
    viewModel: NewsLetterViewModel,
    email: String,
    listener: ContentRetrievalListener<NewsletterPublicationResponse>
) {
    val config = viewModel.config
    val body = mapOf(
        "email" to email,
        "listCode" to config?.listCode,
        "businessUnitCode" to config?.businessUnitCode
    )
    val result = try {
        // The blocking call runs on the IO dispatcher, and the listener is called only after
        // returning to the caller's context.
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(viewModel.newsletterSignupUrl)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Parser.objectMapper.writeValueAsBytes(body)))
                .build()
            ContentRetriever.okHttpClient!!.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("newsletter signup answered ${response.code()}")
                Parser.objectMapper.readValue(response.body()!!.bytes(), NewsletterPublicationResponse::class.java)
            }
        }
    } catch (e: IOException) {
        // Only IOException is routed to the listener; other exceptions propagate to the caller.
        listener.onError(e)
        return
    }
    listener.onResponse(result)
}
