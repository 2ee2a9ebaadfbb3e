/*
 * Draws a small fixed-size horizontal indicator: a rounded grey track with a red rounded thumb
 * whose position follows a paged horizontal scroll. Size, corner radius and both colours default
 * in the fields and can be overridden by XML attributes in the constructor. fillData must run
 * first to set the thumb width and the scroll range. After that, each setScrollX call adds a
 * scroll delta, computeScrollPosition maps the clamped total onto the thumb rectangle, and onDraw
 * paints the track and then the thumb.
 */
package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mia.commons.utils.UIUtils;
import com.draratra.coupon.R;

public class GrouponHorizontalScrollBar extends View {
  private int mWidth = UIUtils.dp2px(15);
  private int mHeight = UIUtils.dp2px(2);
  private int mRoundRadius = 1;
  private int mThumbColor = 0xffff4a4a;
  private int mBgColor = 0xffe0e0e0;
  private Paint mBgPaint;

  public GrouponHorizontalScrollBar(Context context) {
    this(context, null);
  }

  public GrouponHorizontalScrollBar(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * Only attributes actually set in XML are visited, so any that are not set keep their field
   * defaults.
   */
  public GrouponHorizontalScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a =
        getContext().obtainStyledAttributes(attrs, R.styleable.GrouponHorizontalScrollBar);
    int count = a.getIndexCount();
    for (int i = 0; i < count; i++) {
      int index = a.getIndex(i);
      switch (index) {
        case R.styleable.GrouponHorizontalScrollBar_scrollBarWidth:
          mWidth = a.getDimensionPixelOffset(index, UIUtils.dp2px(15));
          break;
        case R.styleable.GrouponHorizontalScrollBar_scrollBarHeight:
          mHeight = a.getDimensionPixelOffset(index, UIUtils.dp2px(2));
          break;
        case R.styleable.GrouponHorizontalScrollBar_scrollBarRoundRadius:
          mRoundRadius = a.getDimensionPixelOffset(index, 1);
          break;
        case R.styleable.GrouponHorizontalScrollBar_scrollBarBgColor:
          mBgColor = a.getColor(index, 0xffe0e0e0);
          break;
        case R.styleable.GrouponHorizontalScrollBar_scrollBarThumbColor:
          mThumbColor = a.getColor(index, 0xffff4a4a);
          break;
      }
    }
    a.recycle();
    initView();
  }

  /**
   * The track rectangle is fixed at the configured width and height, and the thumb starts empty
   * until fillData sizes it.
   */
  private void initView() {
    mBgPaint = new Paint();
    mBgPaint.setColor(mBgColor);
    mBgPaint.setStyle(Paint.Style.FILL);

    mThumbPaint = new Paint();
    mThumbPaint.setColor(mThumbColor);
    mThumbPaint.setStyle(Paint.Style.FILL);

    mBgRect = new RectF(0, 0, mWidth, mHeight);
    mThumbRect = new RectF(0, 0, 0, 0);
  }

  private float mScrollX;

  /**
   * Takes a delta, not an absolute position: it adds value to the running offset and clamps it to
   * 0..mTotalScrollRange. With a range of 300, calls of 200 and then 200 leave the offset at 300.
   */
  @Override public void setScrollX(int value) {
    mScrollX += value;
    if (mScrollX < 0) {
      mScrollX = 0;
    } else if (mScrollX > mTotalScrollRange) {
      mScrollX = mTotalScrollRange;
    }
    computeScrollPosition();
    invalidate();
  }

  private void computeScrollPosition() {
    // With no scroll range, as before fillData or when both page counts match, the thumb stays left.
    float left = mTotalScrollRange == 0 ? 0 : (mScrollX / mTotalScrollRange) * (mWidth - mThumbWidth);
    mThumbRect.set(left, 0f, left + mThumbWidth, mHeight);
  }

  private int mTotalScrollRange;
  private float mThumbWidth;

  /**
   * Sizes the thumb to the visible share of the content and sets the range to the hidden pages'
   * width at one screen per visible page. With 2 of 5 pages and a 15dp track, the thumb is 6dp and
   * the range is screenWidth/2*3. currentPageNum must not be 0, since the integer division would
   * throw. The setScrollX(0) call re-clamps the current offset to the new range and redraws.
   */
  public void fillData(int currentPageNum, int contentPageNum) {
    mThumbWidth = mWidth * (currentPageNum / (contentPageNum + 0.00f));
    mTotalScrollRange = (UIUtils.getScreenWidth() / currentPageNum) * (contentPageNum - currentPageNum);
    setScrollX(0);
  }

  private RectF mBgRect;
  private Paint mThumbPaint;
  private RectF mThumbRect;

  /**
   * The track is painted first so the thumb lands on top of it.
   */
  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRoundRect(mBgRect, mRoundRadius, mRoundRadius, mBgPaint);
    canvas.drawRoundRect(mThumbRect, mRoundRadius, mRoundRadius, mThumbPaint);
  }
}
