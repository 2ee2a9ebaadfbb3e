package com.draratra.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banner pages, one per item given to setData, each made by the item adapter. With loop
 * slide on it pages on past the last item back to the first; with auto play on, start() turns the
 * page every few seconds.
 */
public class BannerView extends FrameLayout {
    /**
     * Milliseconds between page turns.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;
    /**
     * A looping pager shows this many rounds of the items, starting in the middle one.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager mViewPager;
    private final List<Object> mData = new ArrayList<>();
    private ItemAdapter mItemAdapter;
    private boolean mAutoPlay;
    private boolean mLoopSlide;
    private boolean mStarted;
    private float mContentAspectRatio;

    /**
     * Makes the page for the item at position.
     */
    public interface ItemAdapter {
        View createItemView(Context context, Object data, int position);
    }

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // At the last page this jumps back to page 0. From the middle start with 3 items, that
            // is 1500 turns, about 75 minutes.
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next < mPagerAdapter.getCount() ? next : 0);
            // Reposts itself. Only removeCallbacks in start and onDetachedFromWindow stops it.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // A single item or none never loops, so it gets one page or none.
            return isLooping() ? mData.size() * LOOP_ROUNDS : mData.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page 1501 of 3 items shows item 1. getCount is 0 without items, so this never
            // divides by zero.
            int index = position % mData.size();
            // setItemAdapter must be called before setData, or this throws.
            View view = mItemAdapter.createItemView(getContext(), mData.get(index), index);
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // New data makes every page anew.
            return POSITION_NONE;
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoopSlide(boolean loopSlide) {
        mLoopSlide = loopSlide;
    }

    public void setItemAdapter(ItemAdapter itemAdapter) {
        mItemAdapter = itemAdapter;
    }

    /**
     * Replaces the items, null for none, and shows the first one.
     */
    public void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // The adapter is set only once. Later data refreshes it, and POSITION_NONE rebuilds every
        // page.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
        // With 3 looping items this is page 1500, showing item 0, with 1500 pages to swipe back.
        mViewPager.setCurrentItem(isLooping() ? mData.size() * (LOOP_ROUNDS / 2) : 0, false);
    }

    /**
     * Width to height ratio of the pages; the view's height follows its width.
     */
    public void setContentAspectRatio(float ratio) {
        mContentAspectRatio = ratio;
        requestLayout();
    }

    /**
     * Starts auto play, if it is on and there is more than one item.
     */
    public void start() {
        // Remembered so that a reattach restarts auto play.
        mStarted = true;
        // Clears a pending turn, so repeated calls never run two timers.
        removeCallbacks(mAutoPlayTask);
        // Flags and data are read now. Later changes take effect on the next start.
        if (mAutoPlay && mData.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private boolean isLooping() {
        return mLoopSlide && mData.size() > 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turns while off screen; onAttachedToWindow restarts them if start was called.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentAspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // A width of 1080 at ratio 2.0 gives a height of 540, and the given height is ignored.
            // An unspecified width keeps the given height.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mContentAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
