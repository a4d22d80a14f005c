package com.alravik.android.euclid_repository

/**
 * Content from the recommendation service (RecAI) that the app's own code uses outside a screen.
 */
interface IContentRepository {
    /** Tells RecAI that the reader [anonymousId] read [contentId] of [siteCode]. */
    suspend fun trainRecAi(contentId: String, anonymousId: String, siteCode: String)
}
