package com.alravik.android.core_networking

/**
 * Indicate that an object can modify one or more properties asynchronously while in memory.
 */
interface DeepModifiable {
    /**
     * Get and reset a flag indicating that the object has been deep modified.
     */
    fun checkAndClearDeepModified(): Boolean
}
