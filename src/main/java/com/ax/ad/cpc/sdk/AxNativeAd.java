package com.ax.ad.cpc.sdk;

/**
 * Native ads: the app lays out the ad model itself and hears its impression and clicks.
 */
public interface AxNativeAd {

    /**
     * Unlike the other ads, these callbacks carry no view or type.
     */
    interface AdInteractionListener {

        void onAdShow();

        void onAdClicked();
    }
}
