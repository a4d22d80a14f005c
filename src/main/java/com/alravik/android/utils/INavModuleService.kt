package com.alravik.android.utils

import com.alravik.android.content.nav.entities.NavModule

/** The app's navigation modules by name, as the screens see them. */
interface INavModuleService {
    /** The module named [name], or null when the navigation has none. */
    fun getModule(name: String): NavModule?
}
