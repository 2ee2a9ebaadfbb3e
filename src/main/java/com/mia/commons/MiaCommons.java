package com.mia.commons;

import android.content.Context;

/**
 * Holds the application context for the commons utilities; init runs first in Application.onCreate.
 */
public class MiaCommons {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, so this static field holds no activity alive.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
