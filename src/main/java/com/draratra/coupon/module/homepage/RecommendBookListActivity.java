/*
 * Shows one recommendation's book list, fetched page by page for the id passed in the launching
 * intent. loadData is the single request path: pull-to-refresh resets to page one and calls it,
 * the adapter's load-more callback calls it for the next page, and the error page's retry calls it
 * unchanged. mPageCount, mIsLoading and mNoMore are shared between these callers and the HTTP
 * delegate, which replaces or appends rows and switches the loading view between its states.
 */
package com.draratra.coupon.module.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.RrecommendBookListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.RecommendBookListDTO;
import com.draratra.coupon.model.BookInfo;
import com.draratra.coupon.model.MYData;
import com.draratra.coupon.model.RecommendBookList;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;
import com.draratra.coupon.utils.MYUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendBookListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener,PullToRefreshBase.OnRefreshListener {

    private MYPageLoadingView mPageLoadingView;

    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    private String mRecommendId;
    private boolean mIsLoading;
    /**
     * Next page to request; it starts at 1 and rises by one after each non-empty response.
     */
    private int mPageCount = 1;
    /**
     * Set once a page comes back empty, so load-more stops asking until a refresh clears it.
     */
    private boolean mNoMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_book_list);

        initView();
        initTitleBar();
        // initParam must run before loadData, which shows the empty page and sends nothing when no
        // recommend id was read.
        initParam();
        loadData();

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mHeader.switchToWhiteStyle();
        mHeader.setBackgroundResource(R.color.app_color);
        mHeader.getTitleTextView().setTextColor(Color.WHITE);
    }

    private void initParam() {
        Intent intent = getIntent();
        if(intent != null) {
            mRecommendId = intent.getStringExtra("recommend_id");
        }
    }

    private void initView() {
        mPageLoadingView = findViewById(R.id.page_loading_view);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setPtrEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter(new ArrayList<MYData>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);

        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        mPageLoadingView.setEmptyText("暂时没有更多的推荐书籍--");
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(!mNoMore){
                    loadData();
                }
            }
        }, mRecyclerView.getRefreshableView());

        // Load-more fires when five items remain before the end of the list, so the next page is
        // fetched before the user reaches the bottom.
        mAdapter.setPreLoadNumber(5);
    }

    private void loadData() {

        if(TextUtils.isEmpty(mRecommendId)){
            mPageLoadingView.showEmpty();
            return;
        }

        // Drops a call while a request is in flight, so a load-more and a refresh never send two
        // requests at once.
        if(mIsLoading){
            return;
        }
        mIsLoading = true;
        RrecommendBookListApi.getRecommendList(mRecommendId, mPageCount, new HttpDelegate<RecommendBookListDTO>() {

            @Override
            public void onRequestSuccess(RecommendBookListDTO response) {
                super.onRequestSuccess(response);
                RecommendBookList recommendBookList = response.data;
                if(recommendBookList != null) {
                    mHeader.getTitleTextView().setText(recommendBookList.title);
                }
                if(recommendBookList != null && recommendBookList.books != null && !recommendBookList.books.isEmpty()){

                    if(mPageCount == 1){
                        // refresh
                        mAdapter.setData(recommendBookList.books);
                    } else{
                        // loadmore
                        mAdapter.addData(recommendBookList.books);
                    }
                    // Example: the first response with books replaces the list and moves
                    // mPageCount from 1 to 2, so the next load-more requests page 2 and appends
                    // it.
                    mPageCount++;
                    mNoMore = false;
                } else {
                    // Only an empty adapter switches to the empty page; an empty later page just
                    // ends load-more and keeps the loaded books on screen.
                    if(mAdapter.getItemCount() <= 0) {
                        mPageLoadingView.showEmpty();
                    }
                    mNoMore = true;
                    mAdapter.loadMoreEnd();
                }

            }

            @Override
            public void onRequestFinish() {
                // With no items the content is not shown, leaving whichever loading, empty or
                // error state was last set.
                if (mAdapter.getItemCount() > 0) {
                    mPageLoadingView.showContent();
                }
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestError(BaseDTO error) {
                // With nothing loaded this shows the full-page error, whose retry calls loadData
                // for the same page; with items shown it only toasts and marks load-more failed.
                if(mAdapter.getItemCount() <= 0) {
                    mPageLoadingView.showNetworkError();
                } else {
                    MYUtils.showNetworkErrorToast();
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                onRequestError(null);
            }
        });
    }

    @Override
    public void onErrorRefreshClick() {
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the next non-empty response replace the list; during a load the
        // running request ends the refresh.
        if (mIsLoading) {
            return;
        }
        mPageCount = 1;
        mNoMore = false;
        loadData();
    }

    class MYAdapter extends BaseQuickAdapter<MYData,BaseViewHolder>{


        public MYAdapter(List<MYData> data) {
            super(R.layout.recommend_book_item_view,data);
        }

        /**
         * Copies the books into a new MYData list, which compiles because BookInfo is a MYData
         * subtype, and replaces the adapter's data with it.
         */
        public void setData(ArrayList<BookInfo> books) {

            ArrayList<MYData> data = new ArrayList<>();
            data.addAll(books);
            setNewData(data);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, MYData item) {

            // getItemView builds every row as a RecommendBookItemView and this activity only adds
            // BookInfo items, so both casts hold.
            RecommendBookItemView recommendBookItemView = (RecommendBookItemView)helper.itemView;
            recommendBookItemView.setData((BookInfo)item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Rows for the item layout are created in code instead of being inflated, so convert
            // can cast the row to RecommendBookItemView.
            if(R.layout.recommend_book_item_view == layoutResId) {
                return new RecommendBookItemView(parent.getContext());
            } else {
                return super.getItemView(layoutResId, parent);
            }
        }
    }
}
