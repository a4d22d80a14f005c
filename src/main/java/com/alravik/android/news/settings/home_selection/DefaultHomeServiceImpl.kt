package com.alravik.android.news.settings.home_selection

import com.alravik.android.configuration.impl.DefaultHomeOption

/**
 * The home screen choices the user can pick from: the config's options whose module is in the
 * app's navigation.
 */
object DefaultHomeServiceImpl {

    @JvmStatic
    var homeScreenOptions: List<DefaultHomeOption> = emptyList()
        private set

    @JvmStatic
    fun initialize(homeScreenOptions: List<DefaultHomeOption>, allModulesNames: List<String>) {
        this.homeScreenOptions = homeScreenOptions.filter { option -> option.name in allModulesNames }
    }
}
