package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature

/** A source of GUP users: per subscription feature, per local publication, or the main user. */
interface GupUserDataSource {

    /** The user for [feature]'s UAID; null if unknown. */
    suspend fun getUser(feature: SubscriptionFeature?): GupUser?

    /** The user for a local publication's site code; null if unknown. */
    suspend fun getUser(siteCode: String?): GupUser?

    /** The user for the app's default UAID; null if unknown. */
    suspend fun getMainUser(): GupUser?
}
