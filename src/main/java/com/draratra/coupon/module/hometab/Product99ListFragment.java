/*
 * Loads the 9.9 product list from Product99ListApi one page at a time and shows it in a two-column
 * staggered grid. BaseFragment's hooks run findViews, then setListeners, then process, which asks
 * for page 1. Pull-to-refresh and the error-view retry restart from page 1 through loadData, and
 * the adapter's load-more footer asks for the next page. pageCount, mIsLoading, mIsNoMoreData and
 * mRequestTime are shared by these entry points and the request callbacks. The callbacks decide
 * whether a page replaces or extends the list, and when paging stops.
 */
package com.draratra.coupon.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.Product99ListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;

import java.util.ArrayList;

/**
 * 9.9 tab: the nine-goods list page by page in a two-column grid, with pull-to-refresh and
 * load-more.
 */
public class Product99ListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {

    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * True from the moment a request is sent until its onRequestFinish; requestProductList returns
     * at once for any call made in between.
     */
    private boolean mIsLoading;
    /**
     * Set once the server sends an empty page or code 10006. After that, load-more only closes its
     * footer until loadData clears the flag.
     */
    private boolean mIsNoMoreData;
    /**
     * The page number the next request asks for. It starts at 1 and goes up by one after each page
     * that had items.
     */
    private int pageCount;
    /**
     * Time of the last successful page. The load-more listener compares against it so that pages
     * are asked for at least 300 ms apart.
     */
    private long mRequestTime;

    @Override
    public int getContentLayout() {
        return R.layout.product_list_fragment;
    }

    @Override
    public void findViews(View view) {
        mPageLoadingView = view.findViewById(R.id.product_page_loading_view);
        mRecyclerView = view.findViewById(R.id.product_recycler_view);
        mPageLoadingView.setContentView(mRecyclerView);
        // The loading state stays up until the first request finishes, whatever its outcome.
        mPageLoadingView.showLoading();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, the grid does not move items between columns after they are laid
        // out.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // As in ProductListActivity: skipped after the end or within 300 ms of the last
                // page, closing the footer either way.
                if (!mIsNoMoreData && System.currentTimeMillis() - mRequestTime > 300) {
                    requestProductList();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    public void process() {
        loadData();
    }

    /**
     * Restarts from page 1 for the first load, pull-to-refresh and the error-view retry.
     */
    private void loadData() {
        pageCount = 1;
        // Clearing mIsLoading lets a refresh go out even while an older request is still pending.
        mIsLoading = false;
        mIsNoMoreData = false;
        requestProductList();
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Example: page 1 returns 20 items, so the list is set and pageCount becomes 2. A
        // load-more more than 300 ms later asks for page 2 and appends it. A page with no items
        // sets mIsNoMoreData and shows the end footer.
        Product99ListApi.getProduct99List(pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Runs after success, error and network failure alike. Each time, the loading view
                // gives way to the list, the load-more footer stops spinning and the
                // pull-to-refresh header closes.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO dto) {
                super.onRequestSuccess(dto);
                mRequestTime = System.currentTimeMillis();
                ArrayList<MYProductInfo> productInfos = dto.data.productInfos;
                // Page 1 replaces the list and later pages append; an empty page ends paging.
                if (pageCount == 1) {
                    mAdapter.setNewData(productInfos);
                } else {
                    mAdapter.addData(productInfos);
                }
                if (productInfos == null || productInfos.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                }
            }

            // Overrides the base handler without calling it, so no toast appears. A failed page
            // leaves pageCount unchanged, so the footer's retry asks for the same page again.
            @Override
            public void onRequestError(BaseDTO dto) {
                // 10006: the list has no more pages
                if (dto != null && dto.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // A network failure is treated as an error with no body, which always takes the
                // loadMoreFail branch.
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
        loadData();
    }

    /**
     * Binds each MYProductInfo into a HomeProductItemView card. It starts from an empty list that
     * onRequestSuccess fills.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        public MYAdapter() {
            super(R.layout.home_product_item_view, new ArrayList<MYProductInfo>());
        }

        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            ((HomeProductItemView) helper.itemView).setData(item);
        }

        /**
         * The card's own layout id stands for the card view, which inflates that layout into
         * itself; other ids, such as the load-more footer's, are inflated by the base adapter.
         */
        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (layoutResId == R.layout.home_product_item_view) {
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
