package com.alravik.android.subscriptions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/** A Chrome Custom Tab bound to one browser package, used for the GUP login pages. */
class ChromeCustomTab(
    context: Context,
    private val customTabsPackage: String,
    private val loginBaseUrl: String,
    private val callback: CustomTabsCallback
) {
    /**
     * Only the application context is kept, so no activity is held past its lifetime.
     */
    private val context: Context = context.applicationContext
    private var session: CustomTabsSession? = null
    private var bound = false
    private var mayLaunchRequested = false

    private val connection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            client.warmup(0L)
            // Navigation events of every tab shown with this session reach the callback.
            session = client.newSession(callback)
            // Replays a mayLaunch call made before the connection existed.
            if (mayLaunchRequested) mayLaunch()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            session = null
            // Clearing bound lets the next warmup bind again.
            bound = false
        }
    }

    /** Binds to the browser's custom tabs service, which warms the browser up once connected. */
    fun warmup() {
        // bound holds the bind result, so a failed bind is retried on the next call.
        if (!bound) bound = CustomTabsClient.bindCustomTabsService(context, customTabsPackage, connection)
    }

    /** Hints that the login base URL will be opened; deferred until the session exists. */
    fun mayLaunch() {
        mayLaunchRequested = true
        session?.mayLaunchUrl(Uri.parse(loginBaseUrl), null, null)
    }

    /** Opens [url] in a custom tab; without a session yet, the tab simply reports no events. */
    fun show(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder(session).build()
        // Pinned to the bound package so the tab opens in the browser that owns the session.
        customTabsIntent.intent.setPackage(customTabsPackage)
        // The stored context is the application context, so the tab needs its own task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }
}
