/*
 * Contract for list adapters that lay out rows by the list's pixel width.
 */
package com.alravik.android.news.features.coachespoll;

import android.content.Context;

public interface ViewWidthAdapter {
    public void setViewWidth(Context context, int widthPixels);

    public void notifyDataSetChanged();
}
