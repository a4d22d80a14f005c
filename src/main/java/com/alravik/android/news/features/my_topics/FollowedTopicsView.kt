/*
 * Lists the reader's followed topics, read from preferences, in a RecyclerView, and shows an empty
 * message when there are none. The view is the follow listener of its own adapter. An unfollow
 * tapped on a row removes just that row and re-checks the empty state, while refresh reloads the
 * whole list. TopicListAdapter keeps its own mutable copy of the topics. Its suggested helper also
 * serves the suggested-topics screens, building rows from bare ids.
 */
package com.alravik.android.news.features.my_topics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.local_storage.PreferencesManager

/**
 * The topics the reader follows, each with its Follow / Following button; a topic unfollowed here
 * leaves the list. With none, the empty message shows.
 */
class FollowedTopicsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ManageFollowTopicsActivity.OnTopicFollowListener {

    private val recyclerView: RecyclerView
    private val emptyView: TextView
    private val adapter: TopicListAdapter

    init {
        // With attachToRoot set to true, the layout's children go under this FrameLayout, so the
        // findViewById calls must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.followed_topics_view, this, true)
        recyclerView = findViewById(R.id.topics_list)
        emptyView = findViewById(R.id.topics_empty)
        adapter = TopicListAdapter(followedTopics(), "mytopics", this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // This runs last because it reads the adapter's item count, which needs the adapter to
        // exist first.
        updateEmpty()
    }

    /**
     * The observer goes on the adapter, so it hears about both full reloads from refresh and
     * single-row removals.
     */
    fun addObserver(observer: RecyclerView.AdapterDataObserver) {
        adapter.registerAdapterDataObserver(observer)
    }

    fun isEmpty(): Boolean = adapter.itemCount == 0

    /** Shows the stored followed topics again. */
    fun refresh() {
        adapter.setTopics(followedTopics())
        updateEmpty()
    }

    override fun onTopicFollowChanged(topicId: String, topicName: String, followed: Boolean) {
        // Only unfollows change the list. A follow reported here leaves the list as it is.
        if (!followed) {
            adapter.remove(topicId)
            updateEmpty()
        }
    }

    private fun followedTopics(): List<FollowedTopic> =
        PreferencesManager.getFollowedTopicsList(context).filter { it.followedStatus == FOLLOWED }

    private fun updateEmpty() {
        emptyView.visibility = if (isEmpty()) View.VISIBLE else View.GONE
    }

    private companion object {
        const val FOLLOWED = 2
    }
}

/** Topic rows: the name and its follow button, which tells [listener] of each change. */
internal class TopicListAdapter(
    topics: List<FollowedTopic>,
    private val analyticsTag: String,
    private val listener: ManageFollowTopicsActivity.OnTopicFollowListener?
) : RecyclerView.Adapter<TopicListAdapter.Holder>() {
    /**
     * toMutableList copies the list, so setTopics and remove change this copy and not the caller's
     * list.
     */
    private val topics = topics.toMutableList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.topic_name)
        val button: FollowTopicButton = view.findViewById(R.id.topic_follow_button)
    }

    fun setTopics(newTopics: List<FollowedTopic>) {
        topics.clear()
        topics.addAll(newTopics)
        // The whole list was replaced, so every row is rebound instead of animating single
        // changes.
        notifyDataSetChanged()
    }

    /**
     * Removes the first topic with this id. An unknown id gives index -1 and does nothing. A match
     * notifies only that position, so just one row goes away.
     */
    fun remove(topicId: String) {
        val index = topics.indexOfFirst { it.id == topicId }
        if (index >= 0) {
            topics.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.my_topics_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val topic = topics[position]
        holder.name.text = topic.displayName
        holder.button.setTopic(topic.id, topic.displayName, analyticsTag, reset = true, onTopicUnfollowListener = null)
        // The listener is set again on every bind because a holder can be recycled to show another
        // topic.
        holder.button.setOnTopicFollowListener(listener)
    }

    override fun getItemCount() = topics.size

    companion object {
        /** The suggested topics (ids, shown as they are) in [columns] columns. */
        fun suggested(recyclerView: RecyclerView, topicIds: List<String>, columns: Int, analyticsTag: String,
                      listener: ManageFollowTopicsActivity.OnTopicFollowListener?) {
            // coerceAtLeast keeps the span count at one or more. For example, columns of 0 or -3
            // give a single column.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, columns.coerceAtLeast(1))
            // Each id is used as both the id and the display name, so the row shows the raw id.
            recyclerView.adapter = TopicListAdapter(topicIds.map { FollowedTopic(it, it, 0) }, analyticsTag, listener)
        }
    }
}
