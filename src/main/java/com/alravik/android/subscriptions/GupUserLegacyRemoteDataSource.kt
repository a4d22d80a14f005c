package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GupUserLegacyRemoteDataSource @Inject constructor() : GupUserDataSource {

    override suspend fun getUser(feature: SubscriptionFeature): GupUser? {
        return suspendCoroutine { continuation ->
            val uaid = SubscriptionManager.getFeatureUaidMap()[feature.name]
            if (uaid != null) {
                Gup.requestUserData(mapOf(uaid to feature.name), emptyList()) { gupUser, jsonUser, featureName ->
                    SubscriptionManager.getInstance()?.saveUserData(gupUser, jsonUser, featureName)
                    continuation.resume(gupUser)
                }
            } else {
                continuation.resume(null)
            }
        }
    }

    override suspend fun getUser(siteCode: String): GupUser? {
        return suspendCoroutine { continuation ->
            Gup.requestUserData(null, listOf(siteCode)) { gupUser, jsonUser, featureName ->
                SubscriptionManager.getInstance()?.saveUserData(gupUser, jsonUser, featureName)
                continuation.resume(gupUser)
            }
        }
    }

    override suspend fun getMainUser(): GupUser? {
        return null
    }
}
