/*
 * Shows a paged, pull-to-refresh vertical list of books under a banner header, fetched one page at
 * a time from the book-shelf API. findViews builds the list, adapter and banner. setListeners
 * wires pull-to-refresh, the error-retry button and load-more. process starts the first load.
 * Every load goes through loadData, which mIsLoading guards so only one request runs at a time.
 * mPageCount picks the page and decides whether a result replaces or extends the rows, and mNoMore
 * stops load-more once an empty page arrives.
 */
package com.draratra.coupon.module.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.CurrentUserApi;
import com.draratra.coupon.api.HomeBookShelfApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeBookShelfDTO;
import com.draratra.coupon.model.BookInfo;
import com.draratra.coupon.model.HomeBookShelf;
import com.draratra.coupon.model.MYData;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;
import com.draratra.coupon.utils.MYUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Static, so it is shared by every instance and outlives the fragment. Each non-empty success
     * overwrites it, so it holds only the latest page, not the whole list.
     */
    public static ArrayList<BookInfo> bookInfoList;

    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;

    private HomeBannerView mBannerView;

    /**
     * The 1-based page to request next. It advances only after a non-empty page, so after two good
     * pages it is 3. While it is 1, the next success replaces the adapter data instead of
     * appending.
     */
    private int mPageCount = 1;
    /**
     * Set when a page comes back empty. It blocks load-more until onRefresh clears it.
     */
    private boolean mNoMore;
    /**
     * Re-entry guard. loadData sets it and onRequestFinish clears it.
     */
    private boolean mIsLoading;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getContentLayout() {
        return R.layout.home_fragment;
    }

    @Override
    public void findViews(View rootView) {
        mPageLoadingView = rootView.findViewById(R.id.page_loading_view);

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setPtrEnabled(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);

        mAdapter = new MYAdapter(new ArrayList<MYData>());

        mBannerView = new HomeBannerView(getContext());
        mAdapter.addHeaderView(mBannerView);

        mRecyclerView.setAdapter(mAdapter);

        // Lets the empty layout show together with the banner header when there are no books.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setEmptyView(R.layout.book_shelf_empty_view, mRecyclerView.getRefreshableView());
        // Asks for the next page when the list scrolls within five items of its end.
        mAdapter.setPreLoadNumber(5);

        mPageLoadingView.setContentView(mRecyclerView);
        // The spinner stays up until the first request finishes and onRequestFinish switches to
        // the content.
        mPageLoadingView.showLoading();
    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once an empty page has set mNoMore, reaching the end does nothing until a
                // refresh resets the flag.
                if (!mNoMore) {
                    loadData();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    public void process() {
        loadData();
    }

    private void loadData() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        // The banner is refreshed on every load, including each load-more page.
        mBannerView.refreshView();

        HomeBookShelfApi.getBookList(mPageCount, new HttpDelegate<HomeBookShelfDTO>() {
            @Override
            public void onRequestSuccess(HomeBookShelfDTO dto) {
                super.onRequestSuccess(dto);
                HomeBookShelf data = dto.data;
                // A missing or empty page ends paging. On page 1 it also clears the old rows so
                // the empty view appears. For example, a refresh that returns no books leaves only
                // the banner and the empty layout.
                if (data == null || data.books == null || data.books.isEmpty()) {
                    if (mPageCount == 1) {
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    HomeFragment.this.mNoMore = true;
                    HomeFragment.this.mAdapter.loadMoreEnd();
                } else {
                    bookInfoList = data.books;

                    if (mPageCount == 1) {
                        mAdapter.setData(data.books);
                    } else {
                        mAdapter.addData(data.books);
                    }
                    // Only a non-empty page advances the counter, so an empty or failed response
                    // leaves the same page to be requested again.
                    mPageCount++;
                    HomeFragment.this.mNoMore = false;
                }
            }

            @Override
            public void onRequestFinish() {
                // Clears the load guard and stops both the pull-to-refresh indicator and the
                // load-more footer.
                HomeFragment.this.mIsLoading = false;
                HomeFragment.this.mRecyclerView.onRefreshComplete();
                HomeFragment.this.mPageLoadingView.showContent();

                mAdapter.loadMoreComplete();
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                // With rows already shown, a failure shows a toast and marks the footer failed.
                // With an empty list nothing is reported here.
                if (mAdapter.getData().size() > 0) {
                    MYUtils.showNetworkErrorToast();
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // A transport failure takes the same path as a server error, with no DTO.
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
        // Resetting to page 1 makes the next success replace the list rather than append; during a
        // load the running request ends the refresh.
        if (mIsLoading) {
            return;
        }
        mPageCount = 1;
        mNoMore = false;

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until findViews has run, so this also skips a resume that comes before
        // the views exist.
        if (CurrentUserApi.isLogin() && mAdapter != null) {
            // Retries only when nothing has loaded yet, meaning it is still on page 1 with no
            // rows. loadData's guard keeps this from starting a second request alongside a running
            // one.
            if (mAdapter.getData().size() <= 0 && mPageCount == 1) {
                loadData();
            }
        }
    }

    /**
     * Holds books as MYData. Every row uses home_item_view, which getItemView replaces with a
     * HomeBookItemView.
     */
    class MYAdapter extends BaseQuickAdapter<MYData, BaseViewHolder> {

        public MYAdapter(List<MYData> data) {
            super(R.layout.home_item_view, data);
        }

        /**
         * Copies the books into a fresh MYData list and replaces all rows with it.
         */
        public void setData(ArrayList<BookInfo> data) {
            ArrayList<MYData> arrayList = new ArrayList<>();
            arrayList.addAll(data);
            setNewData(arrayList);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, MYData item) {
            HomeBookItemView homeBookItemView = (HomeBookItemView) helper.itemView;
            // The cast holds because every row added comes from data.books, a list of BookInfo.
            homeBookItemView.setData((BookInfo) item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Builds the row in code so convert can cast itemView. Other layout ids, such as the
            // header and empty views, fall through to the base class.
            if (layoutResId == R.layout.home_item_view) {
                return new HomeBookItemView(parent.getContext());
            }

            return super.getItemView(layoutResId, parent);
        }
    }
}
