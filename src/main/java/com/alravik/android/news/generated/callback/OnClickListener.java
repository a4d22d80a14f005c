package com.alravik.android.news.generated.callback;

/**
 * Click listener of the binding classes: forwards a click to the binding with the source id the
 * binding gave it, so one binding can tell its listeners apart. Written by hand in the form the
 * DataBinding compiler generates.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // Hands back the id the binding passed to the constructor, so one _internalCallbackOnClick
        // can switch on sourceId to tell which view was clicked.
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
