/*
 * A list row that shows one book name and, when tapped, opens the reader for that name through
 * UiNavigation. Until setData is called with a non-empty name, tapping the row does nothing.
 */
package com.draratra.coupon.module.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draratra.coupon.R;
import com.draratra.coupon.utils.UiNavigation;

/**
 * 缓存管理Item
 */

public class DownloadItemView extends LinearLayout {

    @BindView(R.id.book_name_view)
    TextView mBookNameView;
    @BindView(R.id.state_view)
    TextView mStateView;

    private String mBookName;

    public DownloadItemView(Context context) {
        this(context, null);
    }

    public DownloadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout into this view itself, then binds the text fields. Binding has to
     * come after inflation, because the fields are looked up by id among the inflated children.
     */
    public DownloadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.download_item_view, this);
        ButterKnife.bind(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mBookName)) {
                    UiNavigation.startReaderActivityByName(getContext(), mBookName);
                }
            }
        });
    }

    public void setData(String bookName) {
        // The name is kept so the click listener can pass it to the reader later.
        mBookName = bookName;
        mBookNameView.setText(bookName);
    }
}
