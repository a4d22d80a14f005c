/*
 * Exposes subscription users and access state to the app, combining a local and a remote user
 * source with a legacy subscription source. One-shot lookups ask the local source first and fall
 * back to the remote one. Watch calls derive a StateFlow from a private map of users keyed by id,
 * and only the listener registered with the legacy source writes that map. When a derived value
 * starts out null, a remote fetch is launched in the shared coroutine scope, and its result
 * reaches the flow only through that listener.
 */
package com.alravik.android.subscriptions

import android.util.Log
import androidx.lifecycle.LiveData
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.MutableStateFlow as MutableFlow
import kotlinx.coroutines.launch

@Singleton
class SubscriptionRepository @Inject constructor(
    @Named("local") private val gupUserLocalDataSource: GupUserDataSource,
    @Named("remote") private val gupUserRemoteDataSource: GupUserDataSource,

    private val legacySubscriptionDataSource: LegacySubscriptionDataSource,
    private val dataCoroutineScope: CoroutineScope,

    ) {

    /**
     * Tag for the diagnostic logs written by watchGupUser(String).
     */
    internal val logTag = "179"

    init {
        // Keeps the map in step with the legacy source: a null user removes the key, otherwise the
        // key is added or replaced. Example: with {"A" to u1}, (null, "A") gives an empty map and
        // (u2, "B") gives {"A" to u1, "B" to u2}.
        legacySubscriptionDataSource.addListener { user: GupUser?, uaid: String? ->
            _featureUserMap.value = if (user == null) (featureUserMap.value - uaid)!!
            else featureUserMap.value + (uaid to user)
        }
    }

    private val _featureUserMap: MutableFlow<Map<String?, GupUser?>> =
        MutableFlow<Map<String?, GupUser?>>(emptyMap())
    /**
     * Read-only view of the map; each change assigns a new map, so collectors see every update.
     */
    val featureUserMap: StateFlow<Map<String?, GupUser?>> = _featureUserMap


    /**
     * Wrappers around [legacySubscriptionDataSource].
     */
    fun getLlsKey(): LiveData<String> = legacySubscriptionDataSource.longLivedSessionKeyLiveData

    val hasAccess: LiveData<Boolean>
        get() = legacySubscriptionDataSource.hasAccessLiveData

    val loggedIn: LiveData<Boolean>
        get() = legacySubscriptionDataSource.loggedInLiveData

    fun getGupUser(): LiveData<GupUser?> = legacySubscriptionDataSource.getGupUserLiveData()

    val isInitialized: Boolean
        get() = legacySubscriptionDataSource.isInitialized()

    fun getGupUserLiveDataForFeature(uaid: String): LiveData<GupUser?>? =
        legacySubscriptionDataSource.getGupUserLiveDataForFeature(uaid)

    fun hasFeatureAccess(featureName: String): Boolean {
        return legacySubscriptionDataSource.hasFeatureAccess(featureName)
    }


    /**
     * If the local source has a user, return it; else, use the remote source.
     */
    suspend fun getGupUser(localPublication: String?): GupUser? =
        gupUserLocalDataSource.getUser(localPublication) ?: gupUserRemoteDataSource.getUser(localPublication)

    /**
     * Same local-first fallback, keyed by feature; null from both sources yields null.
     */
    suspend fun getGupUser(feature: SubscriptionFeature?): GupUser? =
        gupUserLocalDataSource.getUser(feature) ?: gupUserRemoteDataSource.getUser(feature)

    /**
     * Same fallback for the main user, with no key.
     */
    suspend fun getMainGupUser(): GupUser? =
        gupUserLocalDataSource.getMainUser() ?: gupUserRemoteDataSource.getMainUser()


    /**
     * Returns a StateFlow whose value is correct right away because the initial value is computed
     * from the current source value. Starts collecting at the first subscriber and stops collecting
     * when the last subscriber goes away.
     */
    private fun <T, R> StateFlow<T>.mapState(transform: (T) -> R): StateFlow<R> =
        this
            .map { transform(it) }
            .stateIn(
                scope = dataCoroutineScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = transform(this.value)
            )


    /**
     * Each call builds a new StateFlow whose initial value is read synchronously from the current
     * map, so the null check below sees the present state before any collector exists.
     */
    fun watchGupUser(localPublication: String): StateFlow<GupUser?> =
        featureUserMap
            .mapState {
                val user = it[localPublication]
                Log.i(logTag, "watchGupUser(siteCode = $localPublication)#mapState$user")
                user
            }
            .also {
                if (it.value == null) {
                    Log.i(logTag, "watchGupUser(siteCode = $localPublication)#also user==null => launching request")
                    dataCoroutineScope.launch {
                        // The fetched user is discarded here; the flow changes only when the
                        // legacy listener writes the map.
                        gupUserRemoteDataSource.getUser(localPublication)
                    }
                }
            }

    /**
     * Same as the site-code variant but keyed by feature.id, and it writes no logs.
     */
    fun watchGupUser(feature: SubscriptionFeature): StateFlow<GupUser?> =
        featureUserMap
            .mapState { it[feature.id] }
            .also {
                if (it.value == null) {
                    dataCoroutineScope.launch {
                        gupUserRemoteDataSource.getUser(feature)
                    }
                }
            }

    // The main user is stored under the null key
    fun watchMainGupUser(): StateFlow<GupUser?> =
        featureUserMap
            .mapState { it[null] }
            .also {
                // Fetches the main user remotely when nothing is stored under the null key yet.
                if (it.value == null) {
                    dataCoroutineScope.launch {
                        gupUserRemoteDataSource.getMainUser()
                    }
                }
            }
}
