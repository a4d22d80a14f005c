/*
 * Data-binding adapters that copy bound text into the three labels of a SubscriptionRadioButton.
 */
package com.alravik.android.news.features.subscription_selection

import androidx.databinding.BindingAdapter

object SubscriptionBindings {
    @BindingAdapter("titleText")
    @JvmStatic
    fun setTitleText(view: SubscriptionRadioButton, text: CharSequence?) {
        // A null value leaves the label as it was, so text set from XML attributes in the button's
        // init is kept. The other two adapters follow the same rule.
        text?.let {
            view.binding.title.text = it
        }
    }

    @BindingAdapter("introPriceText")
    @JvmStatic
    fun setIntroPriceText(view: SubscriptionRadioButton, text: CharSequence?) {
        text?.let { view.binding.introPrice.text = it }
    }

    @BindingAdapter("priceText")
    @JvmStatic
    fun setPriceText(view: SubscriptionRadioButton, text: CharSequence?) {
        text?.let { view.binding.price.text = it }
    }
}
