/*
 * Spaces the two-column staggered home grid: each product card gets a 6 dp top margin and 12 dp on
 * its outer side with 3 dp on its inner side, so neighbouring cards sit 6 dp apart.
 */
package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mia.commons.utils.UIUtils;

public class HomeListDecoration extends RecyclerView.ItemDecoration {
    private int middle = UIUtils.dp2px(12);
    private int halfMiddle = UIUtils.dp2px(3);

    public HomeListDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast runs for every child, header included, so the list must use a
        // StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (view instanceof HomeProductItemView) {
            outRect.top = halfMiddle * 2;
            if (layoutParams.getSpanIndex()%2 == 0) {
                outRect.left = middle;
                outRect.right = halfMiddle;
            } else {
                outRect.left = halfMiddle;
                outRect.right = middle;
            }
        }
    }
}
