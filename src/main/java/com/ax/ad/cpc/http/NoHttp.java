package com.ax.ad.cpc.http;

import android.app.Application;
import android.content.Context;

import com.ax.ad.cpc.http.download.DownloadRequest;
import com.ax.ad.cpc.http.rest.JsonObjectRequest;
import com.ax.ad.cpc.http.rest.StringRequest;

/**
 * Entry of the SDK's HTTP layer: holds the application context and makes requests.
 */
public class NoHttp {
    /**
     * Holds the Application, so keeping it statically does not keep an activity alive.
     */
    private static Context sContext;

    public static void initialize(Application application) {
        sContext = application;
    }

    /**
     * Null until initialize has run.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * The one-argument form defaults to GET.
     */
    public static StringRequest createStringRequest(String url) {
        return new StringRequest(url, RequestMethod.GET);
    }

    public static StringRequest createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static JsonObjectRequest createJsonObjectRequest(String url) {
        return new JsonObjectRequest(url, RequestMethod.GET);
    }

    /**
     * A download of {@code url} into the folder {@code fileFolder}; {@code fileName} null takes the
     * last segment of the url. {@code isRange} goes on from a partial file, {@code isDeleteOld}
     * starts over.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        // Only builds the request; nothing is fetched until it is added to AXHttpReuqester.
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }
}
