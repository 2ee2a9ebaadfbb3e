/*
 * Reads the app's display label from the package manager.
 */
package com.ax.ad.cpc.util;

import android.content.Context;

public class AppUtils {

    /**
     * The app's label, or "" without a context.
     */
    public static String getAppName(Context context) {
        // A null context returns early instead of throwing.
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }
}
