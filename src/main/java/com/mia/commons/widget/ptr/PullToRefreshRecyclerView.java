/*
 * Supplies a plain RecyclerView as the refreshable child and allows a pull only when that list
 * cannot scroll up any further.
 */
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh around a RecyclerView; a pull may start when the list cannot scroll further up.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        // No layout manager is set here; callers must give getRefreshableView() one before any
        // items show.
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // canScrollVertically(-1) is false at the very top, and also for an empty list or one
        // whose items all fit, so those lists can always be pulled.
        return !getRefreshableView().canScrollVertically(-1);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
