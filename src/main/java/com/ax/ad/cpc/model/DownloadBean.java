/*
 * Holds an app download offered by an ad: the file URL plus tracker lists for download start,
 * download finish and install start, all parsed from JSON. The constructor without arguments
 * leaves every list empty for code that fills the fields directly.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An app download an ad offers, with the trackers reported as it goes.
 */
public class DownloadBean implements Serializable {
    public String url;
    /**
     * Not read from JSON; it stays null until other code sets it.
     */
    public String filePath;
    public List<String> startDownloadUrlList = new ArrayList<>();
    public List<String> finishDownloadUrlList = new ArrayList<>();
    public List<String> startInstallUrl = new ArrayList<>();

    public DownloadBean() {
    }

    public DownloadBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            url = jsonObject.optString("url");
            startDownloadUrlList = toList(jsonObject.optJSONArray("start_download_trackers"));
            finishDownloadUrlList = toList(jsonObject.optJSONArray("finish_download_trackers"));
            startInstallUrl = toList(jsonObject.optJSONArray("start_install_trackers"));
        }
    }

    /**
     * Also used by DeepBean. A null array gives an empty list, and each item is read with
     * optString, so the list never holds null.
     */
    static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public String toString() {
        return "DownloadBean{url='" + url + "', filePath='" + filePath + "'}";
    }
}
