/*
 * Shows a two-column, paged list of products for the topic id passed in the launching intent, with
 * a banner ad and an interstitial ad. onCreate binds the views, builds the grid and adapter, wires
 * pull-to-refresh and load-more, then loads page 1. loadData resets the paging state, and
 * requestProductList fetches the page held in pageCount. Its callback replaces the list for page 1
 * or appends later pages, and it moves pageCount on only after a non-empty page. An empty page or
 * error code 10006 marks the end of the list. The fields mIsLoading, pageCount, mIsNoMoreData and
 * mRequestTime are shared by these callbacks and the load-more listener.
 */
package com.draratra.coupon.module.hometab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ax.mylibrary.core.helper.AdHelperBanner;
import com.ax.mylibrary.core.helper.AdHelperInter;
import com.ax.mylibrary.core.listener.BannerListener;
import com.ax.mylibrary.core.listener.InterListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.ProductListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    @BindView(R.id.product_page_loading_view)
    MYPageLoadingView mPageLoadingView;
    @BindView(R.id.product_recycler_view)
    PullToRefreshRecyclerView mRecyclerView;
    /**
     * True while a product request is in flight. requestProductList sets it, and onRequestFinish
     * or loadData clears it.
     */
    private boolean mIsLoading;
    /**
     * Set by an empty page or by error 10006 so that load-more stops asking. loadData and any
     * non-empty page clear it.
     */
    private boolean mIsNoMoreData;
    /**
     * Number of the next page to fetch, counting from 1. It only advances after a non-empty page,
     * so a failed page is asked for again with the same number.
     */
    private int pageCount;
    private String mTopicId;
    private MYAdapter mAdapter;
    /**
     * Time of the last accepted successful answer. It stays 0 until then, so isRequest passes
     * before the first success.
     */
    private long mRequestTime;
    private AdHelperInter adHelperInter;
    private RelativeLayout mRelativeLayoutBannerAd;
    public static final int REQUEST_INTER_AD = 200;
    /**
     * Runs showInterAd when the delayed REQUEST_INTER_AD message arrives. The no-argument
     * constructor binds this handler to the looper of the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_INTER_AD:
                    showInterAd();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_list_activity);
        // Must come before initView and setListener, because both use the two bound views.
        ButterKnife.bind(this);
        // May be null if the extra is absent. It is passed to the API unchanged.
        mTopicId = getIntent().getStringExtra("topicId");
        mRelativeLayoutBannerAd = findViewById(R.id.BannerAdContainer);
        initTitleBar();
        // initView creates mAdapter, and setListener calls methods on it, so this order is
        // required.
        initView();
        setListener();
        loadData();
        showBannerAd();

        // The interstitial is requested 7000 ms after creation, unless the screen is destroyed first.
        Message message = new Message();
        message.what = REQUEST_INTER_AD;
        mHandler.sendMessageDelayed(message, 7000);
    }

    /**
     * Restarts at page 1. It clears mIsLoading so that a refresh can start even while an older
     * request runs. That older answer is then dropped by the page check, for example when page 3
     * returns after pageCount was reset to 1.
     */
    private void loadData() {
        pageCount = 1;
        mIsLoading = false;
        mIsNoMoreData = false;
        requestProductList();
    }

    private void setListener() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches only when the list is not at its end and more than 300 ms have passed
                // since the last accepted page. Otherwise it completes at once so the footer does
                // not stay in its loading state.
                if (!mIsNoMoreData && isRequest()) {
                    requestProductList();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    private void initView() {
        // The loading view switches between its loading state and the list. It stays in loading
        // until the first request finishes and calls showContent.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(this));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        // Starts empty and is filled by the first successful answer.
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        mHeader.getTitleTextView().setText("特卖商品");
    }

    /**
     * Only one request may be in flight; mIsLoading is cleared in onRequestFinish. An answer for a
     * page no longer asked for, as after a refresh, is dropped.
     */
    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Captures the page number asked for, so the callback can compare it with pageCount when
        // the answer arrives.
        final int page = pageCount;

        ProductListApi.getProductList2(mTopicId, pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Clearing mIsLoading here lets the next request through. The page view also
                // leaves its loading state, and both the load-more and pull-to-refresh indicators
                // are stopped.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO homeProductListDTO) {
                super.onRequestSuccess(homeProductListDTO);
                if (page != pageCount) {
                    return;
                }
                // Set only for an accepted answer, which makes isRequest throttle load-more for
                // 300 ms after each page is shown.
                mRequestTime = System.currentTimeMillis();
                ArrayList<MYProductInfo> productInfoList = homeProductListDTO.data.productInfos;
                // Page 1 replaces the whole list, as on the first load or a refresh. Later pages
                // are appended.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(productInfoList);
                } else {
                    mAdapter.addData(productInfoList);
                }

                // A null or empty list ends paging. For example, if page 4 comes back empty,
                // mIsNoMoreData becomes true and pageCount stays 4.
                if (productInfoList == null || productInfoList.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    mIsNoMoreData = false;
                }
            }

            @Override
            public void onRequestError(BaseDTO errorDTO) {
                // 10006: the server has no more data for this topic
                if (errorDTO != null && errorDTO.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    // Any other error, including a network failure passed on as null, marks
                    // load-more as failed. pageCount is unchanged, so a retry fetches the same
                    // page.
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending interstitial message so that showInterAd does not run after the screen
        // is gone.
        mHandler.removeMessages(REQUEST_INTER_AD);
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
     * Returns true when more than 300 ms have passed since mRequestTime. For example, a success at
     * t=1000 blocks load-more until t is greater than 1300.
     */
    private boolean isRequest() {
        return System.currentTimeMillis() - mRequestTime > 300;
    }

    /**
     * Single-type adapter whose rows are HomeProductItemView instances built in code rather than
     * inflated from a layout.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<MYProductInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo entity) {
                    return TYPE_PRODUCT;
                }
            });

            // Registers type 0 with layout id 0, so getItemView receives 0 and can build the row
            // view directly.
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            ((HomeProductItemView) helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeProductItemView(parent.getContext());
            }

            return super.getItemView(layoutResId, parent);
        }
    }

    /**
     * Builds a fresh AdHelperInter on each call and starts loading. None of its listener callbacks
     * takes any action here.
     */
    private void showInterAd() {
        adHelperInter = new AdHelperInter(this, new InterListener() {
            @Override
            public void onAdStartRequest(String adPlatformId) {

            }

            @Override
            public void onAdLoaded(String adPlatformId) {

            }

            @Override
            public void onAdFailed(String adPlatformId, String errMsg) {

            }

            @Override
            public void onAdFailedAll() {

            }

            @Override
            public void onAdExpose(String adPlatformId) {

            }

            @Override
            public void onAdClicked(String adPlatformId) {

            }

            @Override
            public void onAdClose(String adPlatformId) {

            }
        });
        adHelperInter.load();
    }

    private void showBannerAd() {
        // The banner container becomes visible only once an ad loads, and it is hidden again when
        // the ad is clicked or closed.
        AdHelperBanner.INSTANCE.show(this, mRelativeLayoutBannerAd, new BannerListener() {
            @Override
            public void onAdStartRequest(String adPlatformId) {

            }

            @Override
            public void onAdLoaded(String adPlatformId) {
                mRelativeLayoutBannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(String adPlatformId, String errMsg) {

            }

            @Override
            public void onAdFailedAll() {

            }

            @Override
            public void onAdExpose(String adPlatformId) {

            }

            @Override
            public void onAdClicked(String adPlatformId) {
                mRelativeLayoutBannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose(String adPlatformId) {
                mRelativeLayoutBannerAd.setVisibility(View.GONE);
            }
        });
    }
}
