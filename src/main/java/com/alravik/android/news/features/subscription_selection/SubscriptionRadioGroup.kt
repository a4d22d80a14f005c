/*
 * Keeps a single selection across the given buttons by replacing each button's click listener. A
 * click unchecks every button, checks the clicked one and tells the view model to enable
 * subscribing.
 */
package com.alravik.android.news.features.subscription_selection

class SubscriptionRadioGroup(private val radioButtons: List<SubscriptionRadioButton>, private val viewmodel: SubscriptionSelectionViewmodel) {
    init {
        radioButtons.forEach {
            it.setOnClickListener { v ->
                radioButtons.forEach { it.isChecked = false }
                (v as SubscriptionRadioButton).isChecked = true

                viewmodel.onRadioSelected()
            }
        }
    }

    /**
     * Returns null when nothing is checked.
     */
    fun getCheckedButton() = radioButtons.find { it.isChecked }

    fun isAnySelected() = radioButtons.any { it.isChecked }
}
