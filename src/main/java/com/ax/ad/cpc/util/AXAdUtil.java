/*
 * Small Android helpers for the ad code: a connectivity check, a short toast, a null-safe empty
 * test and a readable byte size.
 */
package com.ax.ad.cpc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.Locale;

public class AXAdUtil {

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    /**
     * A byte count for people, e.g. "512B", "3.4KB", "12.0MB".
     */
    public static String convertFileSize(long size) {
        // Each unit starts at 1024 of the one below; e.g. 3,500,000 bytes is past 1,048,576, so it
        // is divided by 1,048,576 and printed as 3.3MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale is.
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
    }
}
