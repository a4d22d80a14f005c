/*
 * Backs a DayGalleryView with a fixed array of Content. The count and each position's view model
 * come from that list. Each click, save or share listener forwards the item at its position to a
 * SectionNewsListClickListener. The listener field is read when a click happens, not when the
 * listener is built, so setting it later still works; while it is null, clicks do nothing.
 */
package com.alravik.android.news.features.front;

import android.content.Context;
import android.view.View;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.front.modules.DayGalleryView;

import java.util.Arrays;
import java.util.List;

public class DayGalleryViewAdapterImpl implements DayGalleryView.DayGalleryViewAdapter {
    SectionNewsListFragment.SectionNewsListClickListener sectionNewsListClickListener;
    private List<? extends Content> contents;

    public DayGalleryViewAdapterImpl(Content[] contents) {
        // Arrays.asList wraps the array instead of copying it, so later writes to the array's
        // elements show up here. The list's size is fixed.
        this.contents = Arrays.asList(contents);
    }

    @Override
    public int getCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public FrontContentViewModel getViewModel(Context context, int pos) {
        // Each item is mapped with the dark theme and the HOME front type, with null for the two
        // middle arguments.
        return FrontContentViewModel.Mapper.map(contents.get(pos), null, null, context,
                FrontContentViewModel.Theme.THEME_DARK, FrontContentViewModel.FrontType.HOME);
    }

    @Override
    public View.OnClickListener getListener(int i) {
        // The index i is captured when the listener is created, so a given listener always reports
        // the same item and index.
        return view -> {
            if (sectionNewsListClickListener != null) {
                sectionNewsListClickListener.onDayGalleryClicked(contents.get(i), i);
            }
        };
    }

    @Override
    public View.OnClickListener getSaveListener(int position, View container) {
        return view -> {
            if (sectionNewsListClickListener != null) {
                sectionNewsListClickListener.onSaveClicked(contents.get(position), container);
            }
        };
    }

    @Override
    public View.OnClickListener getShareListener(int position, View container) {
        return view -> {
            if (sectionNewsListClickListener != null) {
                sectionNewsListClickListener.onShareClicked(contents.get(position), container);
            }
        };
    }

    public void setSectionNewsListClickListener(SectionNewsListFragment.SectionNewsListClickListener listener) {
        sectionNewsListClickListener = listener;
    }
}
