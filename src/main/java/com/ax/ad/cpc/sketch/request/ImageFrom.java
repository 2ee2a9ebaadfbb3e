/*
 * Turns Glide's data source into where an ad image came from, for display listeners.
 */
package com.ax.ad.cpc.sketch.request;

import com.bumptech.glide.load.DataSource;

/**
 * Where a displayed image came from.
 */
public enum ImageFrom {
    NETWORK, LOCAL, DISK_CACHE, MEMORY_CACHE;

    /**
     * Anything not matched below, null included, falls through to DISK_CACHE.
     */
    public static ImageFrom of(DataSource source) {
        if (source == DataSource.REMOTE) {
            return NETWORK;
        } else if (source == DataSource.LOCAL) {
            return LOCAL;
        } else if (source == DataSource.MEMORY_CACHE) {
            return MEMORY_CACHE;
        }
        return DISK_CACHE;
    }
}
