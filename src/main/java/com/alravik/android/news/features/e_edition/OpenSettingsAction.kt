/*
 * Opens the system settings details page for this app, then sets the permission status back to
 * Undecided.
 */
package com.alravik.android.news.features.e_edition

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.alravik.android.utils.PermissionStatus

internal class OpenSettingsAction(
    private val context: Context,
    private val updatePermissionStatus: (PermissionStatus) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package URI carrying the app's own package name selects that app's details page.
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
        // This runs as soon as startActivity returns, not after the user leaves settings.
        updatePermissionStatus(PermissionStatus.Undecided)
    }
}
