// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not on Maven Central):
// the view holder of BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one row of a BaseQuickAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The view of the row with the given id, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The library caches found views; this stub searches every call.
        return (T) itemView.findViewById(viewId);
    }
}
