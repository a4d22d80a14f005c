package com.alravik.android.subscriptions.domain

import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.subscriptions.SubscriptionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Watches whether the GUP user of a publication has market access. */
class WatchMarketAccessUseCase @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository,
    private val configurationRepository: IConfigurationRepository
) {
    /**
     * The app's own publication uses the main user; any other site code uses that publication's
     * user. A missing user counts as no access, as in CheckMarketAccessUseCase.
     */
    operator fun invoke(siteCode: String): Flow<Boolean> {
        // The configuration is read once per call; while it is unloaded, every site code is
        // treated as another publication.
        val isMainPublication = configurationRepository.applicationConfiguration.value?.siteCode == siteCode
        val user = if (isMainPublication) subscriptionRepository.watchMainGupUser()
        else subscriptionRepository.watchGupUser(siteCode)
        // Repeats are dropped, so user updates that leave access unchanged emit nothing.
        return user.map { it?.hasMarketAccess() ?: false }.distinctUntilChanged()
    }
}
