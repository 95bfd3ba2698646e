/*
 * Wraps SwipeRefreshLayout so its listener gets the view, and so code can start a refresh that
 * calls the listener just as a pull does.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the router lists.
 */
public class PullRefreshView extends SwipeRefreshLayout {
    public interface RefreshListener {
        void onRefresh(PullRefreshView parent);
    }

    public PullRefreshView(Context context) {
        super(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(final RefreshListener listener) {
        // Goes through the overridden setOnRefreshListener below, so startRefresh can reach this
        // wrapper too.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(PullRefreshView.this);
            }
        });
    }

    /** Shows the spinner and runs the refresh, as a pull would. */
    public void startRefresh() {
        setRefreshing(true);
        // setRefreshing(true) alone only shows the spinner and calls no listener, hence the direct
        // call; with no listener set only the spinner shows.
        OnRefreshListener l = refreshListener;
        if (l != null) l.onRefresh();
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    private OnRefreshListener refreshListener;

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }
}
