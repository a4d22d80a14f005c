/*
 * Shows the navigation's modules in a RecyclerView and a ribbon of recently opened sections above
 * it. Taps reach the fragment through the presenter's SectionListView callbacks, and both kinds of
 * tap end in openSection. openSection updates the recent list, redraws the ribbon and then
 * navigates. The recent list is static, so it outlives this fragment and is shared by every
 * instance; a new view shows what earlier visits opened. The column count is set on the presenter
 * before the adapter is built.
 */
package com.alravik.android.news.features.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.utils.IParselyUtility;
import com.alravik.android.utils.StringTags;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The sections list: the navigation's sections (one column on phones, two on tablets), with the
 * sections opened last in a ribbon above. A tap opens that section's front.
 */
@AndroidEntryPoint
public class SectionsFragment extends Hilt_SectionsFragment implements SectionsPresenter.SectionListView {

    /** The sections opened last, newest first, for as long as the app runs. */
    private static final List<NavModule> recentSections = new ArrayList<>();

    @Inject
    IParselyUtility parselyUtility;

    private SectionsAdapter adapter;
    private RecentSectionsRibbon ribbon;
    private final SectionsPresenter presenter = new SectionsPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sections_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tablet layouts use two columns and phones one. This is set on the presenter class itself
        // before the adapter is made.
        SectionsPresenter.setNumColumns(getResources().getBoolean(R.bool.isTablet) ? 2 : 1);
        presenter.setView(this);
        List<NavModule> modules = NewsContent.getNavigation(requireContext(), R.raw.nav_config, null).getAllModules();
        adapter = new SectionsAdapter(modules, presenter);
        RecyclerView recyclerView = view.findViewById(R.id.sections_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        ribbon = view.findViewById(R.id.recent_sections_ribbon);
        // The static list still holds sections opened on earlier visits, so the ribbon is filled
        // at once, or hidden when none have been opened.
        ribbon.setSections(recentSections, presenter);
    }

    @Override
    public void onMainNavSectionClicked(NavModule newActiveNavSection) {
        openSection(newActiveNavSection);
    }

    @Override
    public void onRecentsRibbonSectionClicked(NavModule navSection) {
        // Only ribbon taps are tracked here; main-list taps go straight to openSection.
        AnalyticsUtility.trackNavSectionTap(navSection.getDisplayName(), null, requireContext());
        openSection(navSection);
    }

    @Override
    public void onExpandedSectionToggle(NavModule navModule) {
        // Tapping the module that is already expanded collapses it (null). Any other module
        // becomes the expanded one, so at most one module is expanded at a time.
        adapter.setExpandedModule(navModule.equals(adapter.getExpandedModule()) ? null : navModule);
    }

    /** Opens the section's front (tagged with the section's name), or the coaches poll, and remembers it as recent. */
    private void openSection(NavModule navModule) {
        // Removing any equal entry before inserting at the front keeps each section once and moves
        // it to the front. For example, [A, B, C] with B opened becomes [B, A, C].
        recentSections.remove(navModule);
        recentSections.add(0, navModule);
        // The list is trimmed from the end to the configured limit. With a limit of 3, [D, B, A,
        // C] loses C; with a limit of 0 it empties and the ribbon hides.
        int max = ApplicationConfiguration.getAppConfig(requireContext()).getNumRecentSectionsToRemember();
        while (recentSections.size() > max) {
            recentSections.remove(recentSections.size() - 1);
        }
        // The ribbon is redrawn before navigating so it matches the updated list.
        ribbon.setSections(recentSections, presenter);
        // A coaches-poll module gets its own destination, with the whole module in the arguments.
        // The return keeps it from also opening a section front.
        if (navModule.getNavigationType() == NavModule.NavType.COACHESPOLL) {
            Bundle args = new Bundle();
            args.putSerializable(StringTags.MODULE, navModule);
            Navigation.findNavController(requireView()).navigate(R.id.coaches_poll, args);
            return;
        }
        // Every other module opens the section front, tagged with the module's name.
        Navigation.findNavController(requireView()).navigate(
                SectionsFragmentDirections.actionSectionsFragmentToSectionFront().setTag(navModule.getName()));
    }
}
