/*
 * A ListView that gives its adapter the list's pixel width when the adapter is set and each time
 * the size changes. On a size change it also refreshes the adapter and then calls an optional
 * listener.
 */
package com.alravik.android.news.features.coachespoll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MultiColumnListView extends ListView {
    public interface OnSizeFinalizedListener {
        public void onSizeFinalized(MultiColumnListView view);
    }

    private OnSizeFinalizedListener sizeFinalizedListener;

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Before the first layout getWidth() is 0; the real width reaches the adapter later through
     * onSizeChanged.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            ((ViewWidthAdapter)adapter).setViewWidth(getContext(), getWidth());
        }
        super.setAdapter(adapter);
    }

    public void setOnSizeFinalizedListener(OnSizeFinalizedListener listener) {
        sizeFinalizedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any adapter set here must implement ViewWidthAdapter, because it is cast to that type.
        if (getAdapter() != null) {
            ((ViewWidthAdapter)getAdapter()).setViewWidth(getContext(), w);
            ((ViewWidthAdapter)getAdapter()).notifyDataSetChanged();
        }
        if (sizeFinalizedListener != null) {
            sizeFinalizedListener.onSizeFinalized(this);
        }
    }

}
