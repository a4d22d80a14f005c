/*
 * Builds a two-tab pager. The first page is a FollowedTopicsView, and the second is a one-column
 * list of the config's suggested topics, with this fragment as their follow listener. Any follow
 * or unfollow on a suggestion reloads the followed page from preferences. Both page views are
 * created once per fragment view and kept, and the pager only attaches them to and detaches them
 * from its container.
 */
package com.alravik.android.news.features.my_topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.news.R
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * My topics: the followed topics and, in a second tab, the config's suggested topics to follow.
 * Following a suggestion adds it to the first tab.
 */
@AndroidEntryPoint
class MyTopicsPagerFragment : Hilt_MyTopicsPagerFragment(), ManageFollowTopicsActivity.OnTopicFollowListener {

    @Inject
    lateinit var configurationRepository: IConfigurationRepository

    /**
     * Set only between onViewCreated and onDestroyView. A change reported after the view is gone
     * finds null and does nothing.
     */
    private var followedTopicsView: FollowedTopicsView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_topics_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val followed = FollowedTopicsView(context)
        followedTopicsView = followed
        val suggested = RecyclerView(context)
        // A config that is not loaded yet, or has no suggestions, gives an empty second page
        // instead of failing.
        val suggestedTopics = configurationRepository.applicationConfiguration.value?.suggestedTopicsConfig?.topics ?: emptyList()
        TopicListAdapter.suggested(suggested, suggestedTopics, 1, "mytopics|suggested", this)
        val pages = listOf(getString(R.string.my_topics_following) to followed, getString(R.string.my_topics_suggested) to suggested)
        val pager = view.findViewById<ViewPager>(R.id.my_topics_viewpager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun getPageTitle(position: Int) = pages[position].first
            // instantiateItem returns the page view itself, so an identity check is enough to
            // match a page to its object.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].second.also { container.addView(it) }
            // Removing the view without discarding it lets the same instance be added back when
            // the pager instantiates that position again.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        view.findViewById<TabLayout>(R.id.my_topics_tabs).setupWithViewPager(pager)
    }

    override fun onTopicFollowChanged(topicId: String, topicName: String, followed: Boolean) {
        followedTopicsView?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        followedTopicsView = null
    }
}
