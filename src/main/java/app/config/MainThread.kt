/*
 * Runs a Runnable on the Android main thread, inline when the caller is already there.
 */
package app.config

import android.os.Handler
import android.os.Looper

object MainThread {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnMainThread(action: Runnable) {
        // On the main thread the action has finished by the time this returns; from any other
        // thread it is queued and runs later, so the caller cannot rely on its effects yet.
        if (Thread.currentThread() == Looper.getMainLooper().thread)
            action.run()
        else
            mainHandler.post(action)
    }
}
