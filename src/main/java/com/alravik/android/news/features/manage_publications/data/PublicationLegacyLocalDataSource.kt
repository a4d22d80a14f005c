/*
 * Implements PublicationDataSource on top of PreferencesManager, reading and writing the selected
 * publication site code and the followed publication list through the injected application
 * context. Each getter reads preferences on every call and each setter writes straight through,
 * with no cache held here. The publication limit is derived from a subscription feature check
 * rather than from stored state.
 */
package com.alravik.android.news.features.manage_publications.data

import android.content.Context
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PublicationLegacyLocalDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) : PublicationDataSource {
    private var maxSelectedProperties = 5

    override fun setMaxSelectedProperties(maxSelectedProperties: Int) {
        this.maxSelectedProperties = maxSelectedProperties
    }

    override fun getMaxSelectedProperties(): Int {
        // The limit is worked out again on every call: 10 when the subscription grants
        // ExpandedAccess, otherwise 5.
        return if (SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.ExpandedAccess.id)) {
            10
        } else {
            5
        }
    }

    override fun getSelectedPublication(): String? {
        return PreferencesManager.getPublicationSelectedSiteCode(context)
    }

    override fun setSelectedPublication(value: String?) {
        PreferencesManager.setPublicationsSelectedSiteCode(context, value)
    }

    override fun getFollowedPublicationsList(): List<String> {
        return PreferencesManager.getSelectedPublicationsList(context)
    }

    override fun setFollowedPublicationsList(value: List<String>) {
        PreferencesManager.setSelectedPublicationsList(context, value)
    }
}
