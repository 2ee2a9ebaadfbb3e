/*
 * Describes one ad request: the ad id that AxLoader puts in the request body, plus display
 * settings such as accepted image size and the timing and skip counts. setAdId and
 * setImageAcceptedSize return this, so they can be chained. setTimingNum and setSkipNum return
 * void.
 */
package com.ax.ad.cpc.sdk;

import android.app.Activity;

import com.ax.ad.cpc.model.AxNativeModel;

import java.io.Serializable;

public class AdSlot implements Serializable {

    public String url;
    private String adId;
    private Activity mContext = null;
    private int timingNum = 0;
    private int skipNum = 0;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;

    private AxNativeModel data;


    public String getAdId() {
        return adId;
    }

    public AdSlot setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public int getImgAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public int getTimingNum() {
        return this.timingNum;
    }

    public void setTimingNum(int timingNum) {
        this.timingNum = timingNum;
    }

    public AdSlot setImageAcceptedSize(int width, int height) {
        this.imageAcceptedWidth = width;
        this.imageAcceptedHeight = height;
        return this;
    }

    public int getSkipNum() {
        return skipNum;
    }

    public void setSkipNum(int skipNum) {
        this.skipNum = skipNum;
    }
}
