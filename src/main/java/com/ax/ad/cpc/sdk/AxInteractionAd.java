package com.ax.ad.cpc.sdk;

import android.view.View;

import com.ax.ad.cpc.config.ADType;

/**
 * A loaded interstitial, shown over the screen once a listener is set.
 */
public interface AxInteractionAd {

    /**
     * Setting a listener is what shows the ad; a null listener is ignored.
     */
    void setInteractionListener(AdInteractionListener adInteractionListener);

    interface AdInteractionListener {

        void onAdClicked(View view, ADType type);

        void onAdShow(View view, ADType type);

        void onAdClose();

        /**
         * Also reported when the ad has no image at all.
         */
        void onLoadImgError(String msg);
    }
}
