/*
 * Callback that sets the permission status to Request through the update function it was given.
 */
package com.alravik.android.news.features.e_edition

import com.alravik.android.utils.PermissionStatus

internal class RequestPermissionAction(
    private val updatePermissionStatus: (PermissionStatus) -> Unit,
) : () -> Unit {
    override fun invoke() {
        updatePermissionStatus(PermissionStatus.Request)
    }
}
