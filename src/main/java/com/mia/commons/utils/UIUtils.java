/*
 * Reads screen metrics, colours and dp conversions from the application context held by
 * MiaCommons, so every call needs MiaCommons.init to have run first.
 */
package com.mia.commons.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.mia.commons.MiaCommons;

/**
 * Screen sizes, unit conversion and resources, read from the application context.
 */
public class UIUtils {

    public static Context getContext() {
        return MiaCommons.getContext();
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 8dp gives 22px and 10dp gives 27.5, which
        // rounds to 28px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics()));
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static int getScreenWidth() {
        return getScreenWidth(getContext());
    }

    public static int getScreenWidth(Context context) {
        // This overload reads the metrics of the context it is given, such as an Activity, instead
        // of the application's.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
