/*
 * Two fixed filters, each carrying the integer a request sends.
 */
package com.alravik.android.data_rec_ai.models

sealed class PremiumFilter(val pathValue: Int) {
    object ExcludePremium : PremiumFilter(1)
    object PremiumOnly : PremiumFilter(2)
}
