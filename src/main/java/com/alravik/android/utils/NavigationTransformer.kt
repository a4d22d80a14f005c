/*
 * Turns the nav config map into a Navigation through the shared object mapper; a mapping failure
 * comes back as InvalidEntityException, so callers handle one error type.
 */
package com.alravik.android.utils

import com.alravik.android.content.Parser
import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.exceptions.InvalidEntityException

/**
 * Reads the nav config (nav_config) into the app's [Navigation].
 */
class NavigationTransformer : Transformer<Map<String, @JvmSuppressWildcards Any>, Navigation> {

    @Throws(InvalidEntityException::class)
    override fun transform(input: Map<String, Any>): Navigation =
        try {
            Parser.objectMapper.convertValue(input, Navigation::class.java)
        } catch (e: IllegalArgumentException) {
            throw InvalidEntityException(e)
        }
}
