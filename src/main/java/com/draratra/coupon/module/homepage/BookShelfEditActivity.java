/*
 * A book-shelf editing screen that loads the user's shelf page by page from HomeBookShelfApi,
 * shows each book as a HomeBookItemView with a select button, and deletes the selected books with
 * DeleteBookShelfApi. The first load, pull-to-refresh, load-more and the error-retry button all go
 * through loadData and share mPageCount, mNoMore and mIsLoading. Selection changes reach this
 * activity through onSelectBookListener and are collected as ids in mDeleteBooks. A successful
 * delete clears the selection and reloads from page 1.
 */
package com.draratra.coupon.module.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.DeleteBookShelfApi;
import com.draratra.coupon.api.HomeBookShelfApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeBookShelfDTO;
import com.draratra.coupon.model.BookInfo;
import com.draratra.coupon.model.HomeBookShelf;
import com.draratra.coupon.model.MYData;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;
import com.draratra.coupon.utils.MYUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 书架编辑
 */

public class BookShelfEditActivity extends BaseActivity implements HomeBookItemView.OnSelectBookListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, MYPageLoadingView.OnErrorRefreshClickListener {

    @BindView(R.id.page_loading_view)
    MYPageLoadingView mPageLoadingView;

    @BindView(R.id.content_view)
    View mContentView;

    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView mRecyclerView;

    @BindView(R.id.check_all_view)
    TextView mCheckAllView;

    @BindView(R.id.delete_view)
    TextView mDeleteView;

    /**
     * Set once a page comes back empty. Load-more then stops calling loadData until a refresh or a
     * non-empty page clears it.
     */
    private boolean mNoMore;
    private MYAdapter mAdapter;
    /**
     * Book ids picked for deletion, in selection order; getDeleteBookId joins them with commas.
     */
    private ArrayList<String> mDeleteBooks = new ArrayList<String>();
    /**
     * Next page to request, starting at 1. It moves forward only after a non-empty page, so a
     * failed or empty page is requested again on retry.
     */
    private int mPageCount = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * Blocks overlapping requests. It is set before a request and cleared only in onRequestFinish.
     */
    private boolean mIsLoading;
    /**
     * State of the check-all toggle, flipped on each tap of the check-all view.
     */
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_shelf_list_activity);
        ButterKnife.bind(this);
        initTitleBar();
        mPageLoadingView.setContentView(mContentView);
        mPageLoadingView.showLoading();
        mPageLoadingView.setEmptyView(View.inflate(this, R.layout.book_edit_empty_view, null));
        mRecyclerView.setPtrEnabled(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Kept in a field because the check-all handler walks its attached children.
        mRecyclerView.getRefreshableView().setLayoutManager(mLayoutManager);
        mAdapter = new MYAdapter(new ArrayList<MYData>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        setListener();
        loadData();
    }

    private void setListener() {
        mDeleteView.setOnClickListener(this);
        mCheckAllView.setOnClickListener(this);
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!mNoMore) {
                    loadData();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mHeader.switchToWhiteStyle();
        mHeader.getWholeView().setBackgroundResource(R.color.app_color);
        mHeader.getTitleTextView().setText("书架");
        mHeader.getTitleTextView().setTextColor(Color.WHITE);
        mHeader.getRightButton().setText("完成");
        mHeader.getRightButton().setTextColor(Color.WHITE);
        mHeader.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests page mPageCount; page 1 replaces the adapter data and later pages are appended.
     * Example: after pages 1 and 2 load, mPageCount is 3. An empty page 3 then sets mNoMore and
     * ends load-more without changing the count. Calls made while a request is running return at
     * once and are dropped.
     */
    private void loadData() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        HomeBookShelfApi.getBookList(mPageCount, new HttpDelegate<HomeBookShelfDTO>() {

            @Override
            public void onRequestSuccess(HomeBookShelfDTO data) {
                super.onRequestSuccess(data);
                HomeBookShelf homeBookShelf = data.data;
                // A null shelf, a null list and an empty list are all treated as no more books.
                if (homeBookShelf == null || homeBookShelf.books == null || homeBookShelf.books.isEmpty()) {
                    // An empty first page means the shelf is now empty, for example after every
                    // book was deleted, so the old rows are removed before the empty view is
                    // chosen.
                    if (mPageCount == 1) {
                        mAdapter.clearData();
                    }
                    if (mAdapter.getData().size() <= 0) {
                        mPageLoadingView.showEmpty();
                    }
                    mNoMore = true;
                    mAdapter.loadMoreEnd();
                } else {
                    if (mPageCount == 1) {
                        mAdapter.setData(homeBookShelf.books);
                    } else {
                        mAdapter.addData(homeBookShelf.books);
                    }
                    // Advanced only after a page with books, so the next call fetches the
                    // following page.
                    mPageCount++;
                    mNoMore = false;
                }
            }

            @Override
            public void onRequestFinish() {
                mIsLoading = false;
                mRecyclerView.onRefreshComplete();
                // Called after success/error: keeps the empty or error view they chose.
                if (mAdapter.getItemCount() > 0) {
                    mPageLoadingView.showContent();
                }
                mAdapter.loadMoreComplete();
            }

            // With no rows, the whole page switches to the network error view, whose retry calls
            // loadData again. With rows present, only a toast is shown and the load-more footer
            // switches to its failed state.
            @Override
            public void onRequestError(BaseDTO data) {
                if (mAdapter.getItemCount() <= 0) {
                    mPageLoadingView.showNetworkError();
                } else {
                    MYUtils.showNetworkErrorToast();
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // Transport failures are handled exactly like an error response with a null body;
                // onRequestError here never reads its argument.
                onRequestError(null);
            }
        });
    }

    @Override
    public void onSelectBookListener(String bookId, boolean select) {
        if (select) {
            mDeleteBooks.add(bookId);
        } else {
            if (!TextUtils.isEmpty(bookId) && !mDeleteBooks.isEmpty()) {
                Iterator<String> iterator = mDeleteBooks.iterator();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    if (id.equals(bookId)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    class MYAdapter extends BaseQuickAdapter<MYData, BaseViewHolder> {

        public MYAdapter(List<MYData> data) {
            super(R.layout.home_item_view, data);
        }

        /**
         * Clears the adapter's backing list in place and redraws it.
         */
        public void clearData() {
            getData().clear();
            notifyDataSetChanged();
        }

        /**
         * Copies the books into a new MYData list, which then replaces the adapter data.
         */
        public void setData(ArrayList<BookInfo> homeDatas) {
            ArrayList<MYData> datas = new ArrayList<MYData>();
            datas.addAll(homeDatas);
            setNewData(datas);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, MYData item) {
            // The cast holds because getItemView builds a HomeBookItemView for this layout. Each
            // bind also turns on the select button and registers this activity as its listener.
            HomeBookItemView homeBookItemView = (HomeBookItemView) helper.itemView;
            homeBookItemView.setShowSelectButton(true, BookShelfEditActivity.this);
            // Items only ever come from the shelf's book lists, so the downcast from MYData holds.
            BookInfo bookInfo = (BookInfo) item;
            homeBookItemView.setData(bookInfo);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Returns a HomeBookItemView built in code instead of inflating the layout; the id
            // only selects this branch.
            if (layoutResId == R.layout.home_item_view) {
                return new HomeBookItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_view:
                if (mDeleteBooks.isEmpty()) {
                    return;
                }
                // On success, the selection is cleared and the shelf reloads from page 1, so the
                // removed books drop out. Only success is handled here.
                DeleteBookShelfApi.deleteBookShelf(getDeleteBookId(), new HttpDelegate<BaseDTO>() {
                    @Override
                    public void onRequestSuccess(BaseDTO data) {
                        super.onRequestSuccess(data);
                        MYUtils.showToastMessage(data.msg);
                        mDeleteBooks.clear();
                        mPageCount = 1;
                        loadData();
                    }
                });
                break;
            case R.id.check_all_view:
                // Shows the label for the next tap: "全不选" while everything is selected, "全选"
                // otherwise.
                isSelect = !isSelect;
                String select = isSelect ? "全不选" : "全选";
                mCheckAllView.setText(select);
                // Visits only children currently attached to the layout manager. Rows bound later
                // are drawn by convert, which does not read isSelect.
                for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
                    View childView = mLayoutManager.getChildAt(i);
                    if (childView instanceof HomeBookItemView) {
                        HomeBookItemView homeBookItemView = (HomeBookItemView) childView;
                        homeBookItemView.setSelectView(isSelect);
                    }
                }
                break;
        }
    }

    /**
     * Joins the selected ids with commas and no trailing comma. For example, "12" and "34" give
     * "12,34", and a single id gives just that id.
     */
    private String getDeleteBookId() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mDeleteBooks.size(); i++) {
            stringBuilder.append(mDeleteBooks.get(i));
            stringBuilder.append(i == mDeleteBooks.size() - 1 ? "" : ",");
        }
        return stringBuilder.toString();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull refresh restarts at page 1 and re-enables load-more; during a load the running
        // request ends the refresh.
        if (mIsLoading) {
            return;
        }
        mPageCount = 1;
        mNoMore = false;
        loadData();
    }

    /**
     * Retries the current page. mPageCount is not reset, so after a failed first load it is still
     * 1.
     */
    @Override
    public void onErrorRefreshClick() {
        loadData();
    }

}
