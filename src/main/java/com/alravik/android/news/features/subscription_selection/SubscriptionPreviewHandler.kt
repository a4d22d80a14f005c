/*
 * Contract for opening a subscription preview from an activity and an entry point.
 */
package com.alravik.android.news.features.subscription_selection

import android.app.Activity

interface SubscriptionPreviewHandler {
    fun showPreview(activity: Activity?, featureName: String? = null, isUpsell: Boolean = false, entryPoint: String?)
}
