/*
 * Shows a coaches poll ranking for a league picked in a header spinner, loads it over the network
 * and lists it in a multi-column list with swipe-to-refresh. LeagueManager reads the picked league
 * from preferences and saves it back there. A league change, a refresh, or a start without a valid
 * poll all go through requestDataForCurrentLeagueAndConference. That method shows the loading
 * view, drops the held poll and starts a load. The load's CoachesPollFeedRetriever then stores the
 * result and switches to the data view or the no-data view. The views are bound in onCreateView,
 * so onStart and the callbacks rely on it having run first.
 */
package com.alravik.android.news.features.coachespoll;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.coachespoll.entities.CoachesPoll;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.FeatureHeaderSpinnerAdapter;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.news.features.base.view.FrontSwipeRefreshLayout;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.ErrorDialogFragment;
import com.alravik.android.utils.StringTags;

import java.util.List;

public class FragmentCoachesPoll extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        FrontSwipeRefreshLayout.OnChildScrollUpListener {

    private final static String LOG_TAG = "FragmentCoachesPoll";

    private View coachesPollDataContainer;
    private CustomSpinner spinnerLeague;
    private FeatureHeaderSpinnerAdapter leagueSpinnerAdapter;
    /**
     * Last valid poll shown; set to null whenever a load starts, and kept across configuration
     * changes because the instance is retained.
     */
    private CoachesPoll currentCoachesPollData;
    private CoachesPoll.League currentLeague;
    private View viewLoadingProgress;
    private View textViewNoCoachesPoll;

    private FrontSwipeRefreshLayout coachsPollSwipeToRefresh;
    private MultiColumnListView coachesPollListView;
    /**
     * Load in flight, if any; cancelled before a new load starts and when the fragment stops.
     */
    private CancelableRequest activeRequest;

    /**
     * Puts the module in the arguments bundle under StringTags.MODULE, which the framework
     * restores when it re-creates the fragment.
     */
    public static FragmentCoachesPoll newInstance(NavModule module) {
        FragmentCoachesPoll fragment = new FragmentCoachesPoll();
        Bundle args = new Bundle();
        args.putSerializable(StringTags.MODULE, module);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Keeps this instance, and with it the held poll and league, across configuration changes,
        // so onStart can show the held poll again instead of reloading.
        setRetainInstance(true);

        currentCoachesPollData = null;

        // Restores the league saved in preferences, or the first declared league when none usable
        // is saved.
        currentLeague = LeagueManager.getCurrentLeague(getActivity().getApplicationContext());
        leagueSpinnerAdapter = new FeatureHeaderSpinnerAdapter(getActivity(), LeagueManager.getLeagues(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.coaches_poll_fragment, container, false);

        coachesPollDataContainer = v.findViewById(R.id.coachesPollDataContainer);
        coachesPollListView = (MultiColumnListView) v.findViewById(R.id.gridViewScores);

        textViewNoCoachesPoll = v.findViewById(R.id.textViewNoScoresData);
        viewLoadingProgress = v.findViewById(R.id.progressBar);

        spinnerLeague = (CustomSpinner) v.findViewById(R.id.spinner1);

        //init the SwipeRefreshLayout
        coachsPollSwipeToRefresh =
                (FrontSwipeRefreshLayout) v.findViewById(R.id.coaches_swipe_refresh);
        coachsPollSwipeToRefresh.setOnRefreshListener(this);
        coachsPollSwipeToRefresh.setOnChildScrollUpListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        spinnerLeague.setAdapter(leagueSpinnerAdapter);
        // Relies on spinner positions following the League declaration order, since the enum
        // ordinal is used as the position.
        spinnerLeague.setSelection(currentLeague.ordinal());
        spinnerLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                CoachesPoll.League leagueSelected = CoachesPoll.League.fromString((String) spinnerLeague.getAdapter().getItem(position));
                // setSelection above also reports a selection, and this check keeps that, or
                // picking the same league again, from tracking and reloading.
                if (leagueSelected != currentLeague) {
                    AnalyticsUtility.trackAction("scores|subnav", getActivity().getApplicationContext());
                    currentLeague = leagueSelected;
                    LeagueManager.setCurrentLeague(getActivity().getApplicationContext(), currentLeague);
                    requestDataForCurrentLeagueAndConference();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A held valid poll, for example one kept through a rotation, is shown as is; otherwise a
        // load starts.
        if (!coachesPollDataValid(currentCoachesPollData)) {
            requestDataForCurrentLeagueAndConference();
        } else {
            displayCoachesPollData(false);
        }

        spinnerLeague.getParent().requestLayout();
    }

    @Override
    public void onRefresh() {
        requestDataForCurrentLeagueAndConference();
    }

    @Override
    public boolean canChildScrollUp() {
        // Reports scroll-up possible when the first row is partly scrolled off, which stops the
        // refresh gesture from starting mid-list.
        return coachesPollListView.getChildAt(0) != null && coachesPollListView.getChildAt(0).getTop() < 0;
    }

    /**
     * Every reload path ends here: the loading view shows, the held poll is dropped, the league is
     * tracked, and any earlier load is cancelled so activeRequest holds only the newest one.
     */
    private void requestDataForCurrentLeagueAndConference() {
        updateDisplayState(DisplayState.LOADING);

        currentCoachesPollData = null;

        AnalyticsUtility.trackCoachesPoll(currentLeague.toString(), getActivity().getApplicationContext());

        Log.d(LOG_TAG, "requestDataForCurrentLeagueAndConference(), currentLeague: " + currentLeague);

        if (activeRequest != null) {
            activeRequest.cancel();
        }
        // The URL is built from the enum constant name, not from its toString.
        activeRequest = UsatContent.loadCoachesPoll(UrlProducer.produceCoachesPollUrl(currentLeague.name()), new CoachesPollFeedRetriever());
    }

    /**
     * The three mutually exclusive views: progress bar, no-data message, or data container.
     */
    private enum DisplayState {
        LOADING, NO_DATA, DATA;
    }

    /**
     * INVISIBLE keeps the data container in layout, so the list keeps its size while hidden; only
     * NO_DATA and DATA stop the swipe-refresh indicator, so a pull keeps spinning until a response
     * or an error arrives.
     */
    private void updateDisplayState(DisplayState state) {
        switch (state) {
            case LOADING:
                coachesPollDataContainer.setVisibility(View.INVISIBLE);
                textViewNoCoachesPoll.setVisibility(View.GONE);
                viewLoadingProgress.setVisibility(View.VISIBLE);
                break;

            case NO_DATA:
                coachesPollDataContainer.setVisibility(View.INVISIBLE);
                textViewNoCoachesPoll.setVisibility(View.VISIBLE);
                viewLoadingProgress.setVisibility(View.GONE);
                coachsPollSwipeToRefresh.setRefreshing(false);
                break;

            case DATA:
                coachesPollDataContainer.setVisibility(View.VISIBLE);
                textViewNoCoachesPoll.setVisibility(View.GONE);
                viewLoadingProgress.setVisibility(View.GONE);
                coachsPollSwipeToRefresh.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels any load still in flight when the fragment stops; onStart starts a new one if no
        // valid poll is held.
        if (activeRequest != null) {
            activeRequest.cancel();
        }
    }

    /**
     * userInitiated decides what invalid data does: true shows the no-data message, false leaves
     * the current views as they are.
     */
    private void displayCoachesPollData(boolean userInitiated) {
        if (coachesPollDataValid(currentCoachesPollData)) {
            Log.d(LOG_TAG, "displayCoachesPollData, coachesPollData was valid and is displayed");
            updateDisplayState(DisplayState.DATA);

            // A new adapter per poll; MultiColumnListView.setAdapter casts it to ViewWidthAdapter
            // and hands it the list width.
            CoachesPollAdapter adapter = new CoachesPollAdapter(getActivity(), currentCoachesPollData);
            coachesPollListView.setAdapter(adapter);
        } else if (userInitiated) {
            updateDisplayState(DisplayState.NO_DATA);
        }
    }

    /**
     * Reads and writes the picked league in preferences, falling back to the first declared League
     * when nothing usable is stored.
     */
    private static class LeagueManager {
        public static CoachesPoll.League getCurrentLeague(Context context) {
            String currentLeague = PreferencesManager.getCoachesPollLeagueCurrentlySelected(context);
            if (currentLeague == null) {
                return getDefaultCoachesPollLeague();
            }
            // valueOf matches the stored text against constant names; text matching none throws
            // IllegalArgumentException and yields the default.
            try {
                return CoachesPoll.League.valueOf(currentLeague);
            } catch (IllegalArgumentException e) {
                return getDefaultCoachesPollLeague();
            }
        }

        public static List<String> getLeagues() {
            return CoachesPoll.League.getLeagues();
        }

        private static CoachesPoll.League getDefaultCoachesPollLeague() {
            return CoachesPoll.League.values()[0];
        }

        private static void setCurrentLeague(Context context, CoachesPoll.League league) {
            PreferencesManager.setCoachesPollLeagueCurrentlySelected(context, league.toString());
        }
    }

    /**
     * Receives load results; each request gets its own instance.
     */
    private class CoachesPollFeedRetriever implements ContentRetrievalListener<CoachesPoll> {
        @Override
        public void onResponse(CoachesPoll coachesPollData) {
            final boolean userInitiated = true;
            // A response equal to the held poll, or one without teams, shows the no-data message;
            // for example a poll with an empty team list ends in NO_DATA.
            if (coachesPollData.equals(currentCoachesPollData) ||
                    !coachesPollDataValid(coachesPollData)) {
                updateDisplayState(DisplayState.NO_DATA);
            } else {
                currentCoachesPollData = coachesPollData;
                displayCoachesPollData(userInitiated);
            }
        }

        /**
         * The host activity must implement ErrorDialogFragment.ErrorDialogFragmentListener, since
         * it is cast to that type to show the error.
         */
        @Override
        public void onError(Exception error) {
            ((ErrorDialogFragment.ErrorDialogFragmentListener) getActivity()).showErrorDialogWithException(error);

            // Clears the loading view after a failed load and keeps the selected league.
            updateDisplayState(DisplayState.NO_DATA);
        }
    }

    /**
     * Valid means non-null with a non-null, non-empty team list; for example 25 teams passes,
     * while 0 teams or a null list fails.
     */
    private static boolean coachesPollDataValid(CoachesPoll coachesPollData) {
        return coachesPollData != null && coachesPollData.getTeams() != null
                && coachesPollData.getTeams().size() > 0;
    }
}
