/*
 * Holds the video part of an ad, read from a JSON object with optString and optInt.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoBean implements Serializable {

    public String videoUrl;
    public String coverUrl;
    public int duration;
    public String videoType;
    public int skipDuration;
    /**
     * Starts empty. The constructor fills neither this list nor mediaFilePath.
     */
    public List<String> urlList = new ArrayList<>();
    public String mediaFilePath;


    /**
     * A null object leaves the strings null and the ints 0. Otherwise absent keys give empty
     * strings, and absent or non-numeric values give 0.
     */
    public VideoBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            videoUrl = jsonObject.optString("video_url");
            coverUrl = jsonObject.optString("cover_url");
            duration = jsonObject.optInt("duration");
            // videoType is taken from the title key.
            videoType = jsonObject.optString("title");
            skipDuration = jsonObject.optInt("skip_duration");
        }
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "videoUrl='" + videoUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", duration=" + duration +
                ", videoType='" + videoType + '\'' +
                ", urlList=" + urlList +
                '}';
    }
}
