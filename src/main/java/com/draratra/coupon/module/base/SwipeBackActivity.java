package com.draratra.coupon.module.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An Activity that a swipe to the right, starting at the left edge of the screen, finishes.
 * Activities annotated with {@link DisableSwipeBack} keep every touch for themselves.
 */
public class SwipeBackActivity extends FragmentActivity {

    /**
     * Turns the swipe back off for the annotated Activity.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DisableSwipeBack {
    }

    /**
     * Width of the left edge, in dp, that a swipe back must start in.
     */
    private static final int EDGE_WIDTH_DP = 20;

    private boolean mSwipeBackEnabled;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;
    private boolean mSwiping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, on the runtime class; the annotation is not inherited, so it must be on
        // the concrete Activity.
        mSwipeBackEnabled = !getClass().isAnnotationPresent(DisableSwipeBack.class);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * A gesture from the edge becomes a swipe back once it moves right more than twice as far as
     * it moves up or down; the views then get a cancel and the page follows the finger. Let go
     * past a third of the width and the Activity finishes, otherwise the page slides back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        // On ACTION_DOWN this still uses the previous down point; only the other cases read it.
        float dx = ev.getRawX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                // E.g. density 3 gives an edge of 60 px.
                mFromEdge = mDownX < EDGE_WIDTH_DP * getResources().getDisplayMetrics().density;
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. moving 40 px right and 15 px down qualifies once 40 also passes the touch
                // slop.
                if (mFromEdge && !mSwiping && dx > mTouchSlop && dx > 2 * Math.abs(ev.getRawY() - mDownY)) {
                    mSwiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel lets views drop pressed states and pending clicks begun by this
                    // gesture.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Never below 0, so dragging back left stops the page at its place.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // E.g. a 1080 px wide page finishes past 360 px; a cancel always slides back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3f) {
                        finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
