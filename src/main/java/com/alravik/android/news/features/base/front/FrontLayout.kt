package com.alravik.android.news.features.base.front

/** How a front leads: the layout named by its front ("layout"). */
class FrontLayout {
    enum class FrontLayoutType(val remoteConfigName: String) {
        HERO("hero"),
        TALL_HERO("tallHero"),
        LIST("list");

        companion object {
            /** The one-column layout of a front's layout name; the hero layout for unknown names. */
            @JvmStatic
            fun getByNameInRemoteConfigForOneColumn(name: String?): FrontLayoutType =
                values().firstOrNull { it.remoteConfigName.equals(name, ignoreCase = true) } ?: HERO
        }
    }
}
