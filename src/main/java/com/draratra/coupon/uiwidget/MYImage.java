package com.draratra.coupon.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view, a Fresco SimpleDraweeView that ImageLoader can display into.
 */
public class MYImage extends SimpleDraweeView {

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public MYImage(Context context) {
        super(context);
    }

    public MYImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
