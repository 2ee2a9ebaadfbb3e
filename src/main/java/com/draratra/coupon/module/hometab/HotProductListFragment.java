/*
 * Loads the hot ranking into a pull-to-refresh list inside a page loading view. BaseFragment runs
 * findViews, setListeners and process in that order, so the views and the adapter exist before the
 * first request. The first load, a pull and a retry tap all go through loadData, which mIsLoading
 * limits to one request at a time. The delegate then picks the content, empty or error state, and
 * onRequestFinish ends the refresh.
 */
package com.draratra.coupon.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.HotProductListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HotProductListDTO;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;
import com.draratra.coupon.utils.MYUtils;

import java.util.ArrayList;

/**
 * Hot tab: the ranking list as one column of HomeHotProductItemView rows, reloaded by
 * pull-to-refresh.
 */
public class HotProductListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {

    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * True from the start of a request until onRequestFinish; loads asked for in the meantime are
     * dropped, not queued.
     */
    private boolean mIsLoading;

    @Override
    public int getContentLayout() {
        return R.layout.product_list_fragment;
    }

    @Override
    public void findViews(View view) {
        mPageLoadingView = view.findViewById(R.id.product_page_loading_view);
        mRecyclerView = view.findViewById(R.id.product_recycler_view);
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeHotListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MYAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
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
        HotProductListApi.getHotProductList(new HttpDelegate<HotProductListDTO>() {
            @Override
            public void onRequestSuccess(HotProductListDTO dto) {
                super.onRequestSuccess(dto);
                // Replaces the rows rather than appending to them, so a refresh shows exactly the
                // server's latest list; a null list is passed on unchanged.
                mAdapter.setNewData(dto.data);
                // Both null and an empty list show the empty state; for example, a refresh that
                // returns no items clears the rows and shows it.
                if (dto.data == null || dto.data.isEmpty()) {
                    mPageLoadingView.showEmpty();
                } else {
                    mPageLoadingView.showContent();
                }
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                // Rows already shown stay, with a toast; an empty list gives way to the retry view.
                if (mAdapter.getData().isEmpty()) {
                    mPageLoadingView.showNetworkError();
                } else {
                    MYUtils.showNetworkErrorToast();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // onRequestError never reads its argument, so passing null sends a network failure
                // through the same keep-or-retry choice.
                onRequestError(null);
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Clears the busy flag so the next pull or retry can load, and stops the pull
                // indicator however the load was started.
                mIsLoading = false;
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onErrorRefreshClick() {
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // If a load is already running, loadData drops this pull, and the indicator stops when
        // that earlier load finishes.
        loadData();
    }

    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        public MYAdapter() {
            // Starts with an empty list, so getData is not null before the first reply, which
            // onRequestError relies on.
            super(R.layout.home_hot_product_item_view, new ArrayList<MYProductInfo>());
        }

        /**
         * The cast holds because getItemView below builds a HomeHotProductItemView for this row
         * layout.
         */
        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            ((HomeHotProductItemView) helper.itemView).setData(item);
        }

        /**
         * The row's own layout id stands for the row view, which inflates that layout into itself;
         * other ids, such as the load-more footer's, are inflated by the base adapter.
         */
        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (layoutResId == R.layout.home_hot_product_item_view) {
                return new HomeHotProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
