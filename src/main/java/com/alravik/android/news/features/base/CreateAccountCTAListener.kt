/*
 * Declares a callback that receives one of three singleton events: create account, sign in or
 * dismiss.
 */
package com.alravik.android.news.features.base

interface CreateAccountCTAListener {
    fun onEvent(event: Event)

    sealed class Event {
        object CreateAccountEvent : Event()
        object SignInEvent : Event()
        object DismissEvent : Event()
    }
}
