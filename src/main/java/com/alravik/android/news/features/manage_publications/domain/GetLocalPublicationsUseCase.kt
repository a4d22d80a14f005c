/*
 * Returns the followed publication IDs cut down to the current limit, keeping the leading entries
 * in their stored order.
 */
package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import javax.inject.Inject

class GetLocalPublicationsUseCase @Inject constructor(
    private val publicationRepository: IPublicationRepository,
    private val limitUseCase: GetLocalPublicationsLimitUseCase
) {
    operator fun invoke(): List<String> {
        val rawList = publicationRepository.followedPublicationsList.value
        val limit = limitUseCase()
        // For example, 7 stored IDs with a limit of 5 return indices 0 to 4; with 3 IDs the list
        // comes back unchanged.
        return if (rawList.size > limit) {
            val limitedList = rawList.subList(0, limit)
            limitedList
        } else {
            rawList
        }
    }
}
