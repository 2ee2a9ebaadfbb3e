package com.ax.ad.cpc.sdk;

import android.content.Context;

/**
 * Keeps the application context for the SDK.
 */
public class ContextHolder {
    private static Context sAppContext;

    /**
     * Must run before the context is read; until then it is null.
     */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getGlobalAppContext() {
        return sAppContext;
    }
}
