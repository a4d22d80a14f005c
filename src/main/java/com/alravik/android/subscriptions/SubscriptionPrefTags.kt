package com.alravik.android.subscriptions

/** Key of the stored user document: "userData" for the default user, "userData_<feature>" otherwise. */
fun userDataPrefTag(featureName: String?) = featureName?.let { "userData_$it" } ?: "userData"

/** Key of a stored subscription status: "subscriptionStatus", or "subscriptionStatus_<feature>". */
fun subscriptionStatusPrefTag(featureName: String?) =
    featureName?.let { "subscriptionStatus_$it" } ?: "subscriptionStatus"

/** Key of an inactive purchase's JSON, kept apart from the active "<sku>" key. */
fun inactiveSubscriptionPrefTag(sku: String) = "inactive_$sku"
