package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.utils.GupBucketUtil

/**
 * The Follow / Following button of a topic. It shows the topic's stored state (FollowedTopicUtil);
 * a click follows or unfollows it: the stored state, the user platform's bucket (GupBucketUtil) and
 * the topic's push alerts (AlertsHelper). A [PreConditionClickListener] can stop the click first.
 */
class FollowTopicButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Lets a content blocker say whether the reader meets what following needs (e.g. access to
     * the story); a click does nothing when it answers false.
     */
    interface PreConditionClickListener {
        fun isPreConditionMet(): Boolean
    }

    private var topicId: String? = null
    private var topicName: String? = null
    /** Kept for the follow event; AnalyticsUtility, which sends it, is not in the build yet. */
    private var analyticsTag: String? = null
    private var preConditionClickListener: PreConditionClickListener? = null
    /** The screen's listener of follows (the topics screens). */
    private var onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null

    init {
        // The click is wired here, so callers only supply the topic and listeners.
        setOnClickListener { onFollowClicked() }
    }

    /**
     * Shows this topic's state. [onTopicUnfollowListener] is the precondition asked before a click
     * (callers name it so); a null one keeps the listener set before unless [reset] drops it.
     */
    fun setTopic(
        topicId: String,
        topicName: String,
        analyticsTag: String,
        reset: Boolean,
        onTopicUnfollowListener: PreConditionClickListener?
    ) {
        this.topicId = topicId
        this.topicName = topicName
        this.analyticsTag = analyticsTag
        if (onTopicUnfollowListener != null || reset) {
            preConditionClickListener = onTopicUnfollowListener
        }
        updateState()
    }

    /** Told after each follow or unfollow made with this button. */
    fun setOnTopicFollowListener(listener: ManageFollowTopicsActivity.OnTopicFollowListener?) {
        onTopicFollowListener = listener
    }

    /** Shows Following when the stored topic is followed, else Follow. */
    fun updateState() {
        // With no topic set, the button shows Follow.
        val followed = topicId?.let { FollowedTopicUtil.isTopicFollowed(context, it) } ?: false
        // Selected state lets state-based drawables and colors show Following.
        isSelected = followed
        setText(if (followed) R.string.follow_topic_following else R.string.follow_topic_follow)
    }

    private fun onFollowClicked() {
        // A click before setTopic does nothing.
        val id = topicId ?: return
        // Only an explicit false stops the click; no listener, or true, lets it through.
        if (preConditionClickListener?.isPreConditionMet() == false) return
        // The state after this click: true means the click follows the topic.
        val followed = !FollowedTopicUtil.isTopicFollowed(context, id)
        if (!followed) {
            // Unfollow updates stored state first, then the bucket, then the topic's alerts.
            PreferencesManager.editFollowedTopicStatus(context, id, UNFOLLOWED)
            GupBucketUtil.unfollowTopic(context, id)
            AlertsHelper.toggleFollowTopic(FollowedTopicUtil.findTopicById(context, id), false, context)
        } else {
            val name = topicName ?: ""
            // A topic already stored only changes status; an unknown one is added with its name,
            // so it is never stored twice.
            if (FollowedTopicUtil.findTopicById(context, id) != null) {
                PreferencesManager.editFollowedTopicStatus(context, id, FOLLOWED)
            } else {
                PreferencesManager.addFollowedTopic(context, id, name, FOLLOWED)
            }
            GupBucketUtil.followTopic(context, FollowedTopic(id, name, FOLLOWED))
            // Looked up after storing, so the alerts receive the entry just written.
            AlertsHelper.toggleFollowTopic(FollowedTopicUtil.findTopicById(context, id), true, context)
        }
        // Refreshed from stored state before the listener hears of the change.
        updateState()
        // The listener gets the new state; a missing name is sent as empty.
        onTopicFollowListener?.onTopicFollowChanged(id, topicName ?: "", followed)
    }

    private companion object {
        /**
         * Status codes written into stored topics and the FollowedTopic sent to the bucket.
         */
        const val FOLLOWED = 2
        const val UNFOLLOWED = 0
    }
}
