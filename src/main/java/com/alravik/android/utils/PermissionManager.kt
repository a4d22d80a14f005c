package com.alravik.android.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Asks for one runtime [permission] on behalf of [fragment] and publishes the outcome in
 * [liveData]. It registers for the permission result, so it must be built before the fragment
 * is created (in its onCreate at the latest).
 */
class PermissionManager(
    private val permission: String,
    fragment: Fragment,
    private val activity: Activity
) {
    /**
     * Holds no value until the first request, so observers hear nothing before then.
     */
    private val status = MutableLiveData<PermissionStatus>()

    val liveData: LiveData<PermissionStatus> get() = status

    /**
     * Fragment.registerForActivityResult throws IllegalStateException once the fragment is past
     * CREATED.
     */
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        status.value = when {
            granted -> PermissionStatus.Granted
            // After a denial the system offers a rationale only while it may still ask again;
            // without one the denial was for good ("don't ask again").
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> PermissionStatus.Denied
            else -> PermissionStatus.PermanentlyDenied
        }
    }

    /** Publishes [PermissionStatus.Granted] at once if the permission is held, else asks for it. */
    fun requestPermission() {
        // When the permission is already held there is no system prompt. The value is set at once
        // and must be set on the main thread.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            status.value = PermissionStatus.Granted
        } else {
            // The answer comes back through the launcher callback above.
            launcher.launch(permission)
        }
    }
}
