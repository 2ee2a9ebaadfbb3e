/*
 * Fills a horizontal LinearLayout inside this scroll view with one tab per page of the ViewPager's
 * adapter; setViewPager builds the tabs. A tap on a tab sets the pager's current item, and the
 * pager's page-change listener then calls select. select restyles every tab, scrolls the chosen
 * one toward the centre and asks for a redraw. onDraw paints the underline under the tab at
 * mSelected. mIndicatorPaint supplies both the underline colour and the selected text colour.
 */
package com.draratra.coupon.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mia.commons.utils.UIUtils;
import com.draratra.coupon.R;

/**
 * A scrollable row of tabs, one per page of a ViewPager. A tap on a tab selects its page; the
 * selected tab is bold, in the app colour and underlined. Tabs show the page title, or the icons
 * of a MYImageTabProvider adapter where it gives them.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int TEXT_COLOR = 0xFF333333;

    private final LinearLayout mTabsContainer;
    /**
     * Holds the app colour, used for the underline and for the selected tab's text.
     */
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight = UIUtils.dp2px(2);
    private ViewPager mPager;
    /**
     * Index of the selected tab, read by onDraw. If it names no tab, nothing is drawn.
     */
    private int mSelected;

    /**
     * An adapter that gives icon tabs; a null icon means a text tab.
     */
    public interface MYImageTabProvider {
        MYImage getPageIconImage(int position);

        MYImage getPageIconSelectedImage(int position);
    }

    /**
     * Kept as one instance so that setViewPager can detach it from a previous pager.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the tab row at least as wide as the strip.
        setFillViewport(true);
        // Lets onDraw run for this scroll view so the underline gets painted.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(UIUtils.getColor(R.color.app_color));
    }

    /**
     * Builds the tabs from the pager's adapter; call again after the adapter's pages change.
     */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Without this, the old pager would keep changing the selection of the new tabs.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter, the row stays empty and select only records the position.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = newTab(adapter, i);
            final int position = i;
            // The click only changes the pager's page; the selection styling comes back through
            // mPageListener.
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            int padding = UIUtils.dp2px(12);
            tab.setPadding(padding, 0, padding, 0);
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    private View newTab(PagerAdapter adapter, int position) {
        if (adapter instanceof MYImageTabProvider) {
            MYImageTabProvider provider = (MYImageTabProvider) adapter;
            MYImage icon = provider.getPageIconImage(position);
            MYImage selectedIcon = provider.getPageIconSelectedImage(position);
            // Both icons are required; if either is missing, the tab falls back to the page title.
            if (icon != null && selectedIcon != null) {
                FrameLayout tab = new FrameLayout(getContext());
                tab.addView(icon);
                // The order matters: select treats child 0 as the normal icon and child 1 as the
                // selected one.
                tab.addView(selectedIcon);
                return tab;
            }
        }
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        tab.setText(adapter.getPageTitle(position));
        return tab;
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? mIndicatorPaint.getColor() : TEXT_COLOR);
                ((TextView) tab).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                ViewGroup icons = (ViewGroup) tab;
                // INVISIBLE rather than GONE keeps both icons laid out, so the tab's size does not
                // change with selection.
                icons.getChildAt(0).setVisibility(selected ? INVISIBLE : VISIBLE);
                icons.getChildAt(1).setVisibility(selected ? VISIBLE : INVISIBLE);
            }
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Posted so the widths come from a finished layout. Example: a strip 400 px wide and a
            // tab at left 500 with width 100 scroll to 500 − 150 = 350. This puts the tab at 150
            // to 250 on screen, which is centred.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mSelected);
        if (tab != null) {
            int bottom = getHeight();
            // The underline spans the tab minus its 12 dp side padding, matching the text or icon
            // area. It is 2 dp tall and sits on the bottom edge.
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), bottom - mIndicatorHeight,
                    tab.getRight() - tab.getPaddingRight(), bottom, mIndicatorPaint);
        }
    }
}
