package com.alravik.android.news.features.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of a feature's header spinner (e.g. the leagues of the coaches poll), shown in
 * capitals when asked; the items themselves stay as given.
 */
public class FeatureHeaderSpinnerAdapter extends ArrayAdapter<String> {

    private final boolean allCaps;

    public FeatureHeaderSpinnerAdapter(Context context, List<String> items, boolean allCaps) {
        super(context, android.R.layout.simple_spinner_item, items);
        // The open list uses the platform's dropdown row, while the closed spinner uses the simple
        // item.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.allCaps = allCaps;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because both platform layouts used here are a single TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Only the shown text is capitalised; getItem still returns the item as given.
        view.setAllCaps(allCaps);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setAllCaps(allCaps);
        return view;
    }
}
