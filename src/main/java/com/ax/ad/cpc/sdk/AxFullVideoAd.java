package com.ax.ad.cpc.sdk;

/**
 * A full-screen video ad; this SDK build plays none, so its loads end in onError.
 */
public interface AxFullVideoAd {
}
