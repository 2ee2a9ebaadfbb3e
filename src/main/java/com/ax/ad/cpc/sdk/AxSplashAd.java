package com.ax.ad.cpc.sdk;

import android.view.View;

import com.ax.ad.cpc.config.ADType;

/**
 * A loaded splash: its view, which shows and counts down once a listener is set.
 */
public interface AxSplashAd {

    View getSplashView();

    /**
     * Starts loading the image; a null listener is ignored and nothing shows.
     */
    void setSplashInteractionListener(AdInteractionListener adInteractionListener);

    interface AdInteractionListener {

        /**
         * @param type the ad's landing page type
         */
        void onAdClicked(View view, int type);

        void onAdShow(View view, ADType type);

        void onAdSkip();

        /**
         * The countdown reached zero without a click or skip.
         */
        void onAdTimeOver();

        void onLoadImgError(String msg);
    }
}
