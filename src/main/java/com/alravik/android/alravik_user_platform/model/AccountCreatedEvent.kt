package com.alravik.android.alravik_user_platform.model

/** Body of the user platform's "native_reg" event: the user whose account the app created. */
data class AccountCreatedEvent(val userId: String)
