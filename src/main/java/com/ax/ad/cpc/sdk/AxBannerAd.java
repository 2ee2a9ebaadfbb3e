package com.ax.ad.cpc.sdk;

import android.view.View;

import com.ax.ad.cpc.config.ADType;

/**
 * A loaded banner: its view, shown once a listener is set.
 */
public interface AxBannerAd {

    View getBannerView();

    void setBannerListener(AdInteractionListener adInteractionListener);

    /**
     * Callbacks of a shown banner; type tells where a click leads.
     */
    interface AdInteractionListener {

        void onAdClicked(View view, ADType type);

        void onAdShow(View view, ADType type);

        void onAdClose();

        /**
         * The banner's image could not be loaded.
         */
        void onLoadImgError(String msg);
    }
}
