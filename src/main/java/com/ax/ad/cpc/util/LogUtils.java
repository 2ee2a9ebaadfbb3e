/*
 * Writes SDK messages to logcat under one tag, joining any number of arguments into one line. d
 * and e both print nothing while the shared Config switch is off.
 */
package com.ax.ad.cpc.util;

import android.util.Log;

/**
 * The SDK's log, written to logcat while the console switch is on.
 */
public final class LogUtils {
    private static final String TAG = "AxAd";
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        if (CONFIG.mConsoleSwitch) {
            Log.d(TAG, join(contents));
        }
    }

    public static void e(Object... contents) {
        if (CONFIG.mConsoleSwitch) {
            Log.e(TAG, join(contents));
        }
    }

    private static String join(Object[] contents) {
        StringBuilder builder = new StringBuilder();
        for (Object content : contents) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // Arguments are joined with single spaces; a Throwable adds its full stack trace
            // instead of its toString, and a null argument adds the text null.
            builder.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : content);
        }
        return builder.toString();
    }

    public static final class Config {
        /**
         * Starts on, so logging happens until setConsoleSwitch(false) is called.
         */
        private boolean mConsoleSwitch = true;

        public void setConsoleSwitch(boolean consoleSwitch) {
            mConsoleSwitch = consoleSwitch;
        }
    }
}
