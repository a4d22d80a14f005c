/*
 * Starts from default counts and overwrites them in place from a config map; transform returns
 * this same instance, so one object is both parser and result.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.AutoFragmentConfig
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException

/** Reads "autoFragments": afterAds, paragraphs, adFreeParagraphs and the list of enabled fragment ids. */
class AutoFragmentConfigImpl : AutoFragmentConfig, Transformer<Map<String, Any?>?, AutoFragmentConfigImpl> {
    override var afterAds: Int = 1
        private set
    private var paragraphs: Int = 3
    private var adFreeParagraphs: Int = 3
    private var enabledFragments: List<String> = emptyList()

    override fun getParagraphs(adFree: Boolean): Int = if (adFree) adFreeParagraphs else paragraphs

    /**
     * A null id is never enabled.
     */
    override fun isFragmentEnabled(id: String?): Boolean = id != null && enabledFragments.contains(id)

    /** A null map keeps the defaults. */
    @Throws(InvalidEntityException::class)
    override fun transform(input: Map<String, Any?>?): AutoFragmentConfigImpl {
        afterAds = input.int("afterAds", afterAds)
        paragraphs = input.int("paragraphs", paragraphs)
        // The fallback is paragraphs as just read, not the old ad-free count: with paragraphs 5
        // and no adFreeParagraphs, both end up 5.
        adFreeParagraphs = input.int("adFreeParagraphs", paragraphs)
        enabledFragments = input.stringList("enabledFragments")
        return this
    }
}
