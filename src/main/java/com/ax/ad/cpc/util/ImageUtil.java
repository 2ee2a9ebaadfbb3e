package com.ax.ad.cpc.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtil {

    /**
     * Stops the view's image load and lets go of its image.
     */
    public static void releaseImageViewResource(ImageView imageView) {
        // A failing clear is only logged, so the drawable is still released below.
        try {
            Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        imageView.setImageDrawable(null);
    }
}
