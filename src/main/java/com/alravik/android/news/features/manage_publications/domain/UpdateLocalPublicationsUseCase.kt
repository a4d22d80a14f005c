package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.news.features.manage_publications.data.PublicationRepository
import com.alravik.android.subscriptions.SubscriptionRepository
import javax.inject.Inject

class UpdateLocalPublicationsUseCase @Inject constructor(
    private val publicationRepository: PublicationRepository,
    private val subscriptionRepository: SubscriptionRepository
) {
    /**
     * The full list is saved before any GUP lookup. If one lookup throws, the later ids are
     * skipped, but the new list stays saved.
     */
    suspend operator fun invoke(publicationList: List<String>) {
        // Grab the previous value
        val prevPublicationIds = publicationRepository.followedPublicationsList.value
        // Filter out the previous value from the newer list. This will give us only the publication ids that were *added* (not removed)
        val addedIds = publicationList - prevPublicationIds.toSet()

        // Save the latest full list
        publicationRepository.setFollowedPublicationList(publicationList)

        // Make sure we have GUP users for the added publications
        addedIds.forEach { subscriptionRepository.getGupUser(it) }
    }
}
