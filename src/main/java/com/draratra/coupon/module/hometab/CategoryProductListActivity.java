/*
 * Lists the products of the categories named by the launching intent in a two-column staggered
 * grid, paging through them. loadData restarts from page one and is called at start, on
 * pull-to-refresh and on the error page's retry; load-more calls requestProductList directly for
 * the next page. pageCount, mIsLoading and mIsNoMoreData are shared between these entry points and
 * the HTTP delegate, which fills the adapter and settles the refresh, load-more and loading views.
 */
package com.draratra.coupon.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 *
 * 分类产品列表
 */
public class CategoryProductListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {
    @BindView(R.id.product_page_loading_view)
    MYPageLoadingView mPageLoadingView;
    @BindView(R.id.product_recycler_view)
    PullToRefreshRecyclerView mRecyclerView;

    private boolean mIsLoading;
    /**
     * Page to request next; set to 1 by loadData before any request and raised after each
     * non-empty page.
     */
    private int pageCount;
    private boolean mIsNoMoreData;

    private MYAdapter mAdapter;
    private String mCids;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        // Binding must come before the init calls, which read the @BindView fields.
        ButterKnife.bind(this);

        mCids = getIntent().getStringExtra("cids");
        mTitle = getIntent().getStringExtra("title");

        // initView creates mAdapter, so it has to run before setListener registers load-more on
        // it.
        initTitleBar();
        initView();
        setListener();
        loadData();

    }

    private void loadData() {
        pageCount = 1;
        // Clearing mIsLoading lets the restart send a request even while an earlier page request
        // is still in flight.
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
                // Once a page comes back empty or the server reports no more data, load-more
                // requests are ignored until loadData resets the flag.
                if(!mIsNoMoreData)
                {
                    requestProductList();
                }
            }
        },mRecyclerView.getRefreshableView());
    }

    private void initView() {
        mPageLoadingView.setContentView(mRecyclerView);

        mPageLoadingView.showLoading();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans to close
        // gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(this));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mHeader.getTitleTextView().setText(mTitle);
    }

    private void requestProductList() {

        if(mIsLoading) {
            return;
        }
        mIsLoading = true;

        ProductListApi.getCategoryProductList(mCids, pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
                // This delegate never shows an empty or error page; finishing always switches to
                // the grid, and failures appear only through the load-more state.
                mPageLoadingView.showContent();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO response) {
                super.onRequestSuccess(response);
                ArrayList<MYProductInfo> productInfos = response.data.productInfos;
                // Page 1 replaces the list and later pages append; an empty page ends paging.
                if (pageCount == 1) {
                    // Example: a refresh gets 20 products on page 1, which replace the grid, and
                    // pageCount becomes 2; if page 2 comes back empty, it adds nothing and
                    // loadMoreEnd marks the list finished.
                    mAdapter.setNewData(productInfos);
                } else {
                    mAdapter.addData(productInfos);
                }
                if (productInfos == null || productInfos.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    mIsNoMoreData = false;
                }
            }

            @Override
            public void onRequestError(BaseDTO errorResponse) {

                // 10006: no more data
                if(errorResponse != null && errorResponse.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    // Any other code, and a network failure, which arrives here as null, marks
                    // load-more failed; pageCount was not raised, so a later load-more asks for
                    // the same page.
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
        // A pull-to-refresh restarts from page 1, and the first page's response replaces the list
        // rather than appending to it.
        loadData();
    }

    class MYAdapter extends BaseQuickAdapter<MYProductInfo,BaseViewHolder> {
        /**
         * The only item type; every product gets it.
         */
        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<MYProductInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo myProductInfo) {
                    return TYPE_PRODUCT;
                }
            });

            // the item type doubles as the layout id passed to getItemView
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT,TYPE_PRODUCT);
        }

        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            ((HomeProductItemView)helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Rows for the product type are built in code as HomeProductItemView, which convert
            // then casts each row to.
            if(TYPE_PRODUCT == layoutResId){
                return new HomeProductItemView(parent.getContext());
            }
            return  super.getItemView(layoutResId,parent);
        }
    }



}
