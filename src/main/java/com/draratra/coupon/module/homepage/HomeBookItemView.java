package com.draratra.coupon.module.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draratra.coupon.R;
import com.draratra.coupon.model.BookInfo;

/**
 * Bookshelf row: cover, name, author and latest chapter, with a select button that is shown only
 * in edit mode and reports each change of its state.
 */
public class HomeBookItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private ImageView mBookImageView;
    private TextView mBookNameView;
    private TextView mAuthorView;
    private TextView mChapterView;
    private CheckBox mSelectView;

    private String mBookId;
    private OnSelectBookListener mListener;

    public HomeBookItemView(Context context) {
        this(context, null);
    }

    public HomeBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_book_item_view, this);
        // Rows made in code fill the parent's width unless the parent replaces these params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBookImageView = findViewById(R.id.book_image_view);
        mBookNameView = findViewById(R.id.book_name_view);
        mAuthorView = findViewById(R.id.author_view);
        mChapterView = findViewById(R.id.book_chapter_view);
        mSelectView = findViewById(R.id.book_select_view);
        mSelectView.setOnCheckedChangeListener(this);
    }

    /**
     * A row bound to another book starts unselected, without telling the listener.
     */
    public void setData(BookInfo bookInfo) {
        // A null book leaves the row as it was.
        if (bookInfo == null) {
            return;
        }
        if (!TextUtils.equals(mBookId, bookInfo.id)) {
            // Detached so the reset does not report the previous book as cleared.
            mSelectView.setOnCheckedChangeListener(null);
            mSelectView.setChecked(false);
            mSelectView.setOnCheckedChangeListener(this);
        }
        // Set after the reset, so later changes report the new book.
        mBookId = bookInfo.id;

        Glide.with(this).load(bookInfo.imageUrl).into(mBookImageView);
        mBookNameView.setText(bookInfo.name);
        mAuthorView.setText(bookInfo.author);
        mAuthorView.setVisibility(TextUtils.isEmpty(bookInfo.author) ? GONE : VISIBLE);
        String chapter = bookInfo.latest_catalogue == null ? null : bookInfo.latest_catalogue.chapter_name;
        // A null chapter gives text ending in "null", but the view is then hidden.
        mChapterView.setText("最新：" + chapter);
        mChapterView.setVisibility(TextUtils.isEmpty(chapter) ? GONE : VISIBLE);
    }

    public void setShowSelectButton(boolean show, OnSelectBookListener listener) {
        // Replaced on every call; null stops reports. Hiding the button keeps its checked state.
        mListener = listener;
        mSelectView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Selects or clears the row; the listener hears of it only when the state changes.
     */
    public void setSelectView(boolean select) {
        mSelectView.setChecked(select);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mListener != null) {
            // mBookId is null until the first setData.
            mListener.onSelectBookListener(mBookId, isChecked);
        }
    }

    /**
     * Told the book id and its new state each time a row is selected or cleared.
     */
    public interface OnSelectBookListener {
        void onSelectBookListener(String bookId, boolean select);
    }
}
