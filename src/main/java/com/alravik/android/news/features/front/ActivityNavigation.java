/*
 * Hosts the app's tab navigation. onCreate builds a navigation graph in code, with one fragment
 * destination per screen, inside a NavHostFragment, and then renders the view model's UI state. A
 * new bottom bar rebuilds the menu and reselects a tab. That selection comes back through
 * onNavigationItemSelected to onTabSelected, which records requestedTab, updates the static
 * currentModule and navigates with showScreen. Puzzle selections instead go to the view model and
 * return as a Puzzles screen in the state. The public navigateTo methods, also called by the nav
 * logo module, lead into the same bar selection or showScreen.
 */
package com.alravik.android.news.features.front;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavOptions;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.crosswords.entities.PuzzleArgs;
import com.alravik.android.content.news.crosswords.entities.PuzzleType;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils;
import com.alravik.android.news.features.e_edition.EEditionTutorialFragment;
import com.alravik.android.news.features.front.flutter_modules.EngineBindings;
import com.alravik.android.news.features.front.flutter_modules.NavLogoModule;
import com.alravik.android.news.features.front.domain.BottomBar;
import com.alravik.android.news.features.front.domain.BottomBarItem;
import com.alravik.android.news.features.settings.SettingsView;
import com.alravik.android.utils.AnalyticsService;
import com.alravik.android.utils.ErrorDialogFragment;
import com.alravik.android.utils.ErrorMessageUtility;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.android.FlutterView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The app's navigation shell: the bottom bar that ActivityNavigationViewModel gives (its tabs from
 * the config and the device) over a NavHostFragment holding each tab's screen: the top stories
 * and section fronts, For You, popular, the sections list, my topics, saved stories, the
 * e-newspaper and the puzzles (in this screen or, as the view model says, their own activity),
 * and the settings (whose rows open the shell's tabs and fronts).
 */
@AndroidEntryPoint
public class ActivityNavigation extends Hilt_ActivityNavigation implements com.alravik.android.news.features.saved.SavedArticlesFragment.SavedArticlesFragmentInteractionListener, NavigationBarView.OnItemSelectedListener,
        com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity.OnTopicFollowListener, ErrorDialogFragment.ErrorDialogFragmentListener {

    /** Set by a push alert of the reader's topics: the shell opens on the topics tab. */
    public static final String ALERTS_TARGET = "ALERTS_TARGET";

    /**
     * These are bundle keys put into destination arguments: the section front gets the nav module
     * name under ARG_TAG, and the puzzle screen or activity gets the route and engine flag under
     * the other two.
     */
    static final String ARG_TAG = "tag";
    static final String ARG_ROUTE = "route";
    static final String ARG_NEW_ENGINE_REQUIRED = "newEngineRequired";

    /**
     * This names the nav config module used as the home front when the reader's default home
     * preference is unset or names no module.
     */
    private static final String HOME_MODULE = "home";
    /**
     * This is the saved-state key for requestedTab, so a recreated activity reselects the tab last
     * asked for.
     */
    private static final String STATE_REQUESTED_TAB = "requestedTab";

    /**
     * FragmentNavigator instantiates destinations from these class-name strings. One class can
     * back two destinations: this one serves both the top stories tab and the section front.
     */
    private static final String LOCAL_SECTION_PAGER_FRAGMENT = "com.alravik.android.news.features.base.LocalSectionPagerFragment";
    private static final String SECTION_NEWS_LIST_FRAGMENT = "com.alravik.android.news.features.base.news.SectionNewsListFragment";
    private static final String SECTIONS_FRAGMENT = "com.alravik.android.news.features.sections.SectionsFragment";
    private static final String MY_TOPICS_FRAGMENT = "com.alravik.android.news.features.my_topics.MyTopicsPagerFragment";
    private static final String SAVED_ARTICLES_FRAGMENT = "com.alravik.android.news.features.saved.SavedArticlesFragment";
    private static final String E_EDITION_FRAGMENT = "com.alravik.android.news.features.e_edition.EEditionFragment";
    private static final String E_EDITION_TUTORIAL_FRAGMENT = "com.alravik.android.news.features.e_edition.EEditionTutorialFragment";
    private static final String CROSSWORDS_FRAGMENT = "com.alravik.android.crosswords.ui.CrosswordsFragment";
    /**
     * This is not a graph destination. It is the activity started for puzzles whose type is not
     * shown in a fragment.
     */
    private static final String CROSSWORDS_ACTIVITY = "com.alravik.android.crosswords.ui.ActivityCrosswords";
    private static final String COACHES_POLL_FRAGMENT = "com.alravik.android.news.features.coachespoll.FragmentCoachesPoll";
    /**
     * The '$' form is the binary name of the nested SettingsScreen class below, which a lookup by
     * class name needs.
     */
    private static final String SETTINGS_SCREEN = "com.alravik.android.news.features.front.ActivityNavigation$SettingsScreen";

    /** The nav module whose front is shown now; null before the first. */
    private static NavModule currentModule;

    /** The followed topics' stories, once loaded for the topics tab. */
    public static final List<Content> topicsContentList = new ArrayList<>();

    @Inject
    IPreferencesRepository preferencesRepository;

    @Inject
    IWeatherUrlProducer weatherUrlProducer;

    @Inject
    AnalyticsService analyticsService;

    @Inject
    IAnalyticsService iAnalyticsService;

    private ActivityNavigationViewModel viewModel;
    private BottomNavigationView bottomNavigation;
    private NavController navController;
    /**
     * These hold the last bar and screen rendered; render compares against them, so a repeated
     * state neither rebuilds the menu nor reopens the puzzles.
     */
    private BottomBar shownBottomBar;
    private ActivityNavigationViewModel.Screen shownScreen;
    /**
     * This outlives menu rebuilds: showBottomBar reselects it if the new menu still has it, and
     * otherwise falls back to the first item.
     */
    @IdRes
    private int requestedTab;
    /**
     * This is non-null only while the nav logo module is attached; detachNavLogoModule clears it,
     * so a second detach does nothing.
     */
    private EngineBindings navLogoBindings;

    public ActivityNavigation() {
        // What ComponentActivity does from activity 1.5 on, which Hilt's view model factory
        // (Hilt 2.44.2, lifecycle 2.5) relies on: the saved-state handles of the screen's view models
        SavedStateHandleSupport.enableSavedStateHandles(this);
    }

    /** The creation extras ComponentActivity gives from activity 1.5 on: this screen as their saved-state and store owner, with its intent's extras. */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, getApplication());
        extras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, this);
        extras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        // The intent's extras, ALERTS_TARGET among them, become the saved-state handles' initial
        // values; with no extras the handles start empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, getIntent().getExtras());
        }
        return extras;
    }

    /**
     * The field is static, so it can be read without an instance, and it keeps its last value
     * across recreations of this activity within one process.
     */
    public static NavModule getCurrentModule() {
        return currentModule;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        bottomNavigation = findViewById(R.id.navigation_bar);

        // After recreation the fragment manager has already restored the host, so it is reused. On
        // a first start a host with no graph resource (0) is committed with commitNow, so it is
        // attached before getNavController is called below.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        if (host == null) {
            host = NavHostFragment.create(0);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.my_nav_host_fragment, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
        navController = host.getNavController();
        // The start destination is top_stories_tab. Any tab id without a destination here makes
        // navigate throw once that tab is selected.
        navController.setGraph(buildGraph(navController.getNavigatorProvider()));

        // Saved state wins over the intent; otherwise ALERTS_TARGET picks the topics tab, else top
        // stories. Nothing is selected until the view model's first bar reaches showBottomBar.
        requestedTab = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_REQUESTED_TAB, R.id.top_stories_tab)
                : getIntent().getBooleanExtra(ALERTS_TARGET, false) ? R.id.alerts_tab : R.id.top_stories_tab;
        // The listener is set before the state is observed, so the selection that showBottomBar
        // makes reaches onTabSelected.
        bottomNavigation.setOnItemSelectedListener(this);

        viewModel = new ViewModelProvider(this).get(ActivityNavigationViewModel.class);
        // The flow is observed as LiveData tied to this activity's lifecycle, so render runs only
        // while the activity is at least started.
        FlowLiveDataConversions.asLiveData(viewModel.getUiState()).observe(this, this::render);
        showNavLogoModule();
    }

    /** The nav logo module over the bar, for a reader who follows sports topics: a logo opens its topic's front. */
    private void showNavLogoModule() {
        // The prefs are refreshed first. With no followed sports topics, no Flutter view is added
        // and navLogoBindings stays null.
        SportsPlusGupTopicUtils.updateCurrentUserGupTopicPrefs(this);
        if (SportsPlusGupTopicUtils.getCurrentUserGupTopicPrefs().isEmpty()) {
            return;
        }
        FlutterView view = new FlutterView(this);
        view.setId(R.id.nav_logo_view);
        ((ViewGroup) findViewById(R.id.nav_logo_container)).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo module reuses the shell's own navigation: adding a topic opens the topics tab,
        // and a logo pushes that front onto the back stack.
        NavLogoModule module = new NavLogoModule(view, new NavLogoModule.Navigator() {
            @Override
            public void toAddTopicUi() {
                navigateToMyTopics();
            }

            @Override
            public void toFront(@NonNull String frontId) {
                navigateToSectionFrontById(frontId);
            }
        });
        // This is the engine's exclusive owner; when the engine asks it to detach, the bindings
        // are dropped the same way as on destroy.
        navLogoBindings = new EngineBindings(new ExclusiveAppComponent<Activity>() {
            @Override
            public void detachFromFlutterEngine() {
                detachNavLogoModule();
            }

            @NonNull
            @Override
            public Activity getAppComponent() {
                return ActivityNavigation.this;
            }
        }, module);
    }

    private void detachNavLogoModule() {
        if (navLogoBindings != null) {
            navLogoBindings.detach();
            navLogoBindings = null;
        }
    }

    @Override
    protected void onDestroy() {
        detachNavLogoModule();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_REQUESTED_TAB, requestedTab);
    }

    /** The screens of the tabs and the section front that the sections list opens. */
    private NavGraph buildGraph(NavigatorProvider provider) {
        // Every destination is created from the navigators of the controller's own provider. Menu
        // item ids from BottomBarItem must equal these destination ids for tab selection to reach
        // a screen.
        NavGraph graph = provider.getNavigator(NavGraphNavigator.class).createDestination();
        FragmentNavigator fragments = provider.getNavigator(FragmentNavigator.class);
        graph.addDestination(screen(fragments, R.id.top_stories_tab, LOCAL_SECTION_PAGER_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.section_front, LOCAL_SECTION_PAGER_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.for_you_tab, SECTION_NEWS_LIST_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.most_popular_tab, SECTION_NEWS_LIST_FRAGMENT));
        FragmentNavigator.Destination sections = screen(fragments, R.id.sections_tab, SECTIONS_FRAGMENT);
        // Lets the sections list navigate by action id to the shared section_front destination.
        sections.putAction(R.id.action_sectionsFragment_to_section_front, new NavAction(R.id.section_front));
        graph.addDestination(sections);
        graph.addDestination(screen(fragments, R.id.alerts_tab, MY_TOPICS_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.saved_articles_tab, SAVED_ARTICLES_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.e_edition_tab, E_EDITION_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.e_edition_tutorial, E_EDITION_TUTORIAL_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.puzzles_tab, CROSSWORDS_FRAGMENT));
        graph.addDestination(screen(fragments, R.id.settings_screen, SETTINGS_SCREEN));
        graph.addDestination(screen(fragments, R.id.coaches_poll, COACHES_POLL_FRAGMENT));
        graph.setStartDestination(R.id.top_stories_tab);
        return graph;
    }

    private static FragmentNavigator.Destination screen(FragmentNavigator fragments, @IdRes int id, String className) {
        FragmentNavigator.Destination destination = fragments.createDestination();
        destination.setId(id);
        destination.setClassName(className);
        return destination;
    }

    private void render(ActivityNavigationViewModel.UiState state) {
        BottomBar bottomBar = state.getBottomBar();
        // A null bar, an equal bar or a bar with no items is skipped; the empty check also keeps
        // menu.getItem(0) in showBottomBar from failing.
        if (bottomBar != null && !bottomBar.equals(shownBottomBar) && !bottomBar.getItems().isEmpty()) {
            shownBottomBar = bottomBar;
            showBottomBar(bottomBar);
        }
        ActivityNavigationViewModel.Screen screen = state.getScreen();
        // This compares references, so the puzzles open again only when the state holds a
        // different Screen object from the one last rendered.
        if (screen != shownScreen) {
            shownScreen = screen;
            if (screen instanceof ActivityNavigationViewModel.Screen.Puzzles) {
                showPuzzles(((ActivityNavigationViewModel.Screen.Puzzles) screen).getPuzzleType());
            }
        }
    }

    private void showBottomBar(BottomBar bottomBar) {
        Menu menu = bottomNavigation.getMenu();
        // The menu is rebuilt from scratch in list order. An item with an empty title string falls
        // back to its string resource.
        menu.clear();
        int order = 0;
        for (BottomBarItem item : bottomBar.getItems()) {
            String title = item.getTitleString().isEmpty() ? getString(item.getTitleResId()) : item.getTitleString();
            menu.add(Menu.NONE, item.getId(), order++, title).setIcon(item.getIconDrawableId());
        }
        // For example, a saved e_edition_tab lands on the bar's first item once the config drops
        // that tab. setSelectedItemId goes through the item listener set in onCreate, so
        // onTabSelected navigates there.
        int tab = menu.findItem(requestedTab) != null ? requestedTab : menu.getItem(0).getItemId();
        bottomNavigation.setSelectedItemId(tab);
        // an updated app's first start: the e-edition tutorial over the bar it takes over
        if (EEditionTutorialFragment.Companion.shouldShow(this)) {
            // Through showScreen the tutorial replaces the tab screen just selected and sits
            // directly above the top stories.
            showScreen(R.id.e_edition_tutorial, null);
        }
    }

    /** A topic followed on a front (its featured topics): a reader not signed in is asked to create an account or sign in. */
    @Override
    public void onTopicFollowChanged(@NonNull String topicId, @NonNull String topicName, boolean followed) {
        // Only a follow triggers this, never an unfollow. The modal is laid over the whole window
        // with addContentView.
        if (followed && !com.alravik.android.subscriptions.SubscriptionManager.isLoggedIn(this)) {
            addContentView(new com.alravik.android.news.features.base.FollowTopicSubscriptionModal(this),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The bar's selections (the e-edition tutorial hands the bar back to this listener). */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true shows the item as selected, even for puzzles, which navigate through the
        // view model rather than here.
        onTabSelected(item);
        return true;
    }

    private void onTabSelected(MenuItem item) {
        int tab = item.getItemId();
        // The tab is recorded before navigating, so a rebuilt bar or a recreation comes back to
        // it.
        requestedTab = tab;
        analyticsService.gaNavigationTab(this, String.valueOf(item.getTitle()));
        // Nothing is navigated here; the view model's state returns a Puzzles screen, which render
        // opens.
        if (tab == R.id.puzzles_tab) {
            viewModel.navigate(new PuzzleArgs());
            return;
        }
        viewModel.navigate(null);
        // Only top stories and popular set currentModule; every other tab leaves the previous
        // front's module in place.
        Navigation navigation = NewsContent.getNavigation(this, R.raw.nav_config);
        if (tab == R.id.top_stories_tab) {
            currentModule = homeModule(navigation);
        } else if (tab == R.id.most_popular_tab) {
            currentModule = navigation.getFirstModuleOfType(NavModule.NavType.POPULAR);
        }
        showScreen(tab, null);
    }

    /** The reader's home screen (settings), else the nav config's home. */
    private NavModule homeModule(Navigation navigation) {
        String home = preferencesRepository.getDefaultHomeScreen();
        // A preference naming a module missing from the config falls back to the module named
        // home, which is itself null if the config lacks it too.
        NavModule module = home == null ? null : navigation.getModuleByName(home);
        return module != null ? module : navigation.getModuleByName(HOME_MODULE);
    }

    /** Shows a tab's screen (or the section front) as the tabs' only screen above the top stories. */
    private void showScreen(@IdRes int destination, @Nullable Bundle args) {
        // singleTop avoids a second copy of a screen already on top. popUpTo clears every entry
        // above top stories and is inclusive only for top stories itself. Selecting top stories
        // therefore leaves one fresh entry, and any other tab leaves top stories plus that screen,
        // so back from a tab returns to top stories.
        NavOptions options = new NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.top_stories_tab, destination == R.id.top_stories_tab)
                .build();
        navController.navigate(destination, args, options);
    }

    private void showPuzzles(PuzzleType puzzleType) {
        PuzzleArgs args = puzzleType.getPuzzleArgs();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ROUTE, args.getRoute());
        bundle.putBoolean(ARG_NEW_ENGINE_REQUIRED, args.getNewEngineRequired());
        // InFragment puzzles replace the tab screen; any other PuzzleType starts the crosswords
        // activity by class name with the same extras.
        if (puzzleType instanceof PuzzleType.InFragment) {
            showScreen(R.id.puzzles_tab, bundle);
        } else {
            startActivity(new Intent().setClassName(this, CROSSWORDS_ACTIVITY).putExtras(bundle));
        }
    }

    /** Shows [navModule]'s front; it becomes the current module (all a shell not yet created does). */
    public void navigateToSection(NavModule navModule, boolean addToBackStack) {
        currentModule = navModule;
        if (navController == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ARG_TAG, navModule.getName());
        // With addToBackStack the front is pushed above the current screen, so back returns to it.
        // Otherwise showScreen replaces the tab screen above top stories. The one section_front
        // destination serves every front, and only ARG_TAG tells them apart.
        if (addToBackStack) {
            navController.navigate(R.id.section_front, args);
        } else {
            showScreen(R.id.section_front, args);
        }
    }

    /** The front of the nav module of that front id. */
    public void navigateToSectionFrontById(String frontSectionId) {
        // The nav config is fetched on each call, and an unknown id does nothing.
        NavModule module = NewsContent.getNavigation(this, R.raw.nav_config).getModuleByName(frontSectionId);
        if (module != null) {
            navigateToSection(module, true);
        }
    }

    public void navigateToSavedArticles() {
        navigateToTargetFragment(R.id.saved_articles_tab);
    }

    public void navigateToMyTopics() {
        navigateToTargetFragment(R.id.alerts_tab);
    }

    public void navigateToHome() {
        navigateToTargetFragment(R.id.top_stories_tab);
    }

    /** Selects the tab of that id; a screen with no tab in the bar is shown all the same. */
    public void navigateToTargetFragment(@IdRes int tabId) {
        requestedTab = tabId;
        // A tab in the bar goes through onTabSelected, which logs analytics and may set
        // currentModule. A screen without a tab is shown directly by showScreen and skips both,
        // yet requestedTab still holds its id.
        if (bottomNavigation.getMenu().findItem(tabId) != null) {
            bottomNavigation.setSelectedItemId(tabId);
        } else {
            showScreen(tabId, null);
        }
    }

    /** The saved screen's settings icon opens the settings screen above it (back returns to it). */
    @Override
    public void onSettingsIconClicked() {
        // Unlike showScreen this pops nothing, so back returns to the screen below, and singleTop
        // keeps repeated taps from stacking settings screens.
        navController.navigate(R.id.settings_screen, null, new NavOptions.Builder().setLaunchSingleTop(true).build());
    }

    /** The settings screen: SettingsView, in this shell, as its rows navigate it. */
    public static class SettingsScreen extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is built with the hosting activity as its context.
            SettingsView view = new SettingsView(requireActivity());
            view.setTarget(null);
            return view;
        }

        @Override
        public void onResume() {
            // requireView returns the SettingsView made in onCreateView, so the cast holds while
            // the view exists.
            super.onResume();
            ((SettingsView) requireView()).onResume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings_icon action takes the same path as the saved screen's icon.
        if (item.getItemId() == R.id.settings_icon) {
            onSettingsIconClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** As the host of the tabs' screens (the coaches poll's failed loads), one error dialog at a time as on a BaseActivity. */
    @Override
    public void showErrorDialogWithException(Exception error) {
        BaseActivity.showErrorDialog(this, ErrorMessageUtility.createErrorDialogWithException(error));
    }

    @Override
    public void showErrorDialogWithMessage(int stringId) {
        BaseActivity.showErrorDialog(this, ErrorMessageUtility.createErrorDialogWithMessage(stringId));
    }

    @Override
    public void errorDialogFragmentButtonClicked() {
        // The dialog's button only dismisses it; no other action follows.
        dismissErrorDialog();
    }

    @Override
    public void dismissErrorDialog() {
        BaseActivity.dismissErrorDialog(this);
    }
}
