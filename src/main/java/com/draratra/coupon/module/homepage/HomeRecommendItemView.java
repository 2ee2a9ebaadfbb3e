/*
 * A vertical card showing a book's cover, name and description. It is inflated from its own layout
 * and its child views are bound by ButterKnife. setData ignores null, and otherwise stores the
 * book id for the click handler and fills the views. HomeRecommendModuleView creates one per grid
 * cell.
 */
package com.draratra.coupon.module.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.draratra.coupon.R;
import com.draratra.coupon.model.BookInfo;

public class HomeRecommendItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.book_image_view)
    ImageView mBookImageView;
    @BindView(R.id.book_name_view)
    TextView mBookNameView;
    @BindView(R.id.book_desc_view)
    TextView mBookDescView;

    private String mBookId;

    public HomeRecommendItemView(Context context) {
        this(context, null);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must come before bind, because bind looks up the ids among the
        // inflated children.
        inflate(context, R.layout.home_recommend_item_view, this);

        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);

        setOnClickListener(this);
    }

    public void setData(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }

        mBookId = bookInfo.id;

        // Glide loads the cover asynchronously into the image view, with the request scoped to
        // this view.
        Glide.with(this).load(bookInfo.imageUrl).into(mBookImageView);

        mBookNameView.setText(bookInfo.name);

        mBookDescView.setText(bookInfo.description);
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mBookId)) {

        }
    }
}
