package com.alravik.android.subscriptions.data

import android.content.Context
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.subscriptions.GupUserDataSource
import com.alravik.android.subscriptions.SubscriptionStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the GUP users that SubscriptionStore has saved in the "gup" preferences. */
class GupUserLegacyLocalDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) : GupUserDataSource {

    /**
     * Per-feature users are stored under the feature id (the store's feature names); a null
     * feature reads the main user.
     */
    override suspend fun getUser(feature: SubscriptionFeature?): GupUser? = read(feature?.id)

    /** Publication users are stored under the site code; a null site code reads the main user. */
    override suspend fun getUser(siteCode: String?): GupUser? = read(siteCode)

    /**
     * The main user is read under no name, the same read as a null feature or site code.
     */
    override suspend fun getMainUser(): GupUser? = read(null)

    // The first read may load the preference files from disk, so it stays off the main thread.
    private suspend fun read(name: String?): GupUser? = withContext(Dispatchers.IO) {
        SubscriptionStore.getUserData(context, name)
    }
}
