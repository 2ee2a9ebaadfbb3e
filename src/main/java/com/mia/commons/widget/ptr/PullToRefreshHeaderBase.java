package com.mia.commons.widget.ptr;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The header above a pull-to-refresh view. Its measured height is the distance a pull must reach
 * to refresh; the base view tells it each state change.
 */
public abstract class PullToRefreshHeaderBase extends FrameLayout {

    public PullToRefreshHeaderBase(Context context) {
        super(context);
    }

    /**
     * Being pulled; ready is true once releasing would refresh.
     */
    public abstract void onPull(boolean ready);

    /**
     * Called once, when a release starts the refresh. The header stays fully shown until onReset.
     */
    public abstract void onRefreshing();

    /**
     * Back at rest, hidden above the content.
     */
    public abstract void onReset();
}
