/*
 * A tab-bar item made of an icon, a text label, a badge, and an optional top view. setIcon stores
 * a MYTabBarIcon and refreshes the image and title, and setSelected picks the selected or
 * unselected image again. When showTopViewWhenSelected is on, the icon keeps the unselected image
 * and the selected image goes into the top view. While the item is selected, that top view
 * replaces the icon and text and scales in. The badge is drawn either as a number or as a dot
 * depending on mBadgeNumberMode. That mode is read only when setBadgeNumber runs, so it must be
 * set before the count.
 */
package com.draratra.coupon.module.hometab;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.draratra.coupon.R;
import com.draratra.coupon.model.MYTabBarIcon;

public class TabBarItemView extends FrameLayout {

    private SimpleDraweeView mIconView;
    private TextView mTextView;
    private boolean mShowTopViewWhenSelected;
    private MYTabBarIcon mIcon;
    private ImageView mTopView;
    private TextView mBadgeNumberView;
    private View mBadgeDotView;
    private boolean mShowRecommendIconView;
    /**
     * Changing this does not redraw the badge. Only the next setBadgeNumber call applies it.
     */
    private boolean mBadgeNumberMode = true;

    public TabBarItemView(Context context) {
        this(context, null);
    }

    public TabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.tab_bar_item, this);
        mIconView = findViewById(R.id.tab_item_icon);
        mTextView = findViewById(R.id.tab_item_text);
        mBadgeNumberView = findViewById(R.id.tab_item_badge_number);
        mBadgeDotView = findViewById(R.id.tab_item_badge_dot);
        mTopView = findViewById(R.id.tab_item_top_view);
        // Hides both badge views at the start.
        setBadgeNumber(0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        refreshIcon();

        if (mShowTopViewWhenSelected) {
            showTopView(selected);
        }
    }

    public void setDefaultIconAndText(int resId, String text) {
        mTextView.setText(text);
        mIconView.getHierarchy().setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    public void showTopViewWhenSelected(boolean show) {
        mShowTopViewWhenSelected = show;
        // The top view appears only if the feature is on and the item is already selected. Turning
        // the feature off shows the icon and text again.
        showTopView(show && isSelected());
    }

    public void setBadgeNumberMode(boolean badgeMode) {
        mBadgeNumberMode = badgeMode;
    }

    public void setBadgeNumber(int number) {
        // For example, 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge
        // even though its text is still set.
        mBadgeNumberView.setText(number > 99 ? "99+" : number + "");
        showBadge(number > 0);
    }

    private void showBadge(boolean visible) {
        // At most one of the number and the dot is visible, chosen by the mode.
        mBadgeNumberView.setVisibility(visible && mBadgeNumberMode ? View.VISIBLE : View.GONE);
        mBadgeDotView.setVisibility(visible && !mBadgeNumberMode ? View.VISIBLE : View.GONE);
    }

    private void showTopView(boolean show) {
        mTopView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The top view and the icon and text are never shown together.
        mIconView.setVisibility(show ? View.GONE : View.VISIBLE);
        mTextView.setVisibility(show ? View.GONE : View.VISIBLE);

        if (show) {
            executeTopViewAnimation();
        }
    }

    private void executeTopViewAnimation() {
        // The keyframes 0, 0, 1 are spread evenly over 300 ms. The view stays at zero size for the
        // first half, then grows to full size.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0, 0, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0, 0, 1f);
        ObjectAnimator.ofPropertyValuesHolder(mTopView, pvhX, pvhY).setDuration(300).start();
    }

    public void setIcon(MYTabBarIcon icon) {
        mIcon = icon;
        refreshIcon();
        refreshText();
    }

    public void setTopViewBgColor(int color) {
        mTopView.setBackgroundColor(color);
    }

    public void setTextViewColor(ColorStateList colorStateList) {
        mTextView.setTextColor(colorStateList);
    }

    private void refreshText() {
        // An empty title keeps the current text, such as the one given to setDefaultIconAndText.
        if (mIcon != null && !TextUtils.isEmpty(mIcon.title)) {
            mTextView.setText(mIcon.title);
        }
    }

    private void refreshIcon() {
        if (mIcon == null) {
            return;
        }

        // Removes the default placeholder once a remote icon is known.
        mIconView.getHierarchy().setPlaceholderImage(null);

        if (mShowTopViewWhenSelected) {
            mIconView.setAspectRatio(1);
            ImageLoader.displayImage(mIcon.imageUnselected, mIconView);

            if (mIcon.imageSelected != null) {
                loadTopViewImage(mIcon.imageSelected);
            }
        } else {
            String url;
            // Falls back to the unselected image when no selected image is given.
            url = isSelected() && mIcon.imageSelected != null ? mIcon.imageSelected : mIcon.imageUnselected;
            mIconView.setAspectRatio(1);
            ImageLoader.displayImage(url, mIconView);
        }
    }

    private void loadTopViewImage(String topViewUrl) {
        ImageLoader.loadImage(topViewUrl, new ImageLoader.ImagePreloadListener() {
            @Override
            public void onLoadingSuccess(Bitmap loadedImage) {
                if (loadedImage != null) {
                    // Marks the bitmap as 320 dpi so the ImageView scales it by that density. For
                    // example, a 96-pixel-wide image draws 48 dp wide.
                    if (loadedImage.getDensity() != DisplayMetrics.DENSITY_XHIGH) {
                        loadedImage.setDensity(DisplayMetrics.DENSITY_XHIGH);
                    }
                    mTopView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed() {

            }
        });
    }
}
