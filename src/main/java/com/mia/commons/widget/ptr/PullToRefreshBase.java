/*
 * Runs a touch state machine over a FrameLayout that scrolls its own content. Interception decides
 * when a downward drag belongs to the pull, onTouchEvent turns the finger's travel into a negative
 * scrollY, and release either settles into refreshing or snaps back. The two touch methods and the
 * completion call share mBeingDragged and mRefreshing; while mRefreshing is set, every touch
 * passes to the child. Subclasses supply the child view and the at-top test, and the header comes
 * from PullToRefresh.
 */
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a refreshable view with the header laid out just above it. A downward drag that starts
 * while the view is at its top moves both down (at half the finger's distance); released past the
 * header's height, the header stays in view and the listener's onRefresh runs until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    /**
     * The content moves half as far as the finger: 120px of finger travel moves it 60px.
     */
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final PullToRefreshHeaderBase mHeader;
    /**
     * The least downward travel that counts as a pull, so taps and small jitters still reach the
     * child.
     */
    private final int mTouchSlop;
    private OnRefreshListener mOnRefreshListener;
    private boolean mPtrEnabled = true;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This runs inside the base constructor, before the subclass's fields are initialised, so
        // implementations must not rely on their own instance state.
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeader = PullToRefresh.makeHeader(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeader.setVisibility(INVISIBLE);
        // Puts the header in its idle state before it is first shown.
        mHeader.onReset();
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * Whether the refreshable view shows its first row at the top, so a pull may start.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPtrEnabled(boolean enabled) {
        mPtrEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The listener's owner must call this when loading ends. Until then mRefreshing sends every
     * touch to the child, and the header stays in view.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        // Snaps back at once, with no animation.
        scrollTo(0, 0);
        mHeader.setVisibility(INVISIBLE);
        mHeader.onReset();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The super call places both children at the top, and the header's position is then set
        // again.
        super.onLayout(changed, left, top, right, bottom);
        // The header sits above the top edge and shows only while the view is scrolled down.
        mHeader.layout(0, -mHeader.getMeasuredHeight(), mHeader.getMeasuredWidth(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPtrEnabled || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag past the slop, made while the child is at its top, is
                // taken. mInitialY still comes from DOWN, so the pull distance is counted from
                // first contact, slop included.
                if (!mBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which receives
        // ACTION_CANCEL, and later moves come to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPtrEnabled || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty list.
                mInitialY = event.getY();
                // The gesture is claimed only when the view is at its top, so later moves reach
                // this method.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    // Clamped at 0 so that dragging back above the start never scrolls the content
                    // up. Example: a finger 150px below the start gives a distance of 75 and a
                    // scrollY of -75. With a 120px header, release would not yet refresh.
                    int distance = (int) Math.max(0, (event.getY() - mInitialY) / FRICTION);
                    scrollTo(0, -distance);
                    mHeader.setVisibility(VISIBLE);
                    // This is called on every move, so a header must tolerate repeated calls with
                    // the same value.
                    mHeader.onPull(distance >= mHeader.getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // CANCEL always snaps back, and a header height of 0 never starts a refresh.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && -getScrollY() >= mHeader.getHeight() && mHeader.getHeight() > 0) {
                        startRefreshing();
                    } else {
                        // A short pull also ends here, which resets the header.
                        onRefreshComplete();
                    }
                }
                return true;
        }
        return false;
    }

    private void startRefreshing() {
        mRefreshing = true;
        // Sets the content exactly one header height down, so the header is fully shown while the
        // listener runs.
        scrollTo(0, -mHeader.getHeight());
        mHeader.onRefreshing();
        if (mOnRefreshListener != null) {
            // The listener is called synchronously from the touch handling. With no listener set,
            // the view stays refreshing until onRefreshComplete is called.
            mOnRefreshListener.onRefresh(this);
        }
    }
}
