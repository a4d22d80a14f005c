/*
 * Binds a coaches poll's teams to list rows, one row per team in the poll's order, reading the
 * team list from the poll once at construction. setViewWidth decides from the list's width whether
 * the previous-rank column is shown. getView applies that flag to each row it binds, so rows
 * already on screen keep the old setting until they are bound again.
 */
package com.alravik.android.news.features.coachespoll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravik.android.content.news.coachespoll.entities.CoachesPoll;
import com.alravik.android.news.R;

import java.util.List;

/**
 * The poll's teams, one row each: rank, team and record, points, and last week's rank; that last
 * column is left out when the list is narrower than R.dimen.coaches_poll_previous_rank_min_width.
 */
public class CoachesPollAdapter extends BaseAdapter implements ViewWidthAdapter {

    private final LayoutInflater inflater;
    private final List<CoachesPoll.Team> teams;
    /**
     * Starts true, so rows bound before any width arrives show every column.
     */
    private boolean showPreviousRank = true;

    public CoachesPollAdapter(Context context, CoachesPoll coachesPoll) {
        inflater = LayoutInflater.from(context);
        teams = coachesPoll.getTeams();
    }

    @Override
    public void setViewWidth(Context context, int widthPixels) {
        // a width of 0 (not laid out yet) keeps every column
        showPreviousRank = widthPixels == 0
                || widthPixels >= context.getResources().getDimensionPixelSize(R.dimen.coaches_poll_previous_rank_min_width);
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public CoachesPoll.Team getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Every field below is set again, so nothing from
        // the row's previous team carries over.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.coaches_poll_row, parent, false);
        CoachesPoll.Team team = getItem(position);
        ((TextView) row.findViewById(R.id.coachesPollRank)).setText(String.valueOf(team.getRank()));
        // A record of "10-2" makes the name read "Name (10-2)". A null record adds nothing.
        String record = team.getRecord() != null ? " (" + team.getRecord() + ")" : "";
        ((TextView) row.findViewById(R.id.coachesPollTeam)).setText(team.getName() + record);
        ((TextView) row.findViewById(R.id.coachesPollPoints)).setText(String.valueOf(team.getPoints()));
        TextView previous = row.findViewById(R.id.coachesPollPreviousRank);
        // A team with no previous rank shows "NR".
        previous.setText(team.getPreviousRank() != null ? String.valueOf(team.getPreviousRank()) : "NR");
        // Set on every bind, both ways, because a recycled row may have been bound under the other
        // width setting.
        previous.setVisibility(showPreviousRank ? View.VISIBLE : View.GONE);
        return row;
    }
}
