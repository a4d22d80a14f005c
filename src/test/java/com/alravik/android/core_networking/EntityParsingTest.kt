/*
 * Checks that parseJsonEntityFromMap fills keys left out of the map with PuzzlesTabConfig's
 * defaults, and turns a wrongly typed value into an InvalidEntityException.
 */
package com.alravik.android.core_networking

import com.alravik.android.configuration.entities.PuzzlesTabConfig
import com.alravik.android.exceptions.InvalidEntityException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EntityParsingTest {
    @Test
    fun configEntitiesTakeTheirDefaultsForLeftOutKeysAndRejectWrongTypes() {
        val tab = ContentRetriever.parseJsonEntityFromMap(mapOf("enabled" to true), PuzzlesTabConfig::class.java)
        assertTrue(tab.enabled)
        assertEquals("Puzzles", tab.title)
        // A list where a boolean belongs; runCatching keeps the exception so its type can be
        // checked.
        val refused = runCatching { ContentRetriever.parseJsonEntityFromMap(mapOf("enabled" to listOf(1)), PuzzlesTabConfig::class.java) }
        assertTrue(refused.exceptionOrNull() is InvalidEntityException)
    }
}
