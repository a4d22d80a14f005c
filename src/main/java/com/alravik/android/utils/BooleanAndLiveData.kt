package com.alravik.android.utils

import androidx.lifecycle.LiveData

/** True while every source holds true. */
class BooleanAndLiveData(vararg sources: LiveData<Boolean>) : BooleanCombinerLiveData(sources) {
    /**
     * No sources gives true, as all() does on an empty list.
     */
    override fun combine(values: List<Boolean>): Boolean = values.all { it }
}
