package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.euclid_repository.ReaderProfile
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The reader profile kept in the app's preferences: reads per section, counted as stories are
 * read, and the sections already suggested to the reader.
 */
object ReaderProfileRepositoryOld {
    /**
     * These keys are stored on the device; renaming them drops the stored profile.
     */
    private const val SECTION_CONSUME_COUNT = "readerProfileSectionConsumeCount"
    private const val SUGGESTED_SECTIONS = "readerProfileSuggestedSections"

    /** The section of the story read last in this run of the app, or null. */
    @Volatile
    private var lastSectionRead: String? = null

    /** Counts a read of the story's section (the first part of its ssts); stories without one are not counted. */
    @JvmStatic
    fun updateSectionsProfile(article: Article, context: Context) {
        // An ssts of "news/politics" counts under "news". A null ssts, or one starting with '/',
        // is not counted.
        val section = article.ssts?.substringBefore('/')?.takeIf { it.isNotEmpty() } ?: return
        val counts = readCounts(context).toMutableMap()
        counts[section] = (counts[section] ?: 0) + 1
        // The counts are stored as a JSON object of section to count, e.g. {"news":3}.
        val stored = JSONObject()
        counts.forEach { (key, value) -> stored.put(key, value) }
        PreferencesSynchKeeper.setStringPreference(context, SECTION_CONSUME_COUNT, stored.toString())
        // This is kept only in memory and is set after the count has been saved.
        lastSectionRead = section
    }

    @JvmStatic
    fun getReaderProfile(context: Context): ReaderProfile =
        ReaderProfile(readCounts(context), readSuggested(context))

    @JvmStatic
    fun getLastSectionRead(): String? = lastSectionRead

    /** Marks the section as suggested, so it is not offered again. */
    @JvmStatic
    fun updateSuggestedSections(context: Context, section: String) {
        val suggested = readSuggested(context)
        // A section already suggested is not added again, and the order of suggestion is kept.
        if (section !in suggested) {
            PreferencesSynchKeeper.setStringPreference(context, SUGGESTED_SECTIONS, JSONArray(suggested + section).toString())
        }
    }

    /** The most read section that is not yet among the reader's "Your Sections"; null when none. */
    @JvmStatic
    fun getRecommendedYourSectionsModuleSection(context: Context): String? {
        val selected = PreferencesManager.getSelectedSections(context)
        // Ties go to whichever section comes first in the stored map; with no reads at all the
        // result is null.
        return readCounts(context).filterKeys { it !in selected }.maxByOrNull { it.value }?.key
    }

    private fun readCounts(context: Context): Map<String, Int> {
        // No stored value, or unreadable JSON, reads as no reads at all.
        val stored = PreferencesSynchKeeper.getStringPreference(context, SECTION_CONSUME_COUNT) ?: return emptyMap()
        return try {
            val json = JSONObject(stored)
            // A value that is not a number reads as 0.
            json.keys().asSequence().associateWith { json.optInt(it) }
        } catch (e: JSONException) {
            emptyMap()
        }
    }

    private fun readSuggested(context: Context): Set<String> {
        val stored = PreferencesSynchKeeper.getStringPreference(context, SUGGESTED_SECTIONS) ?: return emptySet()
        return try {
            val json = JSONArray(stored)
            (0 until json.length()).map { json.optString(it) }.toCollection(LinkedHashSet())
        } catch (e: JSONException) {
            emptySet()
        }
    }
}
