/*
 * Stores SDK strings in one private SharedPreferences file named ax_ad_sdk.
 */
package com.ax.ad.cpc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values; reads give the default before {@link #initPrefs} is called.
 */
public class PreferencesUtils {
    private static SharedPreferences sPrefs;

    public static void initPrefs(Context context) {
        sPrefs = context.getSharedPreferences("ax_ad_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return sPrefs == null ? defaultValue : sPrefs.getString(key, defaultValue);
    }

    /**
     * A write before initPrefs is dropped; apply() saves to disk later, but a read right after it
     * already sees the new value.
     */
    public static void putString(String key, String value) {
        if (sPrefs != null) {
            sPrefs.edit().putString(key, value).apply();
        }
    }
}
