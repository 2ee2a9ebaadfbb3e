// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not on Maven Central):
// the delegate that gives BaseQuickAdapter several row types.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/**
 * Maps each item to a view type (getItemType) and each view type to the layout id passed to the
 * adapter's getItemView.
 */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(T item) {
        return getItemType(item);
    }

    /**
     * The layout id registered for the type, 0 if none.
     */
    public final int getLayoutId(int viewType) {
        // Unlike this 0, the library gives TYPE_NOT_FOUND.
        return mLayouts.get(viewType);
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }
}
