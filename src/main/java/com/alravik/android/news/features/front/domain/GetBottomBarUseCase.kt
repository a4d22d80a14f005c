/*
 * Builds the bottom bar from the application configuration and the device type. It first picks a
 * starting TldGroup layout and copies it. It then adds or removes tabs in a fixed order: Topics,
 * Popular, the e-newspaper, Puzzles and finally Saved. Because later steps run after earlier ones,
 * Saved can be dropped for the e-newspaper or Puzzles tab and then appended again at the end.
 */
package com.alravik.android.news.features.front.domain

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.IConfigurationRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GetBottomBarUseCase @Inject constructor(
    private val configurationRepository: IConfigurationRepository
) {
    /**
     * With no configuration yet, it starts a refresh in the given scope without waiting for it and
     * returns an empty bar. The refreshed configuration only takes effect on a later call.
     */
    operator fun invoke(
        appConfig: IApplicationConfiguration?,
        scope: CoroutineScope
    ): BottomBar {
        return if (appConfig != null) {
            map(appConfig)
        } else {
            scope.launch {
                configurationRepository.refreshConfig()
            }
            BottomBar(items = mutableListOf())
        }
    }

    private fun map(
        appConfig: IApplicationConfiguration,
    ): BottomBar {
        val isTablet = configurationRepository.isTablet

        val isForYouFrontEnabled = appConfig.isForYouFrontEnabled
        val isFollowTopicsEnabled = appConfig.isFollowTopicsEnabled

        val isPopularFrontEnabled = if (isTablet) {
            appConfig.isPopularFrontEnabledOnTablet
        } else {
            appConfig.isPopularFrontEnabledOnPhone
        }

        val isTopicsFrontEnabledOnTablet = appConfig.isTopicsFrontEnabledOnTablet
        val isTopicsFrontEnabledOnPhone = appConfig.isTopicsFrontEnabledOnPhone


        val isPuzzleTabApplied = appConfig.puzzlesTabConfig.enabled
        val isSaveFrontEnabled = appConfig.isSavedFrontEnabledOnPhone
        val isSaveFrontEnabledOnTablet = appConfig.isSavedFrontEnabledOnTablet

        // On a phone with For You on, the layout is ForYou when followed topics are off and
        // Version2 otherwise. On a tablet with For You on, it is always Tablet. With For You off,
        // the layout depends on the two flags: neither flag gives Base, only Popular gives
        // Popular, only follow topics gives Saved, and both give Tablet.
        val selectedTld: TldGroup = when {
            isForYouFrontEnabled && !isTablet -> {
                when {
                    !isFollowTopicsEnabled && !isForYouFrontEnabled -> TldGroup.Base
                    !isFollowTopicsEnabled -> TldGroup.ForYou
                    !isForYouFrontEnabled -> TldGroup.Saved
                    else -> TldGroup.Version2
                }
            }

            isForYouFrontEnabled -> TldGroup.Tablet

            else -> {
                when {
                    !isFollowTopicsEnabled && !isPopularFrontEnabled -> TldGroup.Base
                    !isFollowTopicsEnabled -> TldGroup.Popular
                    !isPopularFrontEnabled -> TldGroup.Saved
                    else -> TldGroup.Tablet
                }
            }
        }


        // Work on a copy so the shared group menu stays unchanged between calls
        val tld = BottomBar(selectedTld.menu.toMutableList())

        if (isTablet) {
            if (!isTopicsFrontEnabledOnTablet) {
                tld.items.remove(BottomBarItem.Topics)
            }
        } else {
            if (!isTopicsFrontEnabledOnPhone) {
                tld.items.remove(BottomBarItem.Topics)
            }
        }

        // Keeps Popular present exactly when it is enabled for this device type, appending it at
        // the end if the starting layout lacked it.
        if (isPopularFrontEnabled && !tld.items.contains(BottomBarItem.Popular)) {
            tld.items.add(BottomBarItem.Popular)
        }
        if (!isPopularFrontEnabled && tld.items.contains(BottomBarItem.Popular)) {
            tld.items.remove(BottomBarItem.Popular)
        }

        // The e-newspaper tab takes Saved's place, but it is appended last rather than put in
        // Saved's slot.
        if (configurationRepository.eNewspaperConfig.paperEnabled) {
            BottomBarItem.ENewspaper.titleString =
                configurationRepository.eNewspaperConfig.blocker.toolbarTitle
            if (tld.items.contains(BottomBarItem.Saved)) {
                tld.items.remove(BottomBarItem.Saved)
            }
            tld.items.add(BottomBarItem.ENewspaper)
        }

        // Puzzles displaces Saved if present, otherwise Popular, and is appended last.
        if (isPuzzleTabApplied) {
            BottomBarItem.Puzzles.titleString = appConfig.puzzlesTabConfig.title
            if (tld.items.contains(BottomBarItem.Saved)) {
                tld.items.remove(BottomBarItem.Saved)
            } else if (tld.items.contains(BottomBarItem.Popular)) {
                tld.items.remove(BottomBarItem.Popular)
            }

            tld.items.add(BottomBarItem.Puzzles)
        }

        // Applied last, so Saved is re-added at the end if enabled, even after the e-newspaper or
        // Puzzles step removed it. Example: a phone with For You and follow topics on starts from
        // Version2 [TopStories, ForYou, Sections, Topics, Saved]. With Topics on, Popular off, and
        // both the e-newspaper and Puzzles on, the list becomes [TopStories, ForYou, Sections,
        // Topics, ENewspaper, Puzzles]. With Saved enabled on phones, Saved is appended, giving
        // seven tabs.
        if (isTablet) {
            if (isSaveFrontEnabledOnTablet) {
                if (!tld.items.contains(BottomBarItem.Saved)) {
                    tld.items.add(BottomBarItem.Saved)
                }
            } else {
                if (tld.items.contains(BottomBarItem.Saved)) {
                    tld.items.remove(BottomBarItem.Saved)
                }
            }
        } else {
            if (isSaveFrontEnabled) {
                if (!tld.items.contains(BottomBarItem.Saved)) {
                    tld.items.add(BottomBarItem.Saved)
                }
            } else {
                if (tld.items.contains(BottomBarItem.Saved)) {
                    tld.items.remove(BottomBarItem.Saved)
                }
            }
        }

        return tld
    }
}
