package com.alravik.android.news.features.base.news

import android.view.View
import androidx.fragment.app.Fragment
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType

/** A fragment showing a list of stories. */
abstract class NewsListFragment : Fragment() {

    /** What a list's story cards report: a tap, a save, a share and a long press. */
    interface NewsListClickListener {
        /**
         * The four-argument overload falls back to this one, so a listener that has no use for the
         * section type only implements this.
         */
        fun onContentClicked(content: Content, view: View?, position: Int)
        /** A tap on a story of a front's [sectionType] section (local, your sections, premium, ...). */
        fun onContentClicked(content: Content, view: View?, position: Int, sectionType: SectionType?) = onContentClicked(content, view, position)
        /**
         * [view] may be null; a listener must not depend on it.
         */
        fun onSaveClicked(content: Content, view: View?)
        fun onShareClicked(content: Content, view: View?)
        fun onLongClicked(content: Content, view: View?, position: Int)
    }
}
