package com.alravik.android.weather.utils

import android.view.View

/** Sets up the "hide ads" link of an ad row; the app gives its HideAdDialogView (ActivityScopedModule). */
interface IHideAdDialog {
    /**
     * Sets up the hide-ads link on the given ad row view.
     */
    fun configure(view: View, from: String, hide: Boolean, includePadding: Boolean)
}
