package com.alravik.android.utils

import androidx.lifecycle.LiveData

/** A LiveData fixed at true or false, used as a placeholder before real sources exist. */
class ImmutableBooleanLiveData private constructor(value: Boolean) : LiveData<Boolean>(value) {

    /**
     * Two shared instances. Nothing can change their value, since LiveData's setters are
     * protected.
     */
    companion object {
        private val TRUE = ImmutableBooleanLiveData(true)
        private val FALSE = ImmutableBooleanLiveData(false)

        @JvmStatic
        fun getTrue(): ImmutableBooleanLiveData = TRUE

        @JvmStatic
        fun getFalse(): ImmutableBooleanLiveData = FALSE
    }
}
