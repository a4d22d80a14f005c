/*
 * Lays out one section as a horizontally scrolling grid. SectionsPresenter sets the grid's cell
 * kinds (header, subsection, blank, footer) and its cell count for the given expanded state.
 * setData picks the row count (large span when expanded, small when collapsed) and builds a fresh
 * CellAdapter. The adapter asks SectionsPresenter for each position's view type and, for a
 * subsection, its child index. The header opens the module getNonFolderNavModule returns, and a
 * child opens itself. The footer only tells the listener to toggle; this view changes state only
 * through a later setData call.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;

import java.util.Locale;

/**
 * A section with subsections in the sections list: its header, its subsections filling the
 * columns top to bottom (blank cells as SectionsPresenter places them), and a More / Less footer
 * for long sections.
 */
public class NavSectionView extends FrameLayout {

    /** Taps in a section: a (sub)section to open, or the footer's expand toggle. */
    public interface SubsectionEventListener {
        void onSectionClicked(NavModule navModule);

        void onExpandedSectionToggle(NavModule navModule);
    }

    private final RecyclerView recyclerView;

    public NavSectionView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(NavModule navModule, SubsectionEventListener listener, boolean isExpanded) {
        // Expanded and collapsed states differ in row count. Math.max keeps the span at 1 or more,
        // as GridLayoutManager requires.
        int rows = isExpanded ? SectionsPresenter.getLargeSpanCount(navModule) : SectionsPresenter.getSmallSpanCount(navModule);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(rows, 1), GridLayoutManager.HORIZONTAL, false));
        // A new adapter per call makes view types and item count follow the new expanded flag
        // without any notify calls.
        recyclerView.setAdapter(new CellAdapter(navModule, listener, isExpanded));
    }

    private static class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final NavModule navModule;
        private final SubsectionEventListener listener;
        private final boolean isExpanded;

        CellAdapter(NavModule navModule, SubsectionEventListener listener, boolean isExpanded) {
            this.navModule = navModule;
            this.listener = listener;
            this.isExpanded = isExpanded;
        }

        @Override
        public int getItemViewType(int position) {
            // Any type other than header, footer or blank is bound as a subsection in
            // onBindViewHolder.
            return SectionsPresenter.getNavSectionAdapterViewType(position, navModule, isExpanded);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_section_cell, parent, false);
            // Each cell takes an equal share of the screen width, so getNumColumns columns fit on
            // screen at once.
            cell.getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels / SectionsPresenter.getNumColumns();
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView cell = (TextView) holder.itemView;
            // Holders are reused across positions, so the old click listener is cleared first.
            // Without this, a blank cell bound into a former header or child holder would still
            // open that old target.
            cell.setOnClickListener(null);
            switch (getItemViewType(position)) {
                case SectionsPresenter.HEADER_CELL:
                    cell.setText(navModule.getDisplayName().toUpperCase(Locale.US));
                    cell.setOnClickListener(v -> {
                        NavModule opened = SectionsPresenter.getNonFolderNavModule(navModule);
                        // Analytics records the section's name together with the name of the
                        // module actually opened, which can differ from the section itself.
                        AnalyticsUtility.trackNavSectionTap(navModule.getDisplayName(), opened.getDisplayName(), v.getContext());
                        listener.onSectionClicked(opened);
                    });
                    break;
                case SectionsPresenter.FOOTER_CELL:
                    // The footer reads Less while expanded and More while collapsed.
                    cell.setText(isExpanded ? R.string.nav_section_less : R.string.nav_section_more);
                    cell.setOnClickListener(v -> listener.onExpandedSectionToggle(navModule));
                    break;
                case SectionsPresenter.BLANK_CELL:
                    cell.setText(null);
                    break;
                default:
                    int index = SectionsPresenter.getNavModulePosition(position, navModule, isExpanded);
                    // An index outside the children, such as -1 or children.size(), leaves an
                    // empty cell with no click listener instead of throwing from get.
                    if (index < 0 || index >= navModule.getChildren().size()) {
                        cell.setText(null);
                        break;
                    }
                    NavModule child = navModule.getChildren().get(index);
                    cell.setText(child.getDisplayName());
                    cell.setOnClickListener(v -> {
                        AnalyticsUtility.trackNavSectionTap(navModule.getDisplayName(), child.getDisplayName(), v.getContext());
                        listener.onSectionClicked(child);
                    });
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from SectionsPresenter for the current expanded state and covers
            // every cell kind, not only the children.
            return SectionsPresenter.getNavSectionAdapterItemCount(navModule, isExpanded);
        }
    }
}
