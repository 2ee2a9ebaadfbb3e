/*
 * Null-safe emptiness test; text of only spaces counts as non-empty.
 */
package com.ax.ad.cpc.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
