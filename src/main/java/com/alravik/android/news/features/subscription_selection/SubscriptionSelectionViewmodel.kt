/*
 * Holds screen flags and offer data for subscription selection, and turns UI calls into LiveData
 * that the view observes. One-shot actions (subscribe, multi-subscribe, sign in, cancel) are
 * wrapped in Event. Button text and enabled state are plain values that start as "Select a
 * Package" and disabled. setupOffer must run before onRadioSelected, because offer is lateinit.
 */
package com.alravik.android.news.features.subscription_selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.utils.Event

class SubscriptionSelectionViewmodel : ViewModel() {
    var hasSecondary = false
    var isWinback = false
    var isUpsell = false
    var hideSecondaryBullets = false
    var isBlocker = false
    lateinit var offer: SubscriptionMessagingHelper.OfferModel

    val subscribeAction: LiveData<Event<String>>
        get() = _subscribeAction
    private val _subscribeAction = MutableLiveData<Event<String>>()

    val multiSubscribeAction: LiveData<Event<Boolean>>
        get() = _multiSubscribeAction
    private val _multiSubscribeAction = MutableLiveData<Event<Boolean>>()

    val subscribeButtonText: LiveData<String>
        get() = _subscribeButtonText
    private val _subscribeButtonText = MutableLiveData("Select a Package")

    val subscribeButtonEnabled: LiveData<Boolean>
        get() = _subscribeButtonEnabled
    private val _subscribeButtonEnabled = MutableLiveData(false)

    val signInAction: LiveData<Event<Boolean>>
        get() = _signInAction
    private val _signInAction = MutableLiveData<Event<Boolean>>()

    val cancelAction: LiveData<Event<Boolean>>
        get() = _cancelAction
    private val _cancelAction = MutableLiveData<Event<Boolean>>()

    fun setupOffer(offerModel: SubscriptionMessagingHelper.OfferModel) {
        this.offer = offerModel
        // This only ever sets the flag to true; a later single-product offer does not clear it.
        if (offer.products.size > 1) {
            hasSecondary = true
        }
    }

    fun onSubscribeClick(sku: String?) {
        // A null sku emits nothing.
        sku?.let { _subscribeAction.value = Event(it) }
    }

    fun onMultiSubscribeClick() {
        _multiSubscribeAction.value = Event(true)
    }

    fun onRadioSelected() {
        // The text always comes from the first product, so products must not be empty.
        // SubscriptionRadioGroup calls this on every radio click.
        _subscribeButtonText.value = offer.products[0].buttonText.toString()
        _subscribeButtonEnabled.value = true
    }

    fun onSignIn() {
        _signInAction.value = Event(true)
    }

    fun onCancel() {
        _cancelAction.value = Event(true)
    }

    fun onClose() {
        // Resets the analytics roadblock name when the screen closes.
        AnalyticsUtility.setRoadblockName("")
    }
}
