package tv.melsadex.helper

import java.lang.ref.WeakReference

/**
 * Helper class to attach/detach listeners
 */
class MelsadexHelper {

    companion object {
        @JvmStatic
        var INSTANCE: MelsadexHelper? = null
            get() = if (field != null) field
            else throw NullPointerException("You need to call MelsadexHelper.initialize before accessing INSTANCE")

        /**
         * To call to initialize MelsadexHelper before using the [attachListener] method
         */
        @JvmStatic
        fun initialize() {
            // Calling this again replaces the instance and drops every listener already stored.
            INSTANCE = MelsadexHelper()
        }

        /**
         * Stores a [listener] in the [MelsadexHelper] map
         */
        @JvmStatic
        fun attachListener(listener: MelsadexBannerAdapterListener): Int {
            // Reading INSTANCE throws before initialize is called, so the safe call never skips
            // silently. Listeners with equal hash codes share a key, and the later one replaces
            // the earlier.
            INSTANCE?.listeners?.put(listener.hashCode(), WeakReference(listener))
            return listener.hashCode()
        }

        /**
         * Removes a listener from the [MelsadexHelper] map
         */
        @JvmStatic
        fun detachListener(key: Int): WeakReference<MelsadexBannerAdapterListener>? {
            return INSTANCE?.listeners?.remove(key)
        }
    }

    private val listeners = hashMapOf<Int, WeakReference<MelsadexBannerAdapterListener>>()

    fun getListener(key: Int): MelsadexBannerAdapterListener? {
        // Returns null for an unknown key or once the listener has been garbage collected.
        return listeners[key]?.get()
    }
}
