package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser

/** Hears how a user platform login or user fetch ends. */
interface GupListener {
    /** A user came back; featureName is null for the default UAID's user. */
    fun onSuccess(user: GupUser, jsonUser: String, featureName: String?)

    /** Login returned its session keys; the user fetch follows. */
    fun onAuthenticated(llSessionKey: String?, sessionKey: String?)

    /**
     * The flow was closed without reaching an outcome.
     */
    fun onCancel()

    /** failOpen asks callers to grant access anyway; isNetworkError tells a network failure apart. */
    fun onError(failOpen: Boolean, isNetworkError: Boolean)
}
