package com.alravik.android.configuration.entities

/** The prompt asking readers to sign in. */
interface SignInPromptConfig {
    val enabled: Boolean
    val title: String
    val body: String
    val sessionInterval: Int
}
