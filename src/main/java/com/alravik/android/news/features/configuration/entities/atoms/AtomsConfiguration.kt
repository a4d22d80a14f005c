/*
 * Loads a map of modules, first from a remote request and otherwise from a saved file or a bundled
 * raw resource, and derives SKU lists from those modules. loadAtomsConfig launches the load on the
 * given dispatcher and then hands the resulting modules to the listener on the response
 * dispatcher. A successful request writes the response to a file under a mutex and marks the
 * remote load. A failed one logs the error, records it to Crashlytics and takes the fallback path.
 * initModules rebuilds every SKU list and sets configLoaded, which both getAtomsConfig and the
 * fallback check before loading.
 */
package com.alravik.android.news.features.configuration.entities.atoms

import android.content.Context
import android.util.Log
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.entities.IabSku
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.configuration.impl.IabSkuImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.UrlProducer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Abstraction of the configuration json definition
 */
@JsonIgnoreProperties(ignoreUnknown = true)
object AtomsConfiguration {
    /**
     * The leading slash is kept as given; the fallback path resolves the name as a child of
     * context.filesDir.
     */
    const val fileName = "/atoms_config.js"
    /**
     * Taken only on the success path, so the file write and the module rebuild after a remote load
     * do not interleave with another remote load.
     */
    private val mutex = Mutex()

    /**
     * Set only after a remote request succeeds; the annotation keeps it out of the JSON form.
     */
    @get:JsonIgnore
    var remoteConfigLoaded = false

    private val mainScope = MainScope()

    var modules: Map<String, AtomsModule> = mapOf()

    /**
     * Set last in initModules and never reset, so once any load finishes, later fallback loads
     * return at once.
     */
    var configLoaded = false

    var accessSkus: List<IabSku> = listOf()
    var featureSkus : Map<String, List<IabSku>> = mapOf()
    /**
     * Every non-blank SKU across all modules, with duplicates kept, unlike accessSkus.
     */
    var allSkus : List<String> = listOf()
    /**
     * Computed once, on first access, from whatever modules hold then. Later calls to initModules
     * do not recompute it. Not saved with the config (its read-only set could not be read back).
     */
    @get:JsonIgnore
    val purchasableFeatures: Set<String> by lazy {compilePurchasableFeatures()}

    /**
     * The first call triggers compilePurchasableFeatures through the lazy property.
     */
    fun isFeaturePurchasable(featureName: String) : Boolean = purchasableFeatures.contains(featureName)

    @JvmOverloads
    fun loadAtomsConfig(
            context: Context,
            listener: ContentRetrievalListener<Map<String, AtomsModule>>? = null,
            dispatcher: CoroutineDispatcher = Dispatchers.IO,
            responseDispatcher: CoroutineDispatcher = Dispatchers.Main) {
        // The listener runs after either the success or the fallback path returns without
        // throwing.
        mainScope.launch(dispatcher) {
            loadAtomsConfigCoroutine(context)
            withContext(responseDispatcher) {
                listener?.onResponse(modules)
            }
        }
    }

    internal suspend fun loadAtomsConfigCoroutine(context: Context) {
        val retrofit = ContentRetriever.atomsRetrofit
        val atomsService = retrofit.create(AtomsService::class.java)
        val configurationUrl = UrlProducer.produceAtomsConfigUrl(context)
        val result = runCatching { makeAtomsRequest(atomsService, configurationUrl) }
        result
                .onSuccess { atomsJson ->
                    mutex.withLock {
                        ContentRetriever.writeConfig(context, fileName, atomsJson)
                        initModules(modules)

                        Log.d("loadAtomsConfig success", "$modules")
                        remoteConfigLoaded = true
                    }
                }
                .onFailure { e ->
                    val msg = e.message ?: "Request fail"
                    Log.d("loadAtomsConfig fail", msg)
                    // The original exception is kept as the cause of the recorded throwable.
                    FirebaseCrashlytics.getInstance().recordException(Throwable("ATOMSConfigError: $msg", e))
                    loadAtomsConfigBackup(context)
                }
    }

    fun getAtomsConfig(context: Context): Map<String, AtomsModule> {
        if (!configLoaded) {
            // blocks the calling thread until a config has been loaded
            runBlocking {
                loadAtomsConfigBackup(context)
            }
        }
        // Returns whatever modules holds at this point, which is an empty map if nothing has set
        // it.
        return modules
    }

    /**
     * Runs on IO whatever dispatcher the caller is on.
     */
    private suspend fun makeAtomsRequest(atomsService: AtomsService, configurationUrl: String): AtomsConfiguration =
            withContext(Dispatchers.IO) { ContentRetriever.requestAtomsConfig(atomsService, configurationUrl) }

    private suspend fun loadAtomsConfigBackup(context: Context, dispatcher: CoroutineDispatcher = Dispatchers.IO)  {
        if (configLoaded) return

        val configFile = File(context.filesDir, fileName)
        // A null result from the saved file falls through to the bundled raw resource.
        val atomsConfiguration = ContentRetriever.readConfig<AtomsConfiguration>(configFile, dispatcher)
                ?: run {
            val inputStream = context.resources.openRawResource(R.raw.atoms_config)
            ContentRetriever.readConfig<AtomsConfiguration>(inputStream, dispatcher)
        }

        initModules(modules)
    }

    private fun initModules(value: Map<String, AtomsModule>) {
        modules = value
        // Example: if one module has expression SKUs "a" and "" and another has "a", the result is
        // ["a", "a"].
        val skuList : List<String> = value.values.flatMap {
            it.expressions.values
        }.map {
            it.sku
        }.filter {
            it.isNotBlank()
        }

        allSkus = skuList
        // Holds SKUs from enabled modules whose nullable digitalAccess is exactly true; null
        // counts as false.
        accessSkus = populateSkus(onlyAdFree = false)

        val adFreeSkus = populateSkus(onlyAdFree = true)
        val puzzleSkus = emptyList<IabSku>()

        featureSkus = mapOf("ad_free" to adFreeSkus, "puzzle" to puzzleSkus)
        configLoaded = true
    }

    /**
     * For each SKU, every map entry whose key occurs in the SKU text adds its value. For example,
     * a key "k" mapped to "f" adds "f" for any SKU containing "k", and the set collapses repeats.
     */
    internal fun compilePurchasableFeatures() : Set<String> {
        val skuList : List<String> = modules.values.flatMap {
            it.expressions.values
        }.map {
            it.sku
        }.filter {
            it.isNotBlank()
        }
        return buildSet {
            for (sku in skuList) {
                addAll(SubscriptionFeature.addOnFeatures.filter { sku.contains(it.key) }.values)
                addAll(SubscriptionFeature.standaloneFeatures.filter { sku.contains(it.key) }.values)
            }
        }
    }

    private fun populateSkus(onlyAdFree: Boolean): List<IabSku> {
        val clone = modules.values.filter { it.digitalAccess == true && it.enabled }.toMutableList()

        if (onlyAdFree) {
            // A null adfreeMode drops the module, the same as false.
            clone.retainAll { it.adfreeMode == true }
        }

        // don't want duplicates so we will just collect into a set
        val skuList: Set<String> = clone.flatMap { it.expressions.values }.map {it.sku}.toSet()

        // Blank SKUs are not filtered here, and toSet keeps the order of first appearance. Each
        // distinct SKU becomes one purchaseable IabSkuImpl.
        return skuList.map {
            IabSkuImpl().apply {
                purchaseable = true
                sku = it
            }
        }
    }

}
