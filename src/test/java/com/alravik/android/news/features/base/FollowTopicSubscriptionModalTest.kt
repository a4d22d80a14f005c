package com.alravik.android.news.features.base

import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.alravik.android.news.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class FollowTopicSubscriptionModalTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun theModalOpensCreateAccountOrSignInAndCloses() {
        startWithConfig(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)

        fun open(viewId: Int): String? {
            val modal = FollowTopicSubscriptionModal(activity)
            container.addView(modal)
            modal.binding.executePendingBindings()
            modal.binding.root.findViewById<View>(viewId).performClick()
            // the modal fades out and leaves its container
            awaitMain { (modal.parent == null).takeIf { it } }
            return shadowOf(activity).nextStartedActivity?.getStringExtra("gup_url")
        }

        assertTrue(open(R.id.create_account_cta_create)!!.contains("requested-state=create-account"))
        val login = open(R.id.create_account_cta_sign_in)!!
        assertTrue(login.startsWith("https://login."))
        assertFalse(login.contains("requested-state=create-account"))
        assertNull(open(R.id.create_account_cta_dismiss))
        assertEquals(0, container.childCount)
    }
}
