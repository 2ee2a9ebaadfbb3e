/*
 * Builds a centred row of a 20dp spinner and a grey 13sp label inside a 60dp-tall header, then
 * swaps the label text and the spinner's visibility as the pull-to-refresh view reports pulling,
 * refreshing and reset.
 */
package com.draratra.coupon.uiwidget.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mia.commons.utils.UIUtils;
import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;

/**
 * The app's pull-to-refresh header: a line of state text, with a spinner while refreshing.
 */
public class PullToRefreshHeader extends PullToRefreshHeaderBase {
    private final ProgressBar mProgressBar;
    private final TextView mStateText;

    public PullToRefreshHeader(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // The spinner starts visible, but PullToRefreshBase calls onReset right after it makes the
        // header, which hides it.
        mProgressBar = new ProgressBar(context);
        int size = UIUtils.dp2px(20);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
        mStateText = new TextView(context);
        mStateText.setTextColor(0xFF666666);
        mStateText.setTextSize(13);
        mStateText.setPadding(UIUtils.dp2px(8), 0, 0, 0);
        content.addView(mStateText);
        // PullToRefreshBase compares the pull distance with the header height, so this 60dp sets
        // how far a user must drag.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(60)));
    }

    @Override
    public void onPull(boolean ready) {
        // The not-ready text is the same one onReset shows, so the label does not change until the
        // pull passes the threshold.
        mStateText.setText(ready ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshing() {
        mProgressBar.setVisibility(VISIBLE);
        mStateText.setText("正在刷新...");
    }

    @Override
    public void onReset() {
        // GONE rather than INVISIBLE lets the label centre on its own while idle; only
        // onRefreshing brings the spinner back.
        mProgressBar.setVisibility(GONE);
        mStateText.setText("下拉刷新");
    }
}
