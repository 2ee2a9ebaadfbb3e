package com.ax.ad.cpc.sketch;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Sets up image loading, which Glide does for the SDK.
 */
public class SketchManager {

    public static void initConfig(Context context) {
        // Getting the Glide instance builds it now rather than at the first image.
        Glide.get(context.getApplicationContext());
    }
}
