package com.alravik.android.news.features.my_topics

import androidx.appcompat.app.AppCompatActivity

/**
 * The screen that manages the followed topics. Its screen comes with the topics issue; here the
 * listener that the screens offering a follow (article, topic modules) are handed.
 */
open class ManageFollowTopicsActivity : AppCompatActivity() {

    /** Told about the follows made on a screen; the topics screens implement it. */
    interface OnTopicFollowListener
}
