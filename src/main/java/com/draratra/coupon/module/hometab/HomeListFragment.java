/*
 * Home product feed: a pull-to-refresh two-column grid under a header view, filled page by page
 * with native ads mixed in. loadData (first load, pull, retry) resets paging and asks for page
 * one, and load-more asks for the next page. Each successful page is followed by a chain of
 * one-at-a-time ad requests, one ad per ten products, and only when that chain finishes are
 * products and ads merged and the page put in the adapter. mIsLoading, pageCount and mIsNoMoreData
 * are shared by these paths and decide whether another request may start.
 */
package com.draratra.coupon.module.hometab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import com.ax.mylibrary.core.listener.NativeListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.qq.e.comm.util.AdError;
import com.draratra.coupon.R;
import com.draratra.coupon.api.ProductListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;
import com.draratra.coupon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    private PullToRefreshRecyclerView mRecyclerView;
    private MYPageLoadingView mPageLoadingView;
    private MYAdapter mAdapter;
    /**
     * Products of the page just received; read by the ad count and by the merge.
     */
    private ArrayList<MYProductInfo> mPageProducts;
    /**
     * Ads gathered for the page being merged; emptied after each merge so no ad is reused on a
     * later page.
     */
    private List<AxNativeResponse> mAdDatas;

    /**
     * One ad follows every adAverage products: ad k comes after product 10k.
     */
    private int adAverage = 10; // 广告数据插入间隔
    /**
     * Next page to request, starting at 1; reset by loadData and advanced only after a non-empty
     * page is merged.
     */
    private int pageCount;
    private boolean mIsLoading;

    /**
     * Set when a page comes back empty or the server answers code 10006; load-more then stops
     * asking.
     */
    private boolean mIsNoMoreData;
    private HomeHeaderView mHeaderView;
    /**
     * Time of the last successful response, read by isRequest; zero before any response, so the
     * first check passes.
     */
    private long mRequestTime;

    public String Tag = "HomeList";

    public static HomeListFragment newInstance() {
        return new HomeListFragment();
    }

    @Override
    public int getContentLayout() {
        return R.layout.home_list_fragment;
    }

    @Override
    public void findViews(View view) {
        mPageLoadingView = view.findViewById(R.id.home_page_loading_view);
        mRecyclerView = view.findViewById(R.id.home_recycler_view);
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        // GAP_HANDLING_NONE keeps the manager from moving cards between the two columns to close
        // gaps once they are laid out.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);

        mAdapter = new MYAdapter(new ArrayList<>());
        mHeaderView = new HomeHeaderView(getContext());
        // The header sits before all items; HomeListDecoration gives it no offsets since it is not
        // a HomeProductItemView.
        mAdapter.addHeaderView(mHeaderView);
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
                // A page is fetched only if the list has not ended and more than 300 ms have
                // passed since the last response; otherwise the footer is reset right away so
                // load-more can fire again later.
                if (!mIsNoMoreData && isRequest()) {
                    LogUtils.d(Tag, "onLoadMoreRequested");
                    requestProductList();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    public void process() {
        LogUtils.d(Tag, "process loadData");
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        // Resetting pageCount to 1 makes the merge replace the adapter data instead of appending
        // to it.
        pageCount = 1;
        mIsLoading = false;
        mIsNoMoreData = false;
        mHeaderView.refreshHeaderData();
        requestProductList();
    }

    private void requestProductList() {
        // Only one list request runs at a time; mIsLoading is cleared once the page is in the list,
        // or on an error.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        LogUtils.d(Tag, "requestProductList request");

        ProductListApi.getCategoryProductList("", pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Stops the load-more footer and the pull spinner.
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO response) {
                super.onRequestSuccess(response);
                mPageLoadingView.showContent();
                mRequestTime = System .currentTimeMillis();
                mPageProducts = response.data.productInfos;
                LogUtils.d(Tag, "返回长度 ：" + mPageProducts.size());
                // Ceiling of size / 5: 12 products give 12 / 5 + 1 = 3 calls and 10 give 2, with
                // only the last call passed true.
                int pageTotal = mPageProducts.size() % 5 == 0 ? (mPageProducts.size() / 5) : (mPageProducts.size() / 5 + 1);
                LogUtils.d(Tag, "请求广告条数：" + pageTotal);
                for (int i = 0; i < pageTotal; i++) {
                    getInfoFlowAdData(mPageProducts, i == (pageTotal - 1));
                }

                // The page reaches the adapter only after the ad chain started here ends, not in
                // this callback.
                addAdToListData();
            }

            @Override
            public void onRequestError(BaseDTO baseDTO) {
                // Code 10006 means the list has ended, so paging stops; any other error, including
                // a network failure passed in as null, lets the user retry: the retry view while
                // the list is empty, else load-more.
                mIsLoading = false;
                if (baseDTO != null && baseDTO.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                    mPageLoadingView.showContent();
                } else if (mAdapter.getData().isEmpty()) {
                    mPageLoadingView.showNetworkError();
                } else {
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
        LogUtils.d(Tag, "onErrorRefreshClick loadData");
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtils.d(Tag, "onRefresh loadData");
        loadData();
    }

    /**
     * True when over 300 ms have passed since the last successful response; 250 ms after it, for
     * example, gives false.
     */
    private boolean isRequest(){
        if((System.currentTimeMillis() - mRequestTime) > 300){
            return true;
        }
        return false;
    }

    /**
     * One ad per full block of adAverage products, by integer division: 25 products give 2 ads, 9
     * give none, and an empty or null page gives 0, which goes straight to the merge.
     */
    private void addAdToListData() {
        int adCount;
        if (null != mPageProducts && !mPageProducts.isEmpty()) {
            adCount = mPageProducts.size() / adAverage;
        } else {
            adCount = 0;
        }
        getAdData(adCount);
    }

    /**
     * Asks for ads one at a time: each loaded ad, or a round where every provider failed, recurses
     * with count - 1, and the call that reaches 0 does the merge. With 2 ads: request, result,
     * getAdData(1), request, result, getAdData(0), merge.
     */
    private void getAdData(final int count) {
        if (count <= 0) {
            addAdAndListToAdapter();
        } else {
            // A new helper is made for each request in the chain.
            AdHelperNativePro adHelper = new AdHelperNativePro(getActivity());

            adHelper.getNative(new NativeListener() {
                @Override
                public void onAdStartRequest(String providerType) {
                    LogUtils.d("onAdStartRequest: " + providerType);
                }

                @Override
                public void onAdFailedAll() {
                    LogUtils.d("原生广告全部请求失败了");
                    // A failed round adds no ad, so the merge later has fewer ads than slots and
                    // leaves the remaining slots empty.
                    if (mAdDatas == null) {
                        mAdDatas = new ArrayList<>();
                    }

                    if (count - 1 >= 0) {
                        getAdData(count - 1);
                    }
                }

                @Override
                public void onAdFailed(String providerType, String failedMsg) {
                    // Only logs; the chain moves on only from onAdLoaded or onAdFailedAll.
                    LogUtils.d("原生广告单个提供商请求失败了，" + providerType + ", " + failedMsg);
                }

                @Override
                public void onAdLoaded(String providerType, AxNativeResponse adNativeRes) {
                    if (mAdDatas == null) {
                        mAdDatas = new ArrayList<>();
                    }

                    mAdDatas.add(adNativeRes);

                    if (count - 1 >= 0) {
                        getAdData(count - 1);
                    }
                }
            });

        }
    }

    /**
     * Merges the page with its ads, puts the result in the adapter, then updates paging. With 25
     * products and 2 ads, the ads go after products 10 and 20, giving 27 items; with only 1 ad,
     * just the slot after product 10 is filled.
     */
    private void addAdAndListToAdapter() {
        ArrayList<MYProductInfo> tempList = new ArrayList<>();
        if (mAdDatas == null) {
            mAdDatas = new ArrayList<>();
        }
        int adIndex = 0;
        // Every product in order, and the k-th ad that arrived after product k * adAverage.
        for (int i = 0; i < mPageProducts.size(); i++) {
            tempList.add(mPageProducts.get(i));
            if ((i + 1) % adAverage == 0 && adIndex < mAdDatas.size()) {
                MYProductInfo adItem = new MYProductInfo();
                adItem.mAdData = mAdDatas.get(adIndex++);
                tempList.add(adItem);
            }
        }
        mAdDatas.clear();
        // Page 1 replaces the whole list, which is how a refresh drops older pages; later pages
        // are appended.
        if (pageCount == 1) {
            mAdapter.getData().clear();
            mAdapter.setNewData(tempList);
        } else {
            mAdapter.addData(tempList);
        }

        mIsLoading = false;
        mAdapter.loadMoreComplete();
        // An empty page ends paging; a non-empty one moves pageCount on to the next page.
        if (null != mPageProducts && !mPageProducts.isEmpty()) {
            pageCount++;
            mIsNoMoreData = false;
        } else {
            mIsNoMoreData = true;
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Adapter with two item types: products, and ad slots marked by a non-null mAdData.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo,BaseViewHolder> {
        private int TYPE_PRODUCT = 0;
        private int AD_PRODUCT = 1;

        public MYAdapter(List<MYProductInfo> data) {
            super(data);

            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo productInfo) {
                    // An item is an ad slot exactly when mAdData is set, as addAdAndListToAdapter
                    // does for its placeholder items.
                    return productInfo.mAdData != null ? AD_PRODUCT : TYPE_PRODUCT;
                }
            });
            // Products register layout id 0, which is not a real layout; getItemView catches that
            // id and builds a HomeProductItemView in code.
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
            getMultiTypeDelegate().registerItemType(AD_PRODUCT, R.layout.layout_ad_big_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            // Ad slots show the first image URL, the title and the description, each only when
            // non-empty, and register their container with the ad response through the event
            // listener.
            if (helper.getItemViewType() == AD_PRODUCT) {
                AxNativeResponse adNativeRes = (AxNativeResponse) item.mAdData;
                if (null == adNativeRes) {
                    return;
                }
                ViewGroup container = (ViewGroup) helper.getView(R.id.ad_container);
                ImageView iv = (ImageView) helper.getView(R.id.ad_image);
                TextView tv = (TextView) helper.getView(R.id.ad_title);
                TextView tvc = (TextView) helper.getView(R.id.ad_tv_content);
                String imgUrl = "";

                ArrayList<String> list = (ArrayList<String>) adNativeRes.getImageUrl();
                if (list.size() > 0) {
                    imgUrl = list.get(0);
                }
                if (imgUrl != null && !imgUrl.equals("")) {
                    Glide.with(HomeListFragment.this.getContext()).load(imgUrl).into(iv);
                }
                String title = adNativeRes.getTitle();

                if (title != null && !title.equals("")) {
                    tv.setText(title);
                }
                String desc = adNativeRes.getDesc();
                if (desc != null && !desc.equals("")) {
                    tvc.setText(desc);
                }
                adNativeRes.setAxNativeADEventListener(container, new AxNativeADEventListener() {
                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADError(AdError error) {
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
                return;
            }
            ((HomeProductItemView) helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Matches the placeholder id 0 used for products; the ad layout is inflated as usual.
            if(TYPE_PRODUCT == layoutResId){
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }

    private void getInfoFlowAdData(final ArrayList<MYProductInfo> infoflowItemInfoS, boolean isPollingAd) {
    }

    @Override
    public void onClick(View v) {

    }
}
