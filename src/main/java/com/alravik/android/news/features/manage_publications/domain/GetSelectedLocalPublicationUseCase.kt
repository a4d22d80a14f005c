/*
 * Resolves the current publication against the limited followed list, so a stored selection that
 * falls outside that list is replaced rather than returned.
 */
package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import javax.inject.Inject

class GetSelectedLocalPublicationUseCase @Inject constructor(
    private val publicationRepository: IPublicationRepository,
    private val publicationUseCase: GetLocalPublicationsUseCase
) {
    operator fun invoke(): String? {
        val publicationList = publicationUseCase()
        var publicationId = publicationRepository.selectedPublication.value

        // A null or blank selection, or an empty followed list, yields "" rather than null.
        if (!publicationId.isNullOrBlank() && publicationList.isNotEmpty()) {
            if (!publicationList.contains(publicationId)) {
                // For example, followed list [a, b, c] with stored selection d resolves to c, the
                // last entry that is still within the limit.
                publicationId = publicationList[publicationList.size - 1]
            }
        } else {
            publicationId = ""
        }
        return publicationId
    }
}
