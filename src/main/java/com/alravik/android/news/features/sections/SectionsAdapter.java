/*
 * Binds a list of NavModule entries to RecyclerView rows and picks one of four row layouts for
 * each module through SectionsPresenter.getSectionsAdapterViewType. Plain rows and the subheaded
 * network row get an upper-cased title and a click listener that reports the tap and hands the
 * module to the presenter. Compound and marketplace rows pass the module and the presenter on to
 * their own custom views. The adapter also remembers which module is expanded, and
 * setExpandedModule refreshes the old and the new row so compound views rebind with the new
 * expanded flag.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.SectionEnum;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;

import java.util.List;
import java.util.Locale;

public class SectionsAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read on every bind and count, so a change made to it elsewhere only
     * shows after the matching notify call.
     */
    private List<? extends NavModule> moduleList;
    private SectionsPresenter sectionsPresenter;
    /**
     * Compared with equals in onBindViewHolder; while it is null, every compound row binds
     * collapsed.
     */
    private NavModule expandedModule = null;
    /**
     * Starts at 0, so the first setExpandedModule call also refreshes row 0; it becomes -1 when
     * the module is not in the list, as indexOf returns.
     */
    private int currentExpandedPosition = 0;

    public List<? extends NavModule> getModules() {
        return moduleList;
    }

    public SectionsAdapter(List<? extends NavModule> moduleList, SectionsPresenter sectionsPresenter) {
        this.moduleList = moduleList;
        this.sectionsPresenter = sectionsPresenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view type comes from getItemViewType, which only yields the four presenter constants
        // handled below.
        RecyclerView.ViewHolder result = null;
        switch (viewType) {
            case SectionsPresenter.SIMPLE_SECTION:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_section_entry_full, viewGroup, false);
                view.setTag(-1);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
                // TextView.
                result = new RecyclerView.ViewHolder(view) {
                };
                break;
            case SectionsPresenter.COMPOUND_SECTION:
                NavSectionView compoundSection = new NavSectionView(viewGroup.getContext());
                result = new SectionViewHolder(compoundSection);
                break;
            case SectionsPresenter.SPECIAL_USATODAY_NETWORK:
                ViewGroup usatnLayout = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_section_entry_full_with_subhead, viewGroup, false);
                usatnLayout.setTag(-1);
                result = new UsatnViewHolder(usatnLayout);
                break;
            case SectionsPresenter.SPECIAL_MARKETPLACE:
                MarketplaceView marketplaceView = new MarketplaceView(viewGroup.getContext());
                marketplaceView.setTag(-1);
                result = new MarketplaceViewHolder(marketplaceView);
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NavModule navModule = moduleList.get(position);

        Context context = viewHolder.itemView.getContext();
        SectionEnum.toUpperCaseValueOf("news", context).getNavHighlightColor();
        int defaultTextColor = ContextCompat.getColor(context, R.color.standard_prominent_text_color);

        // Titles get the standard prominent text color only when the isUsat resource is false;
        // otherwise the layout's own color stays.
        boolean isUSAT = context.getResources().getBoolean(R.bool.isUsat);
        switch(getItemViewType(position)) {
            case SectionsPresenter.SIMPLE_SECTION:
                TextView textView = (TextView) viewHolder.itemView;
                textView.setText(navModule.getDisplayName().toUpperCase(Locale.US));
                textView.setOnClickListener(new SimpleModuleOnClickListener(moduleList.get(position)));
                if (!isUSAT) {
                    textView.setTextColor(defaultTextColor);
                }
                break;
            case SectionsPresenter.COMPOUND_SECTION:
                SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
                // The third argument tells the view whether to draw itself expanded, which is true
                // only for the module last passed to setExpandedModule.
                sectionViewHolder.navSectionView.setData(navModule, sectionsPresenter, navModule.equals(expandedModule));
                break;
            case SectionsPresenter.SPECIAL_USATODAY_NETWORK:
                UsatnViewHolder usatnViewHolder = (UsatnViewHolder) viewHolder;
                SimpleModuleOnClickListener onClickListener = new SimpleModuleOnClickListener(moduleList.get(position));
                TextView usatnTextView = usatnViewHolder.headTextView;
                usatnTextView.setText(navModule.getDisplayName().toUpperCase(Locale.US));
                usatnTextView.setOnClickListener(onClickListener);
                if (!isUSAT) {
                    usatnTextView.setTextColor(defaultTextColor);
                }

                TextView usatnSubtextView = usatnViewHolder.subheadTextView;
                usatnSubtextView.setText(usatnSubtextView.getContext().getString(R.string.add_local_news_publications));
                // The row and its title share one listener, so a tap on the subtitle also opens
                // the module.
                viewHolder.itemView.setOnClickListener(onClickListener);
                break;
            case SectionsPresenter.SPECIAL_MARKETPLACE:
                MarketplaceViewHolder marketplaceViewHolder = (MarketplaceViewHolder) viewHolder;
                marketplaceViewHolder.marketplaceView.setData(navModule, sectionsPresenter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is recomputed from the module on each call rather than cached.
        return SectionsPresenter.getSectionsAdapterViewType(moduleList.get(position));
    }

    @Override
    public int getItemCount() {
        return moduleList.size();
    }

    /**
     * Both the former and the new position are refreshed; for example, moving expansion from row 3
     * to row 7 rebinds row 3 as collapsed and row 7 as expanded.
     */
    public void setExpandedModule(NavModule navModule) {
        this.expandedModule = navModule;
        int former = currentExpandedPosition;
        currentExpandedPosition = moduleList.indexOf(navModule);
        try {
            notifyItemChanged(former);
            notifyItemChanged(currentExpandedPosition);
        } catch (IllegalStateException e) {
            //occurs when trying to set expandedModule when the RecyclerView is still processing a layout pass
            // in such a case we will ignore as eventually the RecyclerView will handle itself
            e.printStackTrace();
        }
    }

    public NavModule getExpandedModule() {
        return expandedModule;
    }

    public int getCurrentExpandedPosition() {
        return currentExpandedPosition;
    }

    /**
     * Captures the module at bind time; a folder resolves to its first child before the tap is
     * reported and passed to the presenter, which forwards it to its SectionListView.
     */
    private class SimpleModuleOnClickListener implements  View.OnClickListener {

        private NavModule navModule;

        SimpleModuleOnClickListener(NavModule navModule) {
            this.navModule = navModule;
        }
        @Override
        public void onClick(View v) {
            NavModule clickedModule = navModule;
            clickedModule = SectionsPresenter.getNonFolderNavModule(clickedModule);
            AnalyticsUtility.trackNavSectionTap(clickedModule.getDisplayName(), null, v.getContext());

            sectionsPresenter.onSectionClicked(clickedModule);
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        NavSectionView navSectionView;
        private SectionViewHolder(NavSectionView mapViewWrapper) {
            super(mapViewWrapper);
            this.navSectionView = mapViewWrapper;
        }
    }

    /**
     * Looks up the title and subtitle views once, when the holder is created, so binding does not
     * search the layout again.
     */
    private static class UsatnViewHolder extends RecyclerView.ViewHolder {
        TextView headTextView;
        TextView subheadTextView;
        private UsatnViewHolder(ViewGroup itemView) {
            super(itemView);
            headTextView = itemView.findViewById(R.id.nav_section_textview);
            subheadTextView = itemView.findViewById(R.id.nav_section_sub_textview);
        }
    }

    private static class MarketplaceViewHolder extends RecyclerView.ViewHolder {
        MarketplaceView marketplaceView;
        private MarketplaceViewHolder(MarketplaceView marketplaceView) {
            super(marketplaceView);
            this.marketplaceView = marketplaceView;
        }
    }
}
