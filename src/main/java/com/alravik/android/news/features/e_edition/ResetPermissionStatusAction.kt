/*
 * Callback that puts the permission status back to Undecided through the update function it was
 * given.
 */
package com.alravik.android.news.features.e_edition

import com.alravik.android.utils.PermissionStatus

internal class ResetPermissionStatusAction(
    private val updatePermissionStatus: (PermissionStatus) -> Unit,
) : () -> Unit {
    override fun invoke() {
        updatePermissionStatus(PermissionStatus.Undecided)
    }
}
