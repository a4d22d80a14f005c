package com.alravik.android.subscriptions

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Starts GUP's activate-access (account lookup) flow, which links an existing subscription. */
class LaunchRestorePurchaseUseCase @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * The caller needs no visible activity; the application context is used.
     */
    operator fun invoke() {
        SubscriptionManager.launchActivateAccess(context)
    }
}
