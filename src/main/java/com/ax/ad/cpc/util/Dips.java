/*
 * Turns dp into whole pixels by the system density, rounded.
 */
package com.ax.ad.cpc.util;

import android.content.res.Resources;

public class Dips {

    public static int asIntPixels(float dips) {
        return Math.round(dips * Resources.getSystem().getDisplayMetrics().density);
    }
}
