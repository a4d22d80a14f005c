package com.alravik.android.news.features.base.targeting

import android.content.Context
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.Parser
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.news.features.base.news.NewsListViewModel
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * The ad targeting config. There is no bundled copy: until one is fetched or saved, there is none.
 */
abstract class TargetingConfiguration : Serializable {

    /** What a front asks the targeting config for: its rows and its nav module. */
    class IncludeInlinesRequest {
        /**
         * When this is null, mapInlineModules places nothing and answers with no positions.
         */
        var listItems: MutableList<NewsListViewModel.NewsListItem>? = null
        var module: NavModule? = null
    }

    /** The rows where the targeting config placed its views. */
    class IncludeInlinesResponse(val positions: List<Int>)

    /**
     * Places the config's views for the request's front in its rows, each at its position (the
     * config's "modules": front, position and view); a position past the rows' end is left out.
     */
    abstract fun mapInlineModules(context: Context, request: IncludeInlinesRequest): IncludeInlinesResponse

    companion object {
        /**
         * The load passes this name to loadUntyped, and getTargetingConfig reads a file of the
         * same name from filesDir; the two must stay equal for the saved copy to be found.
         */
        private const val FILE_NAME = "/targeting_config.js"

        /**
         * This is shared by the whole process; a successful load sets it, and so does the first
         * good read of the saved file.
         */
        @JvmStatic
        var targetingConfiguration: TargetingConfiguration? = null

        @JvmStatic
        fun loadTargetingConfig(
            context: Context,
            url: String,
            listener: ContentRetrievalListener<TargetingConfiguration>?
        ): CancelableRequest = ContentRetriever.loadUntyped(url, FILE_NAME,
            object : ContentRetrievalListener<MutableMap<String, Any>> {
                override fun onResponse(data: MutableMap<String, Any>) {
                    // A config that fails to transform goes to the listener's onError and leaves
                    // the config in memory as it was.
                    val config = try {
                        TargetingConfigurationImpl().transform(data)
                    } catch (e: InvalidEntityException) {
                        listener?.onError(e)
                        return
                    }
                    // This is stored before the listener hears, so getTargetingConfig called from
                    // onResponse already returns the new config.
                    targetingConfiguration = config
                    listener?.onResponse(config)
                }

                override fun onError(e: Exception) {
                    listener?.onError(e)
                }
            })

        /** The config in memory, else the one saved by the last load, else null. */
        @JvmStatic
        fun getTargetingConfig(context: Context): TargetingConfiguration? {
            // The disk is read only while nothing is in memory. An unreadable or invalid file is
            // logged and the result stays null, so the next call tries the file again.
            if (targetingConfiguration == null) {
                val saved = File(context.filesDir, FILE_NAME)
                if (saved.isFile) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val map = Parser.objectMapper.readValue(saved, Map::class.java) as Map<String, Any>
                        targetingConfiguration = TargetingConfigurationImpl().transform(map)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: InvalidEntityException) {
                        e.printStackTrace()
                    }
                }
            }
            return targetingConfiguration
        }
    }
}
