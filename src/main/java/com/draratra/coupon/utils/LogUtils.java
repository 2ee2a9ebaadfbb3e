package com.draratra.coupon.utils;

import android.util.Log;

/**
 * Debug logging under the app's tag, or under a tag of the caller's choosing.
 */
public class LogUtils {

    private static final String TAG = "coupon";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text null, so Log.d is never given null.
        Log.d(tag, String.valueOf(msg));
    }
}
