/*
 * Builds the Taboola placement settings by hand from a generic JSON map rather than through
 * annotations. transform reads the top-level flag and maps each entry of "items" into an Item.
 * Both properties have private setters, so within this class only transform fills them, and each
 * call replaces both values from the new input.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.TaboolaFrontsConfig
import com.alravik.android.configuration.entities.TaboolaItemConfig
import com.alravik.android.content.Transformer

/** Reads "taboola": enabled and an "items" list of placements. */
class TaboolaFrontsConfigImpl : TaboolaFrontsConfig, Transformer<Map<String, Any?>, TaboolaFrontsConfigImpl> {
    override var enabled: Boolean = false
        private set
    override var items: List<TaboolaItemConfig> = emptyList()
        private set

    override fun transform(input: Map<String, Any?>): TaboolaFrontsConfigImpl {
        enabled = input.boolean("enabled")
        // A missing or non-list "items" gives an empty list, and entries that are not maps are
        // dropped. "positions" keeps only numeric elements, truncated by toInt, so 2.7 becomes 2.
        items = (input["items"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map { m ->
            Item(
                m.boolean("enabled"), m.string("id"), m.string("positioning"), m.string("type"),
                m.int("adCount"), m.boolean("includeHeader"),
                (m["positions"] as? List<*>).orEmpty().filterIsInstance<Number>().map { it.toInt() },
                m.stringList("pages"), m.stringList("fronts")
            )
        }
        return this
    }

    /** One Taboola placement. */
    data class Item(
        override var enabled: Boolean = false,
        override var id: String = "",
        override var positioning: String = "",
        override var type: String = "",
        override var adCount: Int = 0,
        override var includeHeader: Boolean = false,
        override var positions: List<Int> = emptyList(),
        override var pages: List<String> = emptyList(),
        override var fronts: List<String> = emptyList()
    ) : TaboolaItemConfig
}
