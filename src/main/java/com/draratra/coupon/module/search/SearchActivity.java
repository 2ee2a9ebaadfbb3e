/*
 * Runs a product search screen. On open it binds views, focuses the search field, shows the
 * keyboard, loads up to 20 hot-keyword chips and shows a banner ad. An Enter key, a chip tap,
 * pull-to-refresh and load-more all funnel into requestSearchBookList. That method ignores empty
 * keywords and overlapping calls and pages through results with mPageCount and mNoMore. Page 1
 * replaces the two-column staggered grid and later pages are appended. The first answer hides the
 * keyword tips and shows the list.
 */
package com.draratra.coupon.module.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ax.mylibrary.core.helper.AdHelperBanner;
import com.ax.mylibrary.core.listener.BannerListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.utils.UIUtils;
import com.mia.commons.widget.FlowLayout;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.SearchKeyWordListApi;
import com.draratra.coupon.api.SearchListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.dto.KeyWordList;
import com.draratra.coupon.dto.KeyWordListDTO;
import com.draratra.coupon.model.home.HomeProductListInfo;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.module.hometab.HomeListDecoration;
import com.draratra.coupon.module.hometab.HomeProductItemView;
import com.draratra.coupon.network.HttpDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品主界面
 */
public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    @BindView(R.id.search_view)
    EditText mSearchView;

    @BindView(R.id.cancel_view)
    View mCancelView;

    @BindView(R.id.search_tip_container)
    View mSearchTipContainer;

    @BindView(R.id.inter_ad_layout)
    RelativeLayout mInterAdLayout;

    @BindView(R.id.book_name_layout)
    View mBookNameLayout;

    @BindView(R.id.book_name_container)
    FlowLayout mBookNameContainer;

    @BindView(R.id.book_list_view)
    PullToRefreshRecyclerView mBookListView;

    @BindView(R.id.BannerContainer)
    RelativeLayout mBannerContainer;

    private MYAdapter mAdapter;

    /**
     * Reset to 1 on pull-to-refresh; each non-empty page moves it on.
     */
    private int mPageCount = 1;
    /**
     * Set while a search request is in flight and cleared in onRequestFinish;
     * requestSearchBookList drops calls made meanwhile, so refresh, load-more, Enter and chip taps
     * cannot overlap.
     */
    private boolean mIsLoading;
    /**
     * Set when the server answers 10006 or a page comes back empty, blocking further load-more
     * until a refresh clears it.
     */
    private boolean mNoMore;
    private Handler mHandler;
    /**
     * Holds the most recently received page of products.
     */
    private ArrayList<MYProductInfo> mPageProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Fills the @BindView fields, so it must run before any of the code below touches them.
        ButterKnife.bind(this);
        initKeyboard();
        watchSearch();   //开始监听搜索
        showBannerAd();   //显示横幅广告
        // Two-column vertical staggered grid; GAP_HANDLING_NONE keeps items from being moved
        // between columns to fill gaps.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        mBookListView.getRefreshableView().addItemDecoration(new HomeListDecoration(this));
        mBookListView.getRefreshableView().setLayoutManager(layoutManager);
        // The adapter starts empty; products arrive only through requestSearchBookList.
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mBookListView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        initListEmpty();
        setListener();
        // Only hot keywords are loaded here; no product search runs until the user presses Enter
        // or picks a chip.
        loadData();

    }

    private void initListEmpty() {
        TextView emptyView = new TextView(this);
        emptyView.setText("没有找到合适的商品，换个搜索词试试...");
        // The empty view is as tall as the screen, so its centred text sits mid-screen.
        emptyView.setHeight(UIUtils.getScreenHeight());
        emptyView.setGravity(Gravity.CENTER);
        mAdapter.setEmptyView(emptyView);
    }

    private void setListener() {
        mBookListView.setPtrEnabled(true);
        mBookListView.setOnRefreshListener(this);
        // Load-more is ignored once mNoMore is set; otherwise it reads the keyword from the field
        // at that moment and passes showLoading false, which keeps mPageCount so the next page is
        // appended.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!mNoMore) {
                    requestSearchBookList(mSearchView.getText().toString(), false);
                }
            }
        }, mBookListView.getRefreshableView());

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing R.anim.none for both animations closes the screen without the default
                // transition.
                overridePendingTransition(R.anim.none, R.anim.none);
            }
        });
    }


    private void loadData() {
        SearchKeyWordListApi.getKeyWordList(new HttpDelegate<KeyWordListDTO>() {

            public void onRequestSuccess(KeyWordListDTO data) {
                super.onRequestSuccess(data);
                KeyWordList keyWordList = data.data;
                // With no keyword data or no hot words, the tips and inter_ad_layout are hidden;
                // otherwise both are shown and the chips are rebuilt.
                if (keyWordList == null || keyWordList.hotWords.isEmpty()) {
                    mSearchTipContainer.setVisibility(View.GONE);
                    mInterAdLayout.setVisibility(View.GONE);
                } else {
                    mSearchTipContainer.setVisibility(View.VISIBLE);
                    mInterAdLayout.setVisibility(View.VISIBLE);
                    mBookNameLayout.setVisibility(keyWordList.hotWords.isEmpty() ? View.GONE : View.VISIBLE);
                    refreshKeyWordView(keyWordList.hotWords, mBookNameContainer);
                }
            }
        });
    }


    /**
     * 设置搜索关键字view，最多显示20个
     */
    private void refreshKeyWordView(final ArrayList<String> keyWordArrayList, FlowLayout container) {
        // An empty list returns before removeAllViews, so any existing chips stay.
        if (keyWordArrayList == null || keyWordArrayList.isEmpty()) {
            return;
        }
        container.removeAllViews();
        // Caps the chips at 20: 35 keywords give 20 chips, 7 give 7.
        int maxSize = keyWordArrayList.size() <= 20 ? keyWordArrayList.size() : 20;
        for (final String key : keyWordArrayList.subList(0, maxSize)) {
            TextView textView = new TextView(this);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(13);

            textView.setText(key);
            textView.setBackgroundResource(R.drawable.key_text_bg);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap replaces the field text with that word and starts a fresh search from
                    // page 1 with the spinner.
                    mSearchView.setText("");
                    mSearchView.append(key);
                    requestSearchBookList(mSearchView.getText().toString(), true);
                }
            });
            container.addView(textView);
        }
    }

    private void initKeyboard() {
        // Runs 200 ms after onCreate, then focuses the field and toggles the soft keyboard, which
        // opens it when it is closed.
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchView.setFocusable(true);
                mSearchView.setFocusableInTouchMode(true);
                mSearchView.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    public void watchSearch() {
        mSearchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果是回车键去掉系统默认事件(换行事件)
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the key-down of Enter is handled: the keyboard is hidden and a new
                    // search starts from page 1, while other keys get the default handling.
                    InputMethodManager inputManager = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    requestSearchBookList(mSearchView.getText().toString(), true);

                    return true;

                }

                return false;

            }
        });

    }

    private void requestSearchBookList(String keyWord, boolean showLoading) {
        // Does nothing for an empty keyword or while a request is running.
        if (!TextUtils.isEmpty(keyWord) && !mIsLoading) {
            mIsLoading = true;
            if (showLoading) {
                // A new search (chip or Enter) starts again from page 1.
                mPageCount = 1;
                mNoMore = false;
                showProgressLoading();
            }
            // mPageCount is read when the request is built; it advances only in onRequestSuccess,
            // after a non-empty page.
            SearchListApi.getSearchList(keyWord, mPageCount, new HttpDelegate<HomeProductListDTO>() {
                @Override
                public void onRequestSuccess(HomeProductListDTO data) {
                    super.onRequestSuccess(data);
                    // Any successful answer hides the keyword tips and inter_ad_layout, leaving
                    // the results list.
                    mSearchTipContainer.setVisibility(View.GONE);
                    mInterAdLayout.setVisibility(View.GONE);

                    HomeProductListInfo productListInfo = data.data;
                    mPageProducts = productListInfo.productInfos;
                    // Page 1 replaces the list and later pages append; an empty page ends paging.
                    if (mPageCount == 1) {
                        mAdapter.setNewData(mPageProducts);
                    } else {
                        mAdapter.addData(mPageProducts);
                    }
                    // For example, a first page with items fills the list and moves mPageCount to
                    // 2; if page 2 comes back empty, nothing is added, mNoMore becomes true and
                    // the adapter shows its end state.
                    if (mPageProducts == null || mPageProducts.isEmpty()) {
                        mNoMore = true;
                        mAdapter.loadMoreEnd();
                    } else {
                        mPageCount++;
                    }

                }

                @Override
                public void onRequestFinish() {
                    // Clearing mIsLoading here allows the next request, and finishing both the
                    // load-more and the pull-to-refresh indicators covers whichever one started
                    // this request.
                    dismissProgressLoading();
                    mIsLoading = false;
                    mAdapter.loadMoreComplete();
                    mBookListView.onRefreshComplete();
                    // Shows the list, which stays hidden until the first answer.
                    mBookListView.setVisibility(View.VISIBLE);
                    mBookListView.getRefreshableView().setVisibility(View.VISIBLE);
                }

                @Override
                public void onRequestError(BaseDTO data) {
                    // The server code 10006 is handled like an empty page and ends paging; any
                    // other error, or a network failure, marks the load-more as failed so it can
                    // be retried.
                    if (data != null && data.code == 10006) {  //没有更多商品
                        mNoMore = true;
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onNetworkFailure(Exception error) {
                    // Network failures reuse the error path with null, which lands in
                    // loadMoreFail.
                    onRequestError(null);
                }
            });
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh resets paging and then searches the current field text without the
        // spinner; an empty field sends no request.
        mPageCount = 1;
        mNoMore = false;
        requestSearchBookList(mSearchView.getText().toString(), false);
    }

    /**
     * Shows entries carrying ad data with an inflated ad layout and all other products with a
     * HomeProductItemView built in code.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {


        private int TYPE_PRODUCT = 0;
        private int TYPE_AD = 1;

        public MYAdapter(List<MYProductInfo> data) {
            super(data);
            //设置使用多种model布局显示
            MultiTypeDelegate<MYProductInfo> delegate = new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo myProductInfo) {
                    // Items with ad data get TYPE_AD and the rest get TYPE_PRODUCT; getItemView
                    // reads the product value as a layout id.
                    if (myProductInfo.mAdData != null) {
                        return TYPE_AD;

                    }
                    return TYPE_PRODUCT;
                }
            };
            setMultiTypeDelegate(delegate);
            // TYPE_PRODUCT is registered with 0 as its layout id, which getItemView catches to
            // build HomeProductItemView in code; TYPE_AD passes search_layout_ad_view to the
            // default inflation.
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT)
                    .registerItemType(TYPE_AD, R.layout.search_layout_ad_view);
        }

        /**
         * Each bound view is cast to HomeProductItemView and given its item.
         */
        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            ((HomeProductItemView) helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            View view = null;
            if (TYPE_PRODUCT == layoutResId) {
                view = new HomeProductItemView(parent.getContext());
            } else {

                view = super.getItemView(layoutResId, parent);
            }

            return view;
        }
    }

    private void showBannerAd() {
        // The banner container is shown once an ad loads and hidden when the ad is clicked or
        // closed; the other callbacks do nothing.
        AdHelperBanner.INSTANCE.show(this, mBannerContainer, new BannerListener() {
            @Override
            public void onAdStartRequest(String adType) {


            }

            @Override
            public void onAdLoaded(String adType) {
                mBannerContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailed(String adType, String errorMsg) {


            }

            @Override
            public void onAdFailedAll() {

            }

            @Override
            public void onAdClicked(String adType) {
                mBannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdExpose(String adType) {

            }

            public void onAdClose(String adType) {
                mBannerContainer.setVisibility(View.GONE);

            }
        });

    }

    private void getInfoFlowAdData(final ArrayList<MYProductInfo> info, final boolean isLast) {

    }

}
