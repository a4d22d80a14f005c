package com.alravik.android.news.features.manage_publications.data

/**
 * Where the reader's local publications are kept: the followed publications (site codes, in the
 * reader's order), the one selected on the local front, and how many may be followed.
 */
interface PublicationDataSource {
    fun setMaxSelectedProperties(maxSelectedProperties: Int)
    fun getMaxSelectedProperties(): Int
    /**
     * null when no publication has been chosen.
     */
    fun getSelectedPublication(): String?
    fun setSelectedPublication(value: String?)
    /**
     * PublicationRepository reads this only once, when it is built.
     */
    fun getFollowedPublicationsList(): List<String>
    fun setFollowedPublicationsList(value: List<String>)
}
