package com.alravik.android.utils

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** LiveData for one-shot actions: each value sent with [sendAction] is delivered once, then consumed. */
class ActionLiveData<T> : MutableLiveData<T>() {

    /**
     * Set by sendAction and cleared by the first delivery; shared by all observers, so only one of
     * them gets each action.
     */
    private val pending = AtomicBoolean(false)

    /**
     * The first observer to see a pending action consumes it, so re-subscribing (for example after
     * a configuration change) does not replay the last action.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { action ->
            if (pending.compareAndSet(true, false)) observer.onChanged(action)
        }
    }

    /** Sends an action from any thread; off the main thread it is posted. */
    fun sendAction(action: T) {
        // Set before the value, so the delivery it triggers sees it.
        pending.set(true)
        // postValue coalesces: several sends before the main thread runs deliver only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) value = action else postValue(action)
    }
}
