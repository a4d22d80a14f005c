package com.alravik.android.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Base for LiveData combining Boolean sources; a null source value counts as false. */
abstract class BooleanCombinerLiveData(sources: Array<out LiveData<Boolean>>) : MediatorLiveData<Boolean>() {

    private val inputs = mutableListOf<LiveData<Boolean>>()

    init {
        // addSource is safe off the main thread; values are only set once observed.
        sources.forEach { add(it) }
    }

    protected abstract fun combine(values: List<Boolean>): Boolean

    /** Adds another source; the combined value is recomputed when it changes. */
    fun add(source: LiveData<Boolean>) {
        inputs.add(source)
        addSource(source) { update() }
    }

    /**
     * A source with no value yet counts as false, so the AND stays false until every source has
     * sent true.
     */
    private fun compute(): Boolean = combine(inputs.map { it.value == true })

    override fun onActive() {
        super.onActive()
        // Covers sources that hold no value yet and so never dispatch.
        update()
    }

    /** While unobserved the sources are not followed, so the value is computed on demand. */
    override fun getValue(): Boolean? = if (hasActiveObservers()) super.getValue() else compute()

    private fun update() {
        val combined = compute()
        // Only a changed result is set, so observers hear no repeats.
        if (super.getValue() != combined) value = combined
    }
}
