/*
 * Checks how PermissionManager classifies answers to a storage permission request, with the
 * manager created in a fragment's onCreate inside a Robolectric activity. For each answer the test
 * sets whether the system offers a rationale, asks for the permission, and then delivers the
 * result through the activity's own dispatch method. It then reads the status held by the
 * manager's LiveData. A denial with a rationale gives Denied, a denial without one gives
 * PermanentlyDenied, and a grant gives Granted.
 */
package com.alravik.android.utils

import testing.AppProcessRunner
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import com.alravik.android.news.EuclidApp
import com.google.firebase.FirebaseApp
import org.junit.After
import testing.freshStart

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PermissionManagerTest {

    class HostFragment : Fragment() {
        lateinit var manager: PermissionManager

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Created in onCreate rather than as a field initializer, because requireActivity
            // throws until the fragment is attached.
            manager = PermissionManager(WRITE_EXTERNAL_STORAGE, this, requireActivity())
        }
    }

    /** The next test's app is a new process's: its Firebase apps are set up again. */
    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun aDenialIsForGoodOnlyWhenTheSystemOffersNoRationale() {
        // the app's own start first (its loads land in this test, not the next)
        freshStart(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HostFragment()
        // commitNow runs the fragment's onCreate before returning, so manager is already set on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        val manager = fragment.manager

        fun answer(result: Int, rationale: Boolean): PermissionStatus? {
            // Set before each request, so each answer is judged with its own rationale flag.
            shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale)
            manager.requestPermission()
            // The recorded request's code is passed back with the result, so the answer is routed
            // to this request.
            val request = shadowOf(activity).lastRequestedPermission
            // the answer as the system delivers it (which also ends the activity's pending request)
            ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode),
                ClassParameter.from(Intent::class.java, Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(WRITE_EXTERNAL_STORAGE))
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))))
            // Read immediately after dispatch with no waiting, so the status is expected to be set
            // by the time dispatch returns.
            return manager.liveData.value
        }

        // Run in this order on the same manager; only a denial without a rationale counts as
        // permanent, and a grant still comes through after it.
        assertEquals(PermissionStatus.Denied, answer(PackageManager.PERMISSION_DENIED, rationale = true))
        assertEquals(PermissionStatus.PermanentlyDenied, answer(PackageManager.PERMISSION_DENIED, rationale = false))
        assertEquals(PermissionStatus.Granted, answer(PackageManager.PERMISSION_GRANTED, rationale = false))
    }
}
