package com.alravik.android.news.features.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListFragmentArgs
import com.alravik.android.news.features.base.view.LocalFrontRibbon
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.manage_publications.PublicationsView
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The top stories tab and the section fronts opened from the sections: it holds the front of the
 * shell's current module (the nav module named by its `tag` argument when there is one) as its
 * child; the local front's under the ribbon of the reader's local publications (a tap on one shows
 * its front, "manage" opens the publication list).
 */
@AndroidEntryPoint
class LocalSectionPagerFragment : Hilt_LocalSectionPagerFragment() {

    @Inject
    lateinit var publicationsUseCase: GetLocalPublicationsUseCase

    @Inject
    lateinit var selectedPublicationUseCase: GetSelectedLocalPublicationUseCase

    @Inject
    lateinit var publicationsLimitUseCase: GetLocalPublicationsLimitUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fixed id lets both reloadFront and onViewCreated find the child front.
        val frame = FrameLayout(inflater.context).apply { id = R.id.local_section_pager_container }
        val tag = arguments?.let { SectionPagerFragmentArgs.fromBundle(it).tag }
        // The tag argument takes precedence over the current module. Only the local front gets the
        // ribbon; every other front is the bare frame.
        if ((tag ?: ActivityNavigation.getCurrentModule()?.name) != FrontUtilities.LOCAL_FRONT_NAME) return frame
        // the local front: the ribbon of the reader's publications over it
        val ribbon = LocalFrontRibbon(inflater.context)
        ribbon.setClickListener(object : LocalFrontRibbon.ClickListener {
            override fun onLocationSelected(site: LocalProperty) = reloadFront()
            // After the publications are managed, the ribbon's tabs are rebuilt before the front
            // reloads.
            override fun onChangePublicationClicked() = PublicationsView.show(inflater.context) { ribbon.updateTabs(); reloadFront() }
        })
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ribbon)
            // A height of 0 with weight 1 lets the front fill the space the ribbon leaves.
            addView(frame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * This does nothing when no SectionNewsListFragment is in the container yet.
     */
    private fun reloadFront() {
        (childFragmentManager.findFragmentById(R.id.local_section_pager_container) as? SectionNewsListFragment)?.load(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, the fragment manager restores the child itself, so adding one here
        // would stack a second front.
        if (childFragmentManager.findFragmentById(R.id.local_section_pager_container) != null) return
        val tag = arguments?.let { SectionPagerFragmentArgs.fromBundle(it).tag }
        val module = ActivityNavigation.getCurrentModule()
        // With neither a tag nor a module, the front gets no arguments.
        val front = SectionNewsListFragment()
        (tag ?: module?.name)?.let { front.arguments = SectionNewsListFragmentArgs.Builder().setTag(it).build().toBundle() }
        // commitNow adds the child before this method returns, so a ribbon tap right after can
        // find it.
        childFragmentManager.beginTransaction()
            .replace(R.id.local_section_pager_container, front, tag)
            .commitNow()
    }
}
