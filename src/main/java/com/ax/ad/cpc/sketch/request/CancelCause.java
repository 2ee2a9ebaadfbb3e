package com.ax.ad.cpc.sketch.request;

/**
 * Why an image display stopped before it ended.
 */
public enum CancelCause {
    /**
     * The view's load was cleared while it was still running.
     */
    CLEARED
}
