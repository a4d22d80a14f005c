package com.alravik.android.configuration.impl

/** One choice on the home screen selection page: a nav module name and its label. */
data class DefaultHomeOption(val name: String = "", val displayName: String = "", val isDefault: Boolean = false) {
    /**
     * The label falls back to the name when displayName is missing, and the "default" key becomes
     * isDefault.
     */
    companion object {
        /** Reads one "defaultHome" entry: name, displayName, default. */
        @JvmStatic
        fun fromConfig(config: Map<String, Any?>): DefaultHomeOption =
            DefaultHomeOption(config.string("name"), config.string("displayName", config.string("name")), config.boolean("default"))
    }
}
