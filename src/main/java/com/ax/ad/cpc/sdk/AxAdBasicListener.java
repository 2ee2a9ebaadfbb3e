package com.ax.ad.cpc.sdk;

/**
 * What every ad load reports besides its ad.
 */
public interface AxAdBasicListener {

    /**
     * A load has begun.
     */
    void onStart();

    /**
     * The request failed or the answer held no ad.
     */
    void onError(String message);

    /**
     * The request ran out of time before an answer came.
     */
    void onTimeOut();
}
