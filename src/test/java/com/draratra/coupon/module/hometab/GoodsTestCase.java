package com.draratra.coupon.module.hometab;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.List;

/** Helpers of the goods tests: the home tabs and the product lists. */
public abstract class GoodsTestCase extends AppTestCase {

    /** HomeTabActivity after a tap on its tab of that index. */
    public static HomeTabActivity tab(int index) {
        HomeTabActivity a = start(HomeTabActivity.class, null);
        switchTab(a, index);
        return a;
    }

    /** As a tab tap does: Robolectric's TabHost keeps the tab views out of the TabWidget. */
    public static void switchTab(Activity a, int index) {
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Half a second of looper time lets the new tab's fragment show.
        idle(500);
    }

    public static RecyclerView list(Activity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.product_recycler_view)).getRefreshableView();
    }

    public static List<?> data(Activity a) {
        // BaseQuickAdapter's getData gives the item list, without header or footer rows.
        return ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData();
    }

    /** Scrolls to the list's end, where the next page loads. */
    public static void scrollDown(Activity a) {
        list(a).scrollToPosition(list(a).getAdapter().getItemCount() - 1);
        idle(500);
    }

    /** Back to the list's top, then a finger pulling it down. */
    public static void pull(Activity a) {
        list(a).scrollToPosition(0);
        idle(300);
        View v = a.findViewById(R.id.product_recycler_view);
        // Each pair is {action, y}: down at 10, moves to 100, 300 and 460, then up at 460. All are
        // at x 100 with event time 0.
        for (int[] e : new int[][] {{0, 10}, {2, 100}, {2, 300}, {2, 460}, {1, 460}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    /** The first row of the list. */
    public static View row(Activity a) {
        // With the list at its top, this is the first visible row.
        return ((ViewGroup) list(a)).getChildAt(0);
    }
}
