package com.alravik.android.news.features.base.view

import android.view.View
import android.widget.TextView
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ReaderStart

@RunWith(RobolectricTestRunner::class)
@Config(application = EuclidApp::class)
class LocalPromoViewTest {
    @get:Rule
    val reader = ReaderStart()

    @Test
    fun thePromoCardAsksToChooseUpToTheLimitAndStaysClosed() {
        // the promo card as the started shell's front makes it, injected by the app's component
        val navigation = reader.start()
        val promo = LocalPromoView(navigation)
        assertTrue(promo.findViewById<TextView>(R.id.txt_local_promo_view_body).text.contains("up to five"))

        val clicked = mutableListOf<String>()
        promo.setLocalPromoViewClickListener(object : LocalPromoView.LocalPromoViewClickListener {
            override fun onCloseButtonClicked(v: View) { clicked += "close" }
            override fun onChoosePublicationsClicked(v: View) { clicked += "choose" }
        })
        promo.findViewById<View>(R.id.choose_publication).performClick()
        promo.findViewById<View>(R.id.close_button).performClick()
        assertEquals(listOf("choose", "close"), clicked)
        assertTrue(PreferencesSynchKeeper.getBooleanPreference(reader.app, "localPromoModuleClosed"))
    }
}
