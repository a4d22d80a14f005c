package com.alravik.android.alravik_user_platform.model

/** Body of the user platform's "native_sub" event: the user who subscribed in the app. */
data class SubscribedEvent(val userId: String)
