/*
 * Draws a marketplace module as a vertical stack: an upper-cased heading cell above a horizontally
 * scrolling grid of its child links. Nothing is bound until setData is called. Each call rebuilds
 * the layout manager and adapter, taking the row count from
 * SectionsPresenter.getMarketplaceSpanCount and making each cell one column wide.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;

import java.util.Locale;

/** The marketplace row of the sections list: its heading and its links, in the columns. */
public class MarketplaceView extends LinearLayout {

    /** A marketplace link was tapped. */
    public interface SubsectionEventListener {
        void onSectionClicked(NavModule navModule);
    }

    private final TextView heading;
    private final RecyclerView recyclerView;

    public MarketplaceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView.LayoutParams lets this view sit as an item of a RecyclerView.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        heading = (TextView) LayoutInflater.from(context).inflate(R.layout.nav_section_cell, this, false);
        addView(heading);
        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(NavModule navModule, SubsectionEventListener listener) {
        // Locale.US keeps the upper-casing independent of the device locale, such as Turkish
        // dotted i.
        heading.setText(navModule.getDisplayName().toUpperCase(Locale.US));
        // In a HORIZONTAL grid the span count is the number of rows, so links fill each column top
        // to bottom: for example, 5 links in 2 rows give columns of 2, 2 and 1. Math.max keeps the
        // count at 1 or more, since GridLayoutManager rejects a span count below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                Math.max(SectionsPresenter.getMarketplaceSpanCount(navModule), 1), GridLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_section_cell, parent, false);
                // Each cell is the screen width over the column count, so that many columns fit on
                // screen and the rest scroll in. For example, 1080 px over 3 columns gives 360 px
                // cells.
                cell.getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels / SectionsPresenter.getNumColumns();
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                NavModule link = navModule.getChildren().get(position);
                ((TextView) holder.itemView).setText(link.getDisplayName());
                // The link is captured per bind, so a tap reports the module of this position.
                holder.itemView.setOnClickListener(v -> listener.onSectionClicked(link));
            }

            @Override
            public int getItemCount() {
                return navModule.getChildren().size();
            }
        });
    }
}
