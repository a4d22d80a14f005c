/*
 * Has the same effect as ResetPermissionStatusAction: it passes Undecided to the update function
 * it was given.
 */
package com.alravik.android.news.features.e_edition

import com.alravik.android.utils.PermissionStatus

internal class ResetPermissionStatusOnDismissAction(
    private val updatePermissionStatus: (PermissionStatus) -> Unit,
) : () -> Unit {
    override fun invoke() {
        updatePermissionStatus(PermissionStatus.Undecided)
    }
}
