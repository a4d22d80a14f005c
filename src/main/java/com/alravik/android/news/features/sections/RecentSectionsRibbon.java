/*
 * Keeps a horizontal ribbon of tappable section chips. setSections clears the row, inflates one
 * chip per section in list order and wires each chip to the listener, then hides the ribbon when
 * the list is empty.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;

import java.util.List;

/** The sections opened last, newest first, as a ribbon above the sections list; hidden when empty. */
public class RecentSectionsRibbon extends HorizontalScrollView {

    /** A recent section was tapped. */
    public interface RecentsEventListener {
        void onRecentsRibbonSectionClicked(NavModule navSection);
    }

    /**
     * A HorizontalScrollView may hold only one direct child, so the chips go into this
     * LinearLayout, which is added once in the constructor.
     */
    private final LinearLayout row;

    public RecentSectionsRibbon(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setSections(List<NavModule> sections, RecentsEventListener listener) {
        // Every call rebuilds the row from scratch, so a chip left over from an earlier list can
        // never stay behind.
        row.removeAllViews();
        for (NavModule section : sections) {
            // The row is passed as parent with attach false, so the chip gets the row's layout
            // params without being added yet; addView below adds it.
            TextView chip = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.nav_section_cell, row, false);
            // The chip is as wide as its text, so the ribbon scrolls when the chips together are
            // wider than the screen.
            chip.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            chip.setText(section.getDisplayName());
            chip.setOnClickListener(v -> listener.onRecentsRibbonSectionClicked(section));
            row.addView(chip);
        }
        setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
