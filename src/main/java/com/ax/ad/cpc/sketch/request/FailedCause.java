package com.ax.ad.cpc.sketch.request;

/**
 * Why an image display failed.
 */
public enum FailedCause {
    /**
     * Every Glide failure maps here; causes are not told apart.
     */
    LOAD_FAILED
}
