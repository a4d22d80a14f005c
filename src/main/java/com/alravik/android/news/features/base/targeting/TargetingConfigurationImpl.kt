/*
 * Keeps the fetched config map and answers two queries from its "modules" list: mapInlineModules
 * inserts configurable-view rows into a front's list, and getModuleByFrontPosition reads one
 * module's front, position and analytics. Since transform stores the map and returns the same
 * instance, nothing is checked at load time; malformed entries are skipped each time a query reads
 * them.
 */
package com.alravik.android.news.features.base.targeting

import android.content.Context
import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.content.Transformer
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.front.ActivityNavigation

/** The targeting config as fetched: its JSON object. */
class TargetingConfigurationImpl : TargetingConfiguration(), Transformer<Map<String, Any>, TargetingConfigurationImpl> {
    var config: Map<String, Any> = mapOf()
        private set

    override fun transform(input: Map<String, Any>): TargetingConfigurationImpl {
        config = input
        return this
    }

    override fun mapInlineModules(context: Context, request: IncludeInlinesRequest): IncludeInlinesResponse {
        val items = request.listItems ?: return IncludeInlinesResponse(emptyList())
        val positions = mutableListOf<Int>()
        // A module's "front" is compared to the request's module name, so a request with no module
        // or name matches only modules without a "front" key. Sorting by ascending position, with
        // modules lacking one last, matters because each insert shifts later rows: with modules at
        // 2 and 5, the second one lands at index 5 of the list that already holds the first.
        val modules = (config["modules"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .filter { it["front"] == request.module?.name }
            .sortedBy { (it["position"] as? Number)?.toInt() ?: Int.MAX_VALUE }
        for (module in modules) {
            val position = (module["position"] as? Number)?.toInt() ?: continue
            val view = module["view"] as? Map<*, *> ?: continue
            // A position equal to the list's size appends at the end; only positions beyond it are
            // dropped.
            if (position > items.size) continue
            items.add(position, SectionNewsListViewModel.ConfigurableViewItem(PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_CONFIGURABLE,
                Template.ConfigurableView(view["type"]?.toString() ?: "", view.entries.associate { it.key.toString() to it.value })))
            positions.add(position)
        }
        return IncludeInlinesResponse(positions)
    }

    /** The module the config places at [position] of the front the reader is on; null when none. */
    fun getModuleByFrontPosition(position: Int): TargetingConfigModuleImpl? {
        // The front comes from the current navigation module, not from any request; with no
        // current module, only modules without a "front" key can match.
        val front = ActivityNavigation.getCurrentModule()?.name
        return (config["modules"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .map { TargetingConfigModuleImpl.from(it) }
            .firstOrNull { it.front == front && it.position == position }
    }
}
