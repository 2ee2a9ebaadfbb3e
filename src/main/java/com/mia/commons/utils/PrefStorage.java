package com.mia.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Caches device ids that are costly or may become unreadable later, such as the IMEI and MAC.
 */
class PrefStorage {
    private static final String NAME = "mia_commons";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_MAC = "mac";

    private static SharedPreferences getPref() {
        return UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static String getIMEI() {
        // Null until an IMEI has been saved.
        return getPref().getString(KEY_IMEI, null);
    }

    static void saveIMEI(String imei) {
        // apply writes to disk in the background but updates memory at once, so a read right after
        // sees the new value.
        getPref().edit().putString(KEY_IMEI, imei).apply();
    }

    static String getMAC() {
        return getPref().getString(KEY_MAC, null);
    }

    static void saveMAC(String mac) {
        getPref().edit().putString(KEY_MAC, mac).apply();
    }
}
