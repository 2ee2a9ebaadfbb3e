package com.ax.ad.cpc.contract;

import com.ax.ad.cpc.model.DownloadBean;

/**
 * A single static slot, so starting a second download overwrites the first one's bean.
 */
public class CommonConstants {

    /**
     * The app download running now, whose trackers the download manager reports.
     */
    public static DownloadBean adBean;
}
