package com.alravik.android.utils

/**
 * A one-shot value sent through LiveData: the first observer that asks gets the content, later
 * asks (for example after a configuration change re-observes) get null.
 */
open class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            // This is marked before returning and never reset, so every later call gets null.
            hasBeenHandled = true
            content
        }
}
