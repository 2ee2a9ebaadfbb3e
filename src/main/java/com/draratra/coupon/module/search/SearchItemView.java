/*
 * Shows one book as a clickable white row. The constructor inflates the row layout into this view
 * and binds its four child views. setData then fills them from a BookInfo and keeps the book's id
 * for the click handler. setData relies on the bound fields, so it must come after construction.
 */
package com.draratra.coupon.module.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.draratra.coupon.R;
import com.draratra.coupon.model.BookInfo;

public class SearchItemView extends RelativeLayout implements View.OnClickListener{

    @BindView(R.id.book_image_view)
    ImageView mBookImageView;

    @BindView(R.id.book_name_view)
    TextView mBookNameView;

    @BindView(R.id.book_author_view)
    TextView mBookAuthorView;

    @BindView(R.id.book_desc_view)
    TextView mBookDescView;

    private String mBookId;

    public SearchItemView(Context context) {
        this(context, null);
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before binding, because binding looks up the child ids inside the layout
     * just added to this view. Making the view its own click listener makes the whole row
     * clickable.
     */
    public SearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.search_item_view, this);
        ButterKnife.bind(this);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
    }

    public void setData(BookInfo book) {
        // A null book is ignored, so the views and mBookId keep whatever they held before.
        if (book == null) return;
        mBookId = book.id;
        // Glide loads the cover asynchronously and scopes the request to this view, so the image
        // can appear after setData returns.
        Glide.with(this).load(book.imageUrl).into(mBookImageView);
        mBookNameView.setText(book.name);
        mBookAuthorView.setText(book.author);
        mBookDescView.setText(book.description);
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mBookId)) {
        }
    }
}
