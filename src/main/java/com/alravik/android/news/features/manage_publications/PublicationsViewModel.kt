package com.alravik.android.news.features.manage_publications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The reader's choice of local publications: which are followed, in their order, up to the limit
 * of the reader's access (the config's default, or its expanded limit with expanded access).
 */
@HiltViewModel
class PublicationsViewModel @Inject constructor(
    private val publicationRepository: IPublicationRepository,
    private val configurationRepository: IConfigurationRepository
) : ViewModel() {

    val followedPublications: StateFlow<List<String>> = publicationRepository.followedPublicationsList

    /**
     * Worked out again on every read, so each toggle checks against the current config and access.
     */
    val limit: Int
        get() = GetLocalPublicationsLimitUseCase(configurationRepository)()

    /**
     * Follows [siteCode], or stops following it. A publication past the limit is not added:
     * false then, true when the choice changed.
     */
    fun toggle(siteCode: String): Boolean {
        // Membership and the limit are checked against the list as it is published now. Storing
        // happens later, in the launched coroutine.
        val current = followedPublications.value
        val updated = if (siteCode in current) {
            current - siteCode
        } else {
            // Only adding is limited. With a limit of 3 and three followed, a fourth returns
            // false, while removing is always allowed.
            if (current.size >= limit) return false
            current + siteCode
        }
        // Returns true before the store finishes. The new list reaches followedPublications when
        // the repository publishes it.
        viewModelScope.launch {
            publicationRepository.setFollowedPublicationList(updated)
            // the local front shows a followed publication: the first one when its own was dropped
            val selected = publicationRepository.selectedPublication.value
            // With [a, b] followed and a selected, unticking a selects b. Unticking every
            // publication selects null.
            if (selected == null || selected !in updated) {
                publicationRepository.setSelectedPublication(updated.firstOrNull())
            }
        }
        return true
    }
}
