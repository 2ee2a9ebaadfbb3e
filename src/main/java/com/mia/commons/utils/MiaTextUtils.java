package com.mia.commons.utils;

/**
 * Text helpers over the application resources.
 */
public class MiaTextUtils {

    public static String getString(int resId) {
        // Throws NullPointerException if MiaCommons.init has not run yet.
        return UIUtils.getContext().getString(resId);
    }
}
