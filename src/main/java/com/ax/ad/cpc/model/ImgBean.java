package com.ax.ad.cpc.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An ad image; width and height are 0 when the server does not tell them.
 */
public class ImgBean implements Serializable {
    public String url;
    public int width;
    public int height;

    public ImgBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            url = jsonObject.optString("url");
            // Missing or non-numeric sizes read as 0, which fitSlotToImage treats as unknown.
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
        }
    }

    @Override
    public String toString() {
        return "ImgBean{url='" + url + "', width=" + width + ", height=" + height + '}';
    }
}
