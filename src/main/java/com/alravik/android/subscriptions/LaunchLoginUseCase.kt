/*
 * Starts the login flow with the application context when invoked.
 */
package com.alravik.android.subscriptions

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class LaunchLoginUseCase @Inject constructor(@ApplicationContext private val context: Context) {
    operator fun invoke() {
        SubscriptionManager.launchLogin(context)
    }
}
