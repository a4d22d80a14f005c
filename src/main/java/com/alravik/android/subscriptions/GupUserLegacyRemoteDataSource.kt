/*
 * Turns Gup's callback-based requestUserData into suspending lookups by feature or site code. Each
 * call also fetches the default user, and every response is saved through SubscriptionManager. The
 * continuation resumes only on the callback whose featureName matches the requested key, with null
 * when that request fails.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GupUserLegacyRemoteDataSource @Inject constructor() : GupUserDataSource {

    override suspend fun getUser(feature: SubscriptionFeature?): GupUser? {
        feature ?: return null
        return suspendCoroutine { continuation ->
            val uaid = SubscriptionManager.getFeatureUaidMap()[feature.id]
            if (uaid != null) {
                // Keying the UAID to feature.id makes the callback's featureName equal feature.id.
                Gup.requestUserData(mapOf(uaid to feature.id), emptyList(), { gupUser, jsonUser, featureName ->
                    SubscriptionManager.getInstance()?.saveUserData(gupUser, jsonUser, featureName)
                    // The default user comes back too; only the feature's own user resumes.
                    if (featureName == feature.id) continuation.resume(gupUser)
                }) { featureName -> if (featureName == feature.id) continuation.resume(null) }
            } else {
                continuation.resume(null)
            }
        }
    }

    /**
     * The site code is passed as a local publication, and the UAID map keeps the code as its
     * value, so it comes back as featureName.
     */
    override suspend fun getUser(siteCode: String?): GupUser? {
        siteCode ?: return null
        return suspendCoroutine { continuation ->
            Gup.requestUserData(null, listOf(siteCode), { gupUser, jsonUser, featureName ->
                SubscriptionManager.getInstance()?.saveUserData(gupUser, jsonUser, featureName)
                if (featureName == siteCode) continuation.resume(gupUser)
            }) { featureName -> if (featureName == siteCode) continuation.resume(null) }
        }
    }

    override suspend fun getMainUser(): GupUser? {
        // This source never provides a main user.
        return null
    }
}
