/*
 * Reads an ad's deep link and its trackers from JSON, using DownloadBean's array helper for the
 * trackers. A null object leaves deepUrl null and the tracker list empty, while a missing deep_url
 * becomes an empty string.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * An ad's deep link and the trackers reported when it opens.
 */
public class DeepBean implements Serializable {
    public String deepUrl;
    public List<String> deepTrackers = new ArrayList<>();

    public DeepBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            deepUrl = jsonObject.optString("deep_url");
            deepTrackers = DownloadBean.toList(jsonObject.optJSONArray("deep_trackers"));
        }
    }

    @Override
    public String toString() {
        return "DeepBean{deepUrl='" + deepUrl + "', deepTrackers=" + deepTrackers + '}';
    }
}
