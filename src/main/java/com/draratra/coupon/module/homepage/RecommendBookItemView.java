/*
 * A book row showing cover, name, author, status and description. setData ignores null, and
 * otherwise stores the book id for the click handler and fills the views. The author and status
 * views hide when their text is empty, and the separator line shows only when both are present.
 */
package com.draratra.coupon.module.homepage;

import android.content.Context;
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

public class RecommendBookItemView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.book_image_view)
    ImageView mBookImageView;
    @BindView(R.id.book_name_view)
    TextView mBookNameView;
    @BindView(R.id.author_view)
    TextView mAuthorView;
    @BindView(R.id.gap_line)
    View mGapLine;
    @BindView(R.id.book_state_view)
    TextView mBookStateView;
    @BindView(R.id.book_desc_view)
    TextView mBookDescView;

    private String mBookId;

    public RecommendBookItemView(Context context) {
        this(context, null);
    }

    public RecommendBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.recommend_book_item_view, this);

        // Binding must come after inflate, because it looks up ids among the inflated children.
        ButterKnife.bind(this);

        setOnClickListener(this);
    }

    public void setData(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }

        mBookId = bookInfo.id;

        Glide.with(this).load(bookInfo.imageUrl).into(mBookImageView);

        mBookNameView.setText(bookInfo.name);

        mAuthorView.setText(bookInfo.author);
        // GONE rather than INVISIBLE, so an empty author takes no space in the layout.
        mAuthorView.setVisibility(TextUtils.isEmpty(bookInfo.author) ? GONE : VISIBLE);

        mBookStateView.setText(bookInfo.statusName);
        mBookStateView.setVisibility(TextUtils.isEmpty(bookInfo.statusName) ? GONE : VISIBLE);

        // The line separates author from status, so it shows only when both are non-empty. For
        // example, with an author but no status, the author shows and the status and line are
        // gone.
        if (!TextUtils.isEmpty(bookInfo.author) && !TextUtils.isEmpty(bookInfo.statusName)) {
            mGapLine.setVisibility(VISIBLE);
        } else {
            mGapLine.setVisibility(GONE);
        }

        // The description is set without a visibility check, so an empty one leaves a blank view.
        mBookDescView.setText(bookInfo.description);
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mBookId)) {

        }
    }
}
