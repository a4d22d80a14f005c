/*
 * Callback that asks permissionManager to request its permission, then calls the optional dismiss.
 */
package com.alravik.android.news.features.e_edition

import com.alravik.android.utils.PermissionManager

internal class EEditionComposablesWebViewPopUpDownloadPermission(private val permissionManager: PermissionManager, private val dismiss: (() -> Unit)?) : Function0<Unit> {
    override fun invoke() {
        permissionManager.requestPermission()
        dismiss?.invoke()
    }
}
