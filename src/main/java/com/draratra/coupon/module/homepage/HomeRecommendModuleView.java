/*
 * Renders one recommendation module: a title, a three-column grid of book cards and a look-more
 * link that opens the module's full list. setData ignores null, and otherwise stores the recommend
 * id for the link and gives the module's books to the inner adapter. That adapter builds a
 * HomeRecommendItemView for each cell and binds the book at that position.
 */
package com.draratra.coupon.module.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draratra.coupon.R;
import com.draratra.coupon.model.BookInfo;
import com.draratra.coupon.model.HomeRecommendInfo;
import com.draratra.coupon.utils.UiNavigation;

import java.util.ArrayList;

public class HomeRecommendModuleView extends LinearLayout {

    @BindView(R.id.module_title_view)
    TextView mTitleView;
    @BindView(R.id.module_list_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.module_look_more_view)
    TextView mLookMoreView;

    private String mRecommendId;
    private MYAdapter mAdapter;

    public HomeRecommendModuleView(Context context) {
        this(context, null);
    }

    public HomeRecommendModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_recommend_module_view, this);

        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);

        // Three book cards per row. For example, seven books fill three rows, with the last row
        // holding one card.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new MYAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mLookMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mRecommendId when clicked, so it opens the module bound most recently.
                // Before any setData the id is null.
                UiNavigation.startRecommendBookList(getContext(), mRecommendId);
            }
        });
    }

    public void setData(HomeRecommendInfo recommendInfo) {
        if (recommendInfo == null) {
            return;
        }

        mRecommendId = recommendInfo.recommendId;

        mTitleView.setText(recommendInfo.title);

        mAdapter.setData(recommendInfo.books);
    }

    /**
     * A plain adapter over the current book list. While the list is null it reports zero items, so
     * nothing is bound.
     */
    class MYAdapter extends RecyclerView.Adapter {

        public ArrayList<BookInfo> mBookInfoList;

        public void setData(ArrayList<BookInfo> bookInfoList) {
            // Keeps the caller's list reference and redraws every cell.
            mBookInfoList = bookInfoList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            HomeRecommendItemView itemView = new HomeRecommendItemView(viewGroup.getContext());
            // ViewHolder is abstract, so an empty anonymous subclass wraps the card.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HomeRecommendItemView itemView = (HomeRecommendItemView) viewHolder.itemView;
            itemView.setData(mBookInfoList.get(position));

            // Each cell takes the full width of its grid column with wrap-content height, and its
            // contents are centered horizontally.
            GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT,
                    GridLayoutManager.LayoutParams.WRAP_CONTENT);

            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return mBookInfoList == null ? 0 : mBookInfoList.size();
        }
    }
}
