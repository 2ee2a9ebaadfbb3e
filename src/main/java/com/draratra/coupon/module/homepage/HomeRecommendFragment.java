/*
 * Shows recommendation modules, each a titled grid of books, in a pull-to-refresh list under a
 * banner header, loaded in a single request with no paging. loadData is the only entry point and
 * mIsLoading guards it. A success appends the modules and shows the content. An error switches the
 * page loading view to its network-error state, whose retry button calls loadData again.
 * Pull-to-refresh clears the rows before reloading, because setData appends.
 */
package com.draratra.coupon.module.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.HomeRecommendListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeRecommendListDTO;
import com.draratra.coupon.model.HomeRecommendInfo;
import com.draratra.coupon.model.MYData;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {

    private MYPageLoadingView mPageLoadingView;

    /**
     * Re-entry guard. loadData sets it and onRequestFinish clears it.
     */
    private boolean mIsLoading;

    private MYAdapter mAdapter;

    private HomeBannerView mBannerView;

    private PullToRefreshRecyclerView mRecyclerView;

    public static HomeRecommendFragment newInstance() {
        return new HomeRecommendFragment();
    }

    @Override
    public int getContentLayout() {
        return R.layout.home_recommend_fragment;
    }

    @Override
    public void findViews(View rootView) {
        mPageLoadingView = rootView.findViewById(R.id.page_loading_view);

        mRecyclerView = rootView.findViewById(R.id.recommend_list_view);
        mRecyclerView.setPtrEnabled(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);

        mAdapter = new MYAdapter(new ArrayList<MYData>());

        mBannerView = new HomeBannerView(getContext());
        mAdapter.addHeaderView(mBannerView);

        mRecyclerView.setAdapter(mAdapter);

        mPageLoadingView.setContentView(mRecyclerView);
        // The loading state stays until a success shows the content or an error shows the
        // network-error screen.
        mPageLoadingView.showLoading();
    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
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

        mBannerView.refreshView();

        HomeRecommendListApi.getRecommendList(new HttpDelegate<HomeRecommendListDTO>() {
            @Override
            public void onRequestSuccess(HomeRecommendListDTO dto) {
                super.onRequestSuccess(dto);
                ArrayList<HomeRecommendInfo> data = dto.data;
                // A missing or empty list leaves the rows as they are, but the content is still
                // shown, so only the banner may appear.
                if (data != null && !data.isEmpty()) {
                    mAdapter.setData(data);
                }
                HomeRecommendFragment.this.mPageLoadingView.showContent();
            }

            @Override
            public void onRequestFinish() {
                HomeRecommendFragment.this.mIsLoading = false;
                // Clears the guard so a later refresh or retry can load, and stops the pull
                // indicator.
                HomeRecommendFragment.this.mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                // Replaces the whole content with the error state, even when rows from an earlier
                // load exist.
                HomeRecommendFragment.this.mPageLoadingView.showNetworkError();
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
        // The clear is needed because setData appends. Without it, each refresh would add a second
        // copy of every module. If a load is already running, loadData returns, and that request's
        // result fills the emptied list.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    class MYAdapter extends BaseQuickAdapter<MYData, BaseViewHolder> {

        /**
         * The list last passed to setData. The displayed rows live in the base adapter's data.
         */
        public ArrayList<HomeRecommendInfo> mRecommendInfoList;

        public MYAdapter(List<MYData> data) {
            super(R.layout.home_recommend_module_view, data);
        }

        public void setData(ArrayList<HomeRecommendInfo> recommendInfoList) {
            mRecommendInfoList = recommendInfoList;
            // addData appends to the existing rows, so replacing the list requires clearing first,
            // as onRefresh does.
            addData(mRecommendInfoList);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, MYData item) {
            HomeRecommendModuleView moduleView = (HomeRecommendModuleView) helper.itemView;
            moduleView.setData((HomeRecommendInfo) item);
            // A module view built in code has no parent layout params, so each bind sets full
            // width and wrap-content height.
            moduleView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Builds the module view in code so convert can cast itemView. Other layout ids fall
            // back to the base class.
            if (R.layout.home_recommend_module_view == layoutResId) {
                return new HomeRecommendModuleView(parent.getContext());
            }

            return super.getItemView(layoutResId, parent);
        }
    }
}
