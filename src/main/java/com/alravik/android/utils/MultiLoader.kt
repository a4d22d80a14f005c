package com.alravik.android.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alravik.android.content.CancelableRequest
import com.alravik.android.core_networking.ContentRetrievalListener

/**
 * Starts several feed loads together and tells one [MultiLoaderListener], once, on the main
 * thread: when every active feed has answered, or when the full timeout passes first.
 *
 * The feeds are optional: a feed that fails keeps what its [FeedRetriever.failureRecovery] gives
 * back and does not fail the whole load. Subclasses add their feeds through [Builder].
 */
open class MultiLoader protected constructor(builder: Builder) {
    /** Held by reference, so feeds a builder adds after withOptionalFeeds are loaded too. */
    private val optionalFeeds: Set<FeedRetriever<*>> = builder.optionalFeeds
    /**
     * In milliseconds; 0 or less means there is no timeout.
     */
    private val fullTimeout: Int = builder.fullTimeout
    /**
     * The timeout and the listener calls always run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The feeds still to answer; guarded by this.
     */
    private val pending = HashSet<FeedRetriever<*>>()
    /**
     * The requests of the current load, cancelled on cancel or timeout; guarded by this.
     */
    private val requests = ArrayList<CancelableRequest>()
    private var listener: MultiLoaderListener? = null
    private var running = false
    /**
     * A single instance, so removeCallbacks can drop it.
     */
    private val timeoutTask = Runnable { finish(timedOut = true) }

    /** Loads every active feed; a later call while a load is running is ignored. */
    open fun load(listener: MultiLoaderListener?) {
        // State changes inside the lock, feed calls outside it, because a feed may answer
        // synchronously and re-enter onFeedDone.
        val feeds = synchronized(this) {
            if (running) return
            running = true
            this.listener = listener
            // isActive is read once per load; a feed that turns inactive later is still waited
            // for.
            pending.addAll(optionalFeeds.filter { it.isActive() })
            pending.toList()
        }
        // With no active feeds the listener still gets onLoadComplete, posted to the main thread.
        if (feeds.isEmpty()) {
            finish(timedOut = false)
            return
        }
        // Armed before any feed starts; finish removes it when every feed answers first.
        if (fullTimeout > 0) handler.postDelayed(timeoutTask, fullTimeout.toLong())
        feeds.forEach { feed ->
            feed.loader = this
            // A load that throws counts as that feed's error, so the other feeds still load and
            // the whole load can still complete.
            try {
                feed.load()?.let { request -> synchronized(this) { requests.add(request) } }
            } catch (e: Exception) {
                feed.onError(e)
            }
        }
    }

    /** Cancels the feeds still loading; the listener is not told. */
    open fun cancel() {
        // With running false and pending emptied, late answers and the timeout notify no one.
        synchronized(this) {
            running = false
            listener = null
            pending.clear()
            requests.forEach { it.cancel() }
            requests.clear()
        }
        handler.removeCallbacks(timeoutTask)
    }

    /** Called by a feed when it has answered, with data or after its failure recovery. */
    internal fun onFeedDone(feed: FeedRetriever<*>) {
        // remove is true only for a feed still pending, so a second answer, or one after finish,
        // does nothing.
        val allDone = synchronized(this) { pending.remove(feed) && pending.isEmpty() }
        if (allDone) finish(timedOut = false)
    }

    private fun finish(timedOut: Boolean) {
        val toNotify = synchronized(this) {
            // Only the first of completion, timeout or cancel gets through.
            if (!running) return
            running = false
            // On completion every request has already answered, so only a timeout cancels.
            if (timedOut) requests.forEach { it.cancel() }
            requests.clear()
            pending.clear()
            // Takes the listener and clears it in one step, so it is told at most once.
            listener.also { listener = null }
        }
        handler.removeCallbacks(timeoutTask)
        if (toNotify != null) {
            // Posted even when already on the main thread, so the listener never runs inside a
            // feed callback or inside load.
            handler.post { if (timedOut) toNotify.onLoadTimeout() else toNotify.onLoadComplete() }
        }
    }

    /** Hears the end of a [MultiLoader] load. */
    interface MultiLoaderListener {
        /** Every active feed answered; failed feeds hold their failure recovery data. */
        fun onLoadComplete()

        /** The full timeout passed first; the feeds still loading were cancelled. */
        fun onLoadTimeout()
    }

    /**
     * One feed of a [MultiLoader]: starts its load in [load], reads its cached copy in [get], and
     * receives the answer as a [ContentRetrievalListener]. The result is kept in [data].
     */
    abstract class FeedRetriever<T>(context: Context) : ContentRetrievalListener<T> {
        @JvmField
        protected val appContext: Context = context.applicationContext

        @JvmField
        protected var data: T? = null

        /**
         * Set by the loader before load. A feed that answers without a loader just keeps its data.
         */
        internal var loader: MultiLoader? = null

        /** The latest result: the answer, the cached copy or the failure recovery data. */
        val result: T?
            get() = data

        /** Starts the load, reporting to this retriever; null when the load cannot be cancelled. */
        abstract fun load(): CancelableRequest?

        /** Reads the feed synchronously into [data]. */
        abstract fun get()

        /** What to keep when the load fails; null by default. */
        protected open fun failureRecovery(): T? = null

        /** Inactive feeds are neither loaded nor waited for. */
        open fun isActive(): Boolean = true

        override fun onResponse(data: T) {
            // data is set before the loader is told, so the listener reads the new result.
            this.data = data
            loader?.onFeedDone(this)
        }

        override fun onError(e: Exception) {
            // Replaces any earlier data, including a cached copy from get, with the recovery value
            // (null by default).
            data = failureRecovery()
            loader?.onFeedDone(this)
        }
    }

    /** Collects the feeds and the timeout; subclasses override [build]. */
    open class Builder {
        /**
         * Empty by default, in which case the built loader completes at once.
         */
        internal var optionalFeeds: Set<FeedRetriever<*>> = emptySet()
        internal var fullTimeout: Int = 0

        /** The set is kept by reference, not copied. */
        open fun withOptionalFeeds(feeds: Set<FeedRetriever<*>>): Builder {
            optionalFeeds = feeds
            return this
        }

        /** Milliseconds to wait for all feeds; 0 or less waits without limit. */
        open fun withFullTimeout(timeout: Int): Builder {
            fullTimeout = timeout
            return this
        }

        open fun build(): MultiLoader = MultiLoader(this)
    }
}
