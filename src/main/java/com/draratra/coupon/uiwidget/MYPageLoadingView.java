/*
 * Keeps a loading layer, an empty layer and an error layer stacked inside this FrameLayout, plus a
 * content view that the caller supplies. showState makes exactly the chosen one visible and sets
 * the rest to GONE. mShownView remembers the current state, so a content view attached later gets
 * the right visibility. The retry button goes back to loading, then notifies the
 * OnErrorRefreshClickListener and any subscriber object. The subscriber is reached by calling its
 * onEventErrorRefresh through reflection.
 */
package com.draratra.coupon.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mia.commons.utils.UIUtils;

import java.lang.reflect.Method;

/**
 * Shows one page state at a time over the content view it is given: loading, the content, an
 * empty page, or a network error with a retry button.
 */
public class MYPageLoadingView extends FrameLayout {
    /**
     * Null until setContentView is called; showState skips it while it is null.
     */
    private View mContentView;
    private final View mLoadingView;
    /**
     * Holds whichever view setEmptyView placed, centred. By default this is the empty-text label.
     */
    private final FrameLayout mEmptyContainer;
    private final TextView mEmptyTextView;
    private final View mErrorView;
    private OnErrorRefreshClickListener mOnErrorRefreshClickListener;
    private Object mRefreshSubscriber;
    /**
     * The state last passed to showState. It is null if showContent ran before any content view
     * was set.
     */
    private View mShownView;

    public interface OnErrorRefreshClickListener {
        void onErrorRefreshClick();
    }

    public MYPageLoadingView(Context context) {
        this(context, null);
    }

    public MYPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout loading = newStateLayout(context);
        loading.addView(new ProgressBar(context));
        loading.addView(newText(context, "加载中..."));
        mLoadingView = loading;

        mEmptyTextView = newText(context, "暂无数据");
        mEmptyContainer = new FrameLayout(context);
        setEmptyView(mEmptyTextView);

        LinearLayout error = newStateLayout(context);
        error.addView(newText(context, "网络不给力，请检查网络后重试"));
        TextView retry = newText(context, "重新加载");
        retry.setTextColor(0xFFFF4A4A);
        retry.setBackgroundColor(0xFFF2F2F2);
        int padding = UIUtils.dp2px(10);
        retry.setPadding(padding * 2, padding, padding * 2, padding);
        retry.setOnClickListener(v -> onRetryClick());
        error.addView(retry, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mErrorView = error;

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLoadingView, params);
        addView(mEmptyContainer, params);
        addView(mErrorView, params);
        // The loading layer is the starting state.
        showState(mLoadingView);
    }

    private static LinearLayout newStateLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private static TextView newText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        int padding = UIUtils.dp2px(8);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * The view shown by showContent and hidden by the other states; it may sit inside this view
     * or next to it.
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
        // Reapplies the current state, so the new content view stays hidden unless content is
        // already the state shown.
        showState(mShownView);
    }

    public void setEmptyText(String text) {
        mEmptyTextView.setText(text);
    }

    public void setEmptyView(View emptyView) {
        // Only one empty view is kept, so a new one replaces the previous one, including the
        // default label. After that, setEmptyText changes a label that is no longer on screen.
        mEmptyContainer.removeAllViews();
        mEmptyContainer.addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        mOnErrorRefreshClickListener = listener;
    }

    /**
     * The retry button also calls the subscriber's public onEventErrorRefresh().
     */
    public void subscribeRefreshEvent(Object subscriber) {
        mRefreshSubscriber = subscriber;
    }

    public void showLoading() {
        showState(mLoadingView);
    }

    public void showContent() {
        showState(mContentView);
    }

    public void showEmpty() {
        showState(mEmptyContainer);
    }

    public void showNetworkError() {
        showState(mErrorView);
    }

    private void showState(View shown) {
        mShownView = shown;
        // Views are compared by identity. For example, showEmpty hides the loading layer, the
        // error layer and the content, and shows only the empty container.
        mLoadingView.setVisibility(shown == mLoadingView ? VISIBLE : GONE);
        mEmptyContainer.setVisibility(shown == mEmptyContainer ? VISIBLE : GONE);
        mErrorView.setVisibility(shown == mErrorView ? VISIBLE : GONE);
        if (mContentView != null) {
            mContentView.setVisibility(shown == mContentView ? VISIBLE : GONE);
        }
    }

    private void onRetryClick() {
        // Loading is shown before the callbacks run, so a listener that calls showContent or
        // showNetworkError straight away has the last word.
        showLoading();
        if (mOnErrorRefreshClickListener != null) {
            mOnErrorRefreshClickListener.onErrorRefreshClick();
        }
        if (mRefreshSubscriber != null) {
            try {
                // getMethod finds only public methods with no parameters, inherited ones included.
                // A missing method or a failing call becomes an IllegalStateException thrown from
                // the click.
                Method method = mRefreshSubscriber.getClass().getMethod("onEventErrorRefresh");
                method.invoke(mRefreshSubscriber);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
