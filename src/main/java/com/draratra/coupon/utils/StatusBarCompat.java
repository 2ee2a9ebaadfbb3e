package com.draratra.coupon.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarCompat {

    /**
     * For a page drawn under a transparent status bar: pads the top of the navigation view by the
     * status bar's height, and grows a fixed height by as much, so its content stays below the bar.
     */
    public static void adjustTopNavigationHeight(Activity activity, View navigationView) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the dimen is missing, height is 0 and the view is left as it was.
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        navigationView.setPadding(navigationView.getPaddingLeft(), navigationView.getPaddingTop() + height,
                navigationView.getPaddingRight(), navigationView.getPaddingBottom());
        ViewGroup.LayoutParams params = navigationView.getLayoutParams();
        // WRAP_CONTENT and MATCH_PARENT are negative, so only an exact height grows. Each call
        // adds the bar's height again.
        if (params != null && params.height > 0) {
            params.height += height;
            navigationView.setLayoutParams(params);
        }
    }
}
