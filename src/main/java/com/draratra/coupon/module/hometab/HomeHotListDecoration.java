/*
 * Item decoration for a RecyclerView that leaves an 8 dp gap below every item and sets no other
 * offset, so the hot list's rows are spaced only vertically.
 */
package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mia.commons.utils.UIUtils;

public class HomeHotListDecoration extends RecyclerView.ItemDecoration {
    private int middle = UIUtils.dp2px(8);

    public HomeHotListDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = middle;
    }
}
