package com.alravik.android.news.features.manage_publications.data

import kotlinx.coroutines.flow.StateFlow

/** The reader's local publications as the screens watch them. */
interface IPublicationRepository {
    /** The followed publications' site codes, in the reader's order. */
    val followedPublicationsList: StateFlow<List<String>>

    /** The site code of the publication shown on the local front, if one was chosen. */
    val selectedPublication: StateFlow<String?>

    /**
     * Replaces the whole list, so callers pass the full list in the reader's order.
     */
    suspend fun setFollowedPublicationList(publicationList: List<String>)

    /**
     * null clears the choice.
     */
    suspend fun setSelectedPublication(siteCode: String?)
}
