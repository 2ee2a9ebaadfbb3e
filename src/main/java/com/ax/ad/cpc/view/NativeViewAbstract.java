package com.ax.ad.cpc.view;

import android.app.Activity;
import android.view.View;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;

/**
 * The view of a native ad model: its first image, which reports a click and opens the landing.
 */
public class NativeViewAbstract extends AbstractAxView {
    private AxImageView mImageView;

    public NativeViewAbstract(Activity context, AdSlot adSlot, AxNativeModel data) {
        super(context, adSlot, data);
    }

    /**
     * The image view, made on first use; null when the ad has no image.
     */
    public View getView() {
        // Later calls return the same view without loading again; with no image each call returns
        // null.
        if (mImageView == null && data.imgInfos != null && !data.imgInfos.isEmpty()) {
            mImageView = new AxImageView(context);
            mImageView.setAdjustViewBounds(true);
            mImageView.setOnTouchListener(mClickTouchUtils);
            mImageView.setOnClickListener(this);
            mImageView.displayImage(data.imgInfos.get(0).url);
        }
        return mImageView;
    }

    @Override
    public void onClick(View v) {
        // Every click reports the trackers again with the last touch position.
        reportUrl(data.clickUrls, mClickTouchUtils.getClickTouchBean());
        parseShowType();
    }
}
