package com.ax.ad.cpc.sketch;

/**
 * How an ad image is decoded; GIF plays animated images.
 */
public enum OptionsType {
    /**
     * The only option; AxImageView needs no setting for it.
     */
    GIF
}
