package com.alravik.android.news.features.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListFragmentArgs
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The top stories tab and the section fronts opened from the sections: it holds the front of the
 * shell's current module (the nav module named by its `tag` argument when there is one) as its
 * child, under the reader's local publications.
 */
@AndroidEntryPoint
class LocalSectionPagerFragment : Hilt_LocalSectionPagerFragment() {

    @Inject
    lateinit var publicationsUseCase: GetLocalPublicationsUseCase

    @Inject
    lateinit var selectedPublicationUseCase: GetSelectedLocalPublicationUseCase

    @Inject
    lateinit var publicationsLimitUseCase: GetLocalPublicationsLimitUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.local_section_pager_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.local_section_pager_container) != null) return
        val tag = arguments?.let { SectionPagerFragmentArgs.fromBundle(it).tag }
        val module = ActivityNavigation.getCurrentModule()
        val front = SectionNewsListFragment()
        (tag ?: module?.name)?.let { front.arguments = SectionNewsListFragmentArgs.Builder().setTag(it).build().toBundle() }
        childFragmentManager.beginTransaction()
            .replace(R.id.local_section_pager_container, front, tag)
            .commitNow()
    }
}
