package com.alravik.android.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names the threads initializer-1, initializer-2, and so on. They are daemons, so they never keep
 * the process alive.
 */
private val threadCount = AtomicInteger()

/**
 * A cached pool, so a background task that waits on another background task (as
 * PreferencesSynchKeeper does) never waits for a free thread.
 */
private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "initializer-${threadCount.incrementAndGet()}").apply { isDaemon = true }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs the task on the background pool; the Future lets callers wait for it. */
fun addBackgroundTask(task: Runnable): Future<*> = backgroundExecutor.submit(task)

/** Posts the task to the main Looper; it runs after the current main-thread work. */
fun addMainThreadTask(task: Runnable) {
    // Runs after the work already queued on the main Looper, even when called from the main
    // thread.
    mainHandler.post(task)
}
