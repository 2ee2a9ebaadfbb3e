/*
 * Shows a horizontally scrolling grid of promotions two rows high, where each RecyclerView item is
 * a HomeOperationColumnItemView holding an upper and a lower entry. fillData copies the list, sets
 * the column count and rebuilds the layout manager, so each cell is the screen width minus
 * mContentMargin divided by that count. It also decides whether the GrouponHorizontalScrollBar
 * appears. The adapter maps each item position to two list indices, so the first screen reads row
 * by row and any overflow continues in pairs, and scroll deltas from the list are forwarded to the
 * scroll bar.
 */
package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mia.commons.utils.UIUtils;
import com.draratra.coupon.R;
import com.draratra.coupon.model.MYPromote;

import java.util.ArrayList;

/**
 * 首页运营栏目
 */

public class HomeOperationColumnView extends FrameLayout {
    private RecyclerView mRecyclerView;
    private GrouponHorizontalScrollBar mScrollBar;
    private MyAdapter mAdapter;
    /**
     * Number of cells across one screen width; it is used as a divisor, so it must stay positive.
     * fillData replaces it, and the two-argument overload passes 4.
     */
    private int mColumnCount = 5;
    private int mTextColor;
    private OnFunctionAreaItemClick mClickListener;
    private int mContentMargin;
    /**
     * Copy of the latest non-empty list passed to fillData; the adapter reads only this list.
     */
    private ArrayList<MYPromote> mList = new ArrayList<MYPromote>();

    public HomeOperationColumnView(Context context) {
        super(context);
        initView();
    }

    public HomeOperationColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeOperationColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_operation_column_view, this);
        mScrollBar = findViewById(R.id.scroll_bar);

        mRecyclerView = findViewById(R.id.operation_column_list);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards the horizontal delta of this one callback, not the accumulated scroll
                // offset.
                mScrollBar.setScrollX(dx);
            }
        });
        // Installs a layout manager before the adapter is attached; fillData runs this again once
        // the real column count is known.
        refreshViewWidth();
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void refreshViewWidth() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Default cell width: a 1080 px screen, a 40 px margin and 4 columns give (1080 -
                // 40) / 4 = 260 px.
                return new RecyclerView.LayoutParams((UIUtils.getScreenWidth() - mContentMargin) / mColumnCount, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void fillData(ArrayList<MYPromote> list, int textColor, int column) {
        // An empty or null list hides the view and leaves mList and the adapter holding whatever
        // was shown before.
        if (list == null || list.isEmpty()) {
            this.setVisibility(View.GONE);
            return;
        }
        mColumnCount = column;
        // Must follow the column assignment, because the new layout manager's cell width reads
        // mColumnCount.
        refreshViewWidth();
        mTextColor = textColor;
        this.setVisibility(View.VISIBLE);
        // The bar appears only when there are more items than two full rows, e.g. 9 or more for 4
        // columns.
        mScrollBar.setVisibility(list != null && list.size() > mColumnCount * 2 ? View.VISIBLE : View.GONE);
        // Passes the number of two-entry cells, rounded up: 9 items give ceil(4.5) = 5.
        mScrollBar.fillData(mColumnCount, (int) Math.ceil(list.size() / 2.0f));
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void fillData(ArrayList<MYPromote> list, int textColor) {
        fillData(list, textColor, 4);
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HomeOperationColumnItemView itemView = new HomeOperationColumnItemView(getContext());
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Mapping for 4 columns: 3 items give one entry per cell (right index 3 is out of
            // range); 6 items pair cells 0..3 as (0,4), (1,5), (2,6), (3,7), the last two lower
            // slots empty; 11 items pair cells 0..3 the same way, then cells 4 and 5 as (8,9) and
            // (10,11), the last slot empty.
            int leftItemPos = position;
            int rightItemPos;
            if (mList.size() <= mColumnCount) {
                rightItemPos = mList.size();
            } else {
                if (mList.size() <= mColumnCount * 2) {
                    rightItemPos = mColumnCount + position;
                } else {
                    if (position >= mColumnCount) {
                        leftItemPos = 2 * position;
                        rightItemPos = 2 * position + 1;
                    } else {
                        rightItemPos = mColumnCount + position;
                    }
                }
            }
            HomeOperationColumnItemView itemView = ((HomeOperationColumnItemView) holder.itemView);
            // Width is recomputed on every bind, so a margin set later through setContentMargin
            // applies to cells bound from then on.
            setLayoutParam(itemView);
            MYPromote leftGroupon = mList.get(leftItemPos);
            // Indices past the end become null, which the item view receives as an empty lower
            // slot.
            MYPromote rightGroupon = rightItemPos >= mList.size() ? null : mList.get(rightItemPos);
            itemView.setTextColor(mTextColor);
            itemView.fillData(leftGroupon, rightGroupon);
            itemView.setListener(mClickListener);
        }

        @Override
        public int getItemCount() {
            // Cell count: all items when they fit one row, a full row of columns when they fit two
            // rows without filling them, otherwise half the items rounded up; 8 items with 4
            // columns give (8 + 1) / 2 = 4, and 11 give 6.
            return mList.size() <= mColumnCount ? mList.size() : (
                    mList.size() < mColumnCount * 2 ? mColumnCount : (mList.size() + 1) / 2);
        }

        private void setLayoutParam(View itemView) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams((UIUtils.getScreenWidth() - mContentMargin) / mColumnCount, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnFunctionAreaItemClick {
        void onItemClick(MYPromote groupon);
    }

    /**
     * Only stored; it changes widths at the next layout-manager rebuild or bind.
     */
    public void setContentMargin(int margin) {
        this.mContentMargin = margin;
    }

    public void setListener(OnFunctionAreaItemClick listener) {
        this.mClickListener = listener;
    }
}
