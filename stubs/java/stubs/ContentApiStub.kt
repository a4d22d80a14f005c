/*
 * Stand-in for the content API (https://[staging-]content-api.content-host.example/assets?query=..
 * &variables=<JSON>&api_key=..), answering from the data set in stubs/data/content-api:
 * assets.json (assets by id) and fronts.json (fronts by id, listing asset ids). Queries: "asset"
 * (one by id), "assets" (by ids, in order), "front", "exclusion" (an asset's ad exclusions), and
 * "asset_*" searches filtered by site, content type, section (ssts prefix), tags and keywords,
 * newest first, paged by pageSize with an offset cursor. Answers are {data: {response}, errors}.
 */
package stubs

import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.HttpUrl
import java.io.File

object ContentApiStub {
    private val mapper = ObjectMapper()
    private val dataDir = File(System.getProperty("stubs.data", "stubs/data"), "content-api")

    @Suppress("UNCHECKED_CAST")
    private fun table(name: String) = mapper.readValue(File(dataDir, name), Map::class.java) as Map<String, Map<String, Any?>>

    /** The answer to a content API request, or null when [url] is not one. */
    fun answer(host: String, url: HttpUrl): String? {
        if (!host.endsWith("content-api.content-host.example") || url.encodedPath() != "/assets") return null
        val query = url.queryParameter("query") ?: return null
        val variables = mapper.readValue(url.queryParameter("variables") ?: "{}", Map::class.java)
        val assets = table("assets.json")
        val response: Any? = when {
            query == "asset" -> assets[variables["id"]]
            query == "assets" -> (variables["ids"] as List<*>).mapNotNull { assets[it] }
            query == "front" -> table("fronts.json")[variables["id"]]
            query == "exclusion" -> assets[variables["id"]]?.let { it["adExclusions"] ?: emptyList<String>() }
            query.startsWith("asset_") -> search(assets.values, variables)
            else -> null
        }
        val errors = if (response == null) listOf(mapOf("message" to "$query: not found")) else emptyList()
        return mapper.writeValueAsString(mapOf("data" to mapOf("response" to response), "errors" to errors))
    }

    private fun search(assets: Collection<Map<String, Any?>>, variables: Map<*, *>): Map<String, Any?> {
        fun strings(name: String) = (variables[name] as? List<*>)?.map { it.toString() }
        val sites = strings("siteCodes").orEmpty() + listOfNotNull(variables["siteCode"]?.toString())
        val types = strings("contentTypes")
        val tags = strings("tagIds")
        val excluded = strings("excludeIds").orEmpty()
        val ssts = variables["ssts"] as String?
        val keywords = (variables["keywords"] as String?)?.lowercase()
        val found = assets.filter { asset ->
            (sites.isEmpty() || asset["siteCode"] in sites) &&
                (types.isNullOrEmpty() || asset["type"] in types) &&
                (ssts == null || (asset["ssts"] as String? ?: "").startsWith(ssts)) &&
                (tags.isNullOrEmpty() || (asset["tags"] as List<*>? ?: emptyList<Any>()).any { it in tags }) &&
                (keywords == null || "${asset["headline"]} ${asset["description"]}".lowercase().contains(keywords)) &&
                asset["id"] !in excluded
        }.sortedByDescending { it["dateCreated"] as String? ?: "" }
        val start = (variables["cursor"] as String?)?.toInt() ?: 0
        val end = minOf(found.size, start + ((variables["pageSize"] as Number?)?.toInt() ?: 20))
        return mapOf(
            "assetIds" to found.subList(minOf(start, end), end).map { mapOf("id" to it["id"]) },
            "cursor" to if (end < found.size) end.toString() else null
        )
    }
}
