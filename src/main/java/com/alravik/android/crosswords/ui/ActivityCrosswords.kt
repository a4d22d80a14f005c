package com.alravik.android.crosswords.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The puzzles on a screen of their own (the puzzles tab is off): CrosswordsFragment with the launch intent's args. */
class ActivityCrosswords : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            // The extras are copied because the fragment writes to its args and must not change
            // the intent.
            val fragment = CrosswordsFragment().apply { arguments = Bundle(intent.extras ?: Bundle()) }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
