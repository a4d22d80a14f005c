/*
 * Picks the followed-publication limit from the current app configuration, using the expanded
 * limit when the legacy subscription source reports ExpandedAccess and the default limit
 * otherwise.
 */
package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.subscriptions.di.SubscriptionModule
import javax.inject.Inject

private const val DEFAULT_LIMIT = 5

class GetLocalPublicationsLimitUseCase @Inject constructor(
    private val appConfigRepository: IConfigurationRepository
) {
    operator fun invoke(): Int {
        val config = appConfigRepository.applicationConfiguration.value

        return if (SubscriptionModule.getLegacySubscriptionDataSource().hasFeatureAccess(SubscriptionFeature.ExpandedAccess.id)) {
            config?.expandedPublicationsLimit
        } else {
            config?.defaultPublicationsLimit
        }
        ?: DEFAULT_LIMIT
    }
}
