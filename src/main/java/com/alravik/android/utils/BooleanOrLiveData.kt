package com.alravik.android.utils

import androidx.lifecycle.LiveData

/** True while any source holds true; more sources can be added with [add]. */
class BooleanOrLiveData(vararg sources: LiveData<Boolean>) : BooleanCombinerLiveData(sources) {
    /**
     * With no values, any gives false; a single true value is enough to make it true.
     */
    override fun combine(values: List<Boolean>): Boolean = values.any { it }
}
