package com.mia.commons.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.coupon.R;
import com.mia.commons.utils.UIUtils;

/**
 * The title bar every screen draws itself: a left (back) button in a left container, a title in a
 * centre container and a right button. The default style is dark text on white.
 */
public class CommonHeader extends RelativeLayout {
    private ViewGroup mLeftContainer;
    private TextView mLeftButton;
    private ViewGroup mCenterContainer;
    private TextView mTitleTextView;
    private TextView mRightButton;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself. Each id below must exist in commons_header, or its
        // getter returns null.
        inflate(context, R.layout.commons_header, this);
        mLeftContainer = findViewById(R.id.commons_header_left_container);
        mLeftButton = findViewById(R.id.header_left_btn);
        mCenterContainer = findViewById(R.id.commons_header_center_container);
        mTitleTextView = findViewById(R.id.commons_header_title);
        mRightButton = findViewById(R.id.header_right_btn);
        // Applies white only when no background was set, so a background given through XML
        // attributes is kept.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bar of fixed height unless the layout gives it an exact one.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 48dp is used for wrap_content or an unspecified height. An exact height, or
            // match_parent inside an exact parent, wins.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(UIUtils.dp2px(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public ViewGroup getLeftContainer() {
        return mLeftContainer;
    }

    public ViewGroup getCenterContainer() {
        return mCenterContainer;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    /**
     * Whole bar, for callers that restyle its background.
     */
    public View getWholeView() {
        return this;
    }

    /**
     * White text and buttons, for a header on a coloured background.
     */
    public void switchToWhiteStyle() {
        // Only the text colours change. The caller sets the coloured background itself, for
        // instance through getWholeView.
        mLeftButton.setTextColor(Color.WHITE);
        mTitleTextView.setTextColor(Color.WHITE);
        mRightButton.setTextColor(Color.WHITE);
    }
}
