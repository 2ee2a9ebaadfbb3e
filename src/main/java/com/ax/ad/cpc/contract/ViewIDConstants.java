/*
 * Fixed ids for the views the SDK builds in code. Each ad form takes its own run: banner from
 * 0x0ad00001, splash from 0x0ad00011, interstitial from 0x0ad00021.
 */
package com.ax.ad.cpc.contract;

/**
 * Ids of the views the SDK builds in code.
 */
public class ViewIDConstants {
    public static final int ID_BANNER_CONTENT = 0x0ad00001;
    public static final int ID_BANNER_IMAGE = 0x0ad00002;
    public static final int ID_BANNER_CLOSE = 0x0ad00003;
    public static final int ID_BANNER_LOGO = 0x0ad00004;
    public static final int ID_SPLASH_IMAGE = 0x0ad00011;
    public static final int ID_SPLASH_SKIP = 0x0ad00012;
    public static final int ID_INTER_IMAGE = 0x0ad00021;
    public static final int ID_INTER_CLOSE = 0x0ad00022;
}
