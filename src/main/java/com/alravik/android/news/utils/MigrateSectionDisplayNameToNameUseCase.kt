package com.alravik.android.news.utils

import com.alravik.android.content.nav.entities.NavModule

/**
 * Older versions stored the user's sections by display name; sections are now stored by module
 * name. Finds the stored entries that are a module's display name (and not already a module
 * name) and gives the module names to store in their place.
 */
class MigrateSectionDisplayNameToNameUseCase(
    private val selectedSections: List<String>,
    private val homeModules: List<NavModule>,
    private val selectedYourSection: String?
) {

    class MigratedSections(
        val selectedSectionNamesToRemove: List<String>,
        val selectedSectionsNamesToAdd: List<String>,
        /** The "Your Section" to store: its module name, or the stored value when it needs no change. */
        val currentSelectedSectionToReplace: String?
    )

    /** Null when nothing stored is a display name, so there is nothing to migrate. */
    operator fun invoke(): MigratedSections? {
        /**
         * Children are searched too, so a child's display name is migrated as well; only one level
         * of children is looked at.
         */
        val modules = homeModules.flatMap { module -> listOf(module) + module.children }
        val moduleNames = modules.map { it.name }.toSet()

        /**
         * A value that is already a module name stays as it is, even if it is another module's
         * display name; otherwise the first module with that display name wins.
         */
        fun nameForDisplayName(stored: String): String? =
            if (stored in moduleNames) null
            else modules.firstOrNull { it.displayName == stored }?.name

        val toRemove = ArrayList<String>()
        val toAdd = ArrayList<String>()
        selectedSections.forEach { stored ->
            nameForDisplayName(stored)?.let { name ->
                toRemove.add(stored)
                toAdd.add(name)
            }
        }

        val yourSectionName = selectedYourSection?.let { nameForDisplayName(it) }

        if (toRemove.isEmpty() && yourSectionName == null) {
            return null
        }
        /**
         * Your Section keeps its stored value when only the list needed migrating.
         */
        return MigratedSections(toRemove, toAdd, yourSectionName ?: selectedYourSection)
    }
}
