package com.ax.ad.cpc.config;

/**
 * Where a click on an ad leads, by the answer's {@code target_type}.
 */
public enum ADType {
    /**
     * The number the server sends in target_type; each must stay unique, or parseType returns the
     * first declared match.
     */
    WEB(1), DEEP_LINK(2), DOWNLOAD(3), MINI_PROGRAM(4);

    private final int mType;

    ADType(int type) {
        mType = type;
    }

    /**
     * The landing type for {@code type}; an unknown number opens the landing page as a web page.
     */
    public static ADType parseType(int type) {
        for (ADType adType : values()) {
            if (adType.mType == type) {
                return adType;
            }
        }
        return WEB;
    }
}
