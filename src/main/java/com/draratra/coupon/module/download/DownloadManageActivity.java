/*
 * Lists files in the app folder whose names contain the download save type, and shows each name as
 * a DownloadItemView row in a vertical RecyclerView. The page starts in the loading state. It
 * switches to an empty message or to the list once the directory scan, which runs synchronously
 * inside onCreate, finishes. The adapter reads mBookList directly, so the list is state shared
 * between the scan and the adapter.
 */
package com.draratra.coupon.module.download;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draratra.coupon.R;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.storage.file.DownloadFileUtils;
import com.draratra.coupon.storage.file.FileUtils;
import com.draratra.coupon.uiwidget.MYPageLoadingView;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载管理
 */

public class DownloadManageActivity extends BaseActivity {

    private MYAdapter mAdapter;
    /**
     * Holds full file names, save type included; each becomes both the row text and the name
     * handed to the reader when that row is tapped.
     */
    private ArrayList<String> mBookList = new ArrayList<String>();

    @BindView(R.id.page_loading_view)
    MYPageLoadingView mPageLoadingView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_manage_activity);
        ButterKnife.bind(this);
        initTitleBar();
        // The loading view wraps the recycler view so that its show calls can swap between
        // loading, empty and the list.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MYAdapter();
        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mHeader.switchToWhiteStyle();
        mHeader.getTitleTextView().setText("缓存管理");
        mHeader.getTitleTextView().setTextColor(Color.WHITE);
        mHeader.setBackgroundResource(R.color.app_color);
    }

    class MYAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated, so the holder is an anonymous subclass
            // that carries nothing but itemView.
            DownloadItemView downloadItemView = new DownloadItemView(parent.getContext());
            return new RecyclerView.ViewHolder(downloadItemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DownloadItemView downloadItemView = (DownloadItemView) holder.itemView;
            downloadItemView.setData(mBookList.get(position));
        }

        @Override
        public int getItemCount() {
            return mBookList.size();
        }
    }


    /**
     * Matching uses contains rather than endsWith, so a name holding the save type anywhere is
     * listed. A null folder or a null listing leaves the list empty, and the empty text is shown.
     */
    private void loadData() {
        File bookDirectory = FileUtils.getAppFolder();
        if (bookDirectory != null) {
            File[] files = bookDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.contains(DownloadFileUtils.mFileSaveType)) {
                        mBookList.add(name);
                    }
                }
            }
        }
        if (mBookList.isEmpty()) {
            mPageLoadingView.setEmptyText("暂没有下载任何书籍...");
            mPageLoadingView.showEmpty();
        } else {
            mPageLoadingView.showContent();
        }
        // Needed because rows were appended to mBookList without notifying the adapter.
        mAdapter.notifyDataSetChanged();
    }
}
