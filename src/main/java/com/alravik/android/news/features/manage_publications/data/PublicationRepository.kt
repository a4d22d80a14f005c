/*
 * Keeps the followed list and the selected publication in two state flows. Both are seeded from
 * the data source when the repository is built and exposed read-only. Each setter stores to the
 * data source first and only then updates its flow. As a result, a collector never sees a value
 * that has not already been written.
 */
package com.alravik.android.news.features.manage_publications.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The reader's local publications, read from [dataSource] once and kept in step with it: each
 * change is stored, then published.
 */
@Singleton
class PublicationRepository @Inject constructor(
    private val dataSource: PublicationDataSource
) : IPublicationRepository {

    /**
     * The data source is read only here. Later changes made to it by other code do not reach these
     * flows.
     */
    private val followed = MutableStateFlow(dataSource.getFollowedPublicationsList())
    private val selected = MutableStateFlow(dataSource.getSelectedPublication())

    override val followedPublicationsList: StateFlow<List<String>> = followed.asStateFlow()

    override val selectedPublication: StateFlow<String?> = selected.asStateFlow()

    override suspend fun setFollowedPublicationList(publicationList: List<String>) {
        dataSource.setFollowedPublicationsList(publicationList)
        followed.value = publicationList
    }

    override suspend fun setSelectedPublication(siteCode: String?) {
        dataSource.setSelectedPublication(siteCode)
        selected.value = siteCode
    }
}
